/*
 * Stores each fix's coordinates on SearchQueryActivity, switches its location field to the current
 * location and tries to run the search. Unlike the activity's own callback, it does this on every
 * fix and sets receivedLocationUpdates only afterwards.
 */
package com.galrelor.connect.explore.search

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng

class SearchQueryLocationCallback(private val activity: SearchQueryActivity) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
        locationResult.lastLocation?.let {
            activity.currentLocationLatLong = LatLng(it.latitude, it.longitude)
            activity.updateSearchLocationTextWithCurrentLocation()
            activity.validateRequiredFieldAndRun()
            activity.receivedLocationUpdates = true
        }
    }
}
