/*
 * Fetches the time zone for a coordinate and saves its id to preferences; a null API result saves
 * nothing.
 */
package com.galrelor.connect.fragments

import com.google.maps.model.LatLng
import com.galrelor.connect.utils.SharedPreferencesUtils

suspend fun HomeFragment.saveTimeZoneForSelectedLocation(latitude: Double, longitude: Double) {
    HomeFragment.timeZoneApi.getTimeZoneFromApi(LatLng(latitude, longitude))?.let {
        SharedPreferencesUtils.saveTimeZoneIdForSelectedLocation(it.id)
    }
}
