package com.galrelor.connect.utils

/**
 * Stored in miles; maxLmoDistance() converts it to kilometers and multiplies by 1000 to get
 * meters.
 */
const val MAX_LMO_DISTANCE: Double = 25.0 // Maximum distance in miles

// Maximum distance in meters
fun maxLmoDistance() = GeoLocationUtils.milesToKilometers(MAX_LMO_DISTANCE) * 1000
