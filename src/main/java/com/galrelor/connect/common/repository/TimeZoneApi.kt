/*
 * Suspending lookup of the time zone at a map coordinate, with a nullable result.
 */
package com.galrelor.connect.common.repository

import com.google.maps.model.LatLng
import java.util.TimeZone

interface TimeZoneApi {
    suspend fun getTimeZoneFromApi(location: LatLng): TimeZone?
}
