/*
 * Pairs optional location and class-time reference strings; as a data class it compares by value.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ClassTimeInventoryReference(
    val location_ref_json: String? = null,
    val class_time_ref_json: String? = null
)
