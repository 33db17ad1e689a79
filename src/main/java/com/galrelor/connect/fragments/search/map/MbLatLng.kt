package com.galrelor.connect.fragments.search.map

/**
 * A map position in degrees, free of any map SDK's own type.
 */
data class MbLatLng(
    val latitude: Double,
    val longitude: Double
)
