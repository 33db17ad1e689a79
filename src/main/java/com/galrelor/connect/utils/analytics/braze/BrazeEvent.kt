/*
 * Pairs a Braze event name with its flattened property map.
 */
package com.galrelor.connect.utils.analytics.braze

data class BrazeEvent(
    val name: String,
    val properties: Map<String, Any>
)
