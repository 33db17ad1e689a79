/*
 * Resolves the time zone of a coordinate through the Google Maps services client, using the
 * GeoApiContext supplied at construction. Any exception from the request is logged at verbose
 * level.
 */
package com.galrelor.connect.common.repository

import com.google.maps.GeoApiContext
import com.google.maps.model.LatLng
import com.galrelor.android.util.log.MBLog
import java.util.TimeZone

class TimeZoneApiImpl(
    val context: GeoApiContext
) : TimeZoneApi {

    override suspend fun getTimeZoneFromApi(location: LatLng): TimeZone? {
        val timeZone = try {
            // Blocking call to the Google Maps time zone service
            com.google.maps.TimeZoneApi.getTimeZone(context, location).await()
        } catch (ex: Exception) {
            MBLog.v("TimeZoneApiImpl", "error occurred $ex")
            // A failed request becomes null, the same result the nullable return type already
            // allows.
            null
        }
        return timeZone
    }
}
