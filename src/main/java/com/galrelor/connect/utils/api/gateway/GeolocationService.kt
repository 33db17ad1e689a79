/*
 * Declares one lookup, implemented by SwamisAPI, that geolocates from coordinates, text or both
 * and answers through optional callbacks.
 */
package com.galrelor.connect.utils.api.gateway

import com.google.android.gms.maps.model.LatLng
import com.galrelor.connect.utils.api.gateway.model.GeolocationResponse

interface GeolocationService {
    fun geolocate(latLon: LatLng?, query: String?, successListener: ((GeolocationResponse) -> Unit)?, errorListener: ((Throwable) -> Unit)?)
}
