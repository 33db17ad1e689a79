/*
 * Data class pairing an id and type with contract URL attributes; equality compares all three.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ManageContractUrlDataSource(
    val id: String,
    val type: String,
    val attributes: ManageContractsUrlAttributes
)
