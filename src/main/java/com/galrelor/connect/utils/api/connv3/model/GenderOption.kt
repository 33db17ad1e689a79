/*
 * Holds one gender choice as an optional numeric id and an optional Name.
 */
package com.galrelor.connect.utils.api.connv3.model

data class GenderOption(
    val id: Int?,
    val Name: String?
)
