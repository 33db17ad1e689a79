/*
 * Serializable holder of three integer ids that default to 0 and three nullable strings that
 * default to null when omitted.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class LocationIdentifiers(
    val id: Int = 0,
    val siteId: Int = 0,
    val siteLocationId: Int = 0,
    val inventoryReference: String? = null,
    val inventorySource: String? = null,
    val gatewayId: String? = null
)
