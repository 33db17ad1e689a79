/*
 * Data class holding the non-null contract management link; equality compares that string.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ManageContractsUrlAttributes(
    val contractManagementLink: String
)
