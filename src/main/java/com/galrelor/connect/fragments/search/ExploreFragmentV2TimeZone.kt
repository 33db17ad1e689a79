/*
 * Looks up the time zone for the given coordinates. When the lookup returns one, it saves that
 * zone's id to preferences, clears the selected time range and resets the date filter. A null
 * result changes nothing.
 */
package com.galrelor.connect.fragments.search

import com.google.maps.model.LatLng
import com.galrelor.connect.utils.SharedPreferencesUtils

import java.util.TimeZone

suspend fun ExploreFragmentV2.updateTimeZoneAndResetDateTimeFilter(latitude: Double, longitude: Double) {
    var timeZone: TimeZone? =
        ExploreFragmentV2.timeZoneApi.getTimeZoneFromApi(LatLng(latitude, longitude))
    timeZone?.let {
        SharedPreferencesUtils.saveTimeZoneIdForSelectedLocation(it.id)
        selectedTimeRange = null
        resetDateFilter()
    }
}
