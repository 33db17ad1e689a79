/*
 * Serializable longitude, latitude and mile distance, each defaulting to 0.0 when omitted.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class GeographicCoordinates(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val distanceInMiles: Double = 0.0
)
