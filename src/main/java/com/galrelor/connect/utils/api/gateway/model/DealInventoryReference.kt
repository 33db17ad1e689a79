/*
 * Pairs optional location and pass reference strings; as a data class it compares by value.
 */
package com.galrelor.connect.utils.api.gateway.model

data class DealInventoryReference(
    val location_ref_json: String? = null,
    val pass_ref_json: String? = null
)
