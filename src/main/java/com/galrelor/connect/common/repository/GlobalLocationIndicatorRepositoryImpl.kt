/*
 * Decides what the global location indicator shows, and stores the location behind that choice in
 * shared preferences. getIndicatorState tries three sources in order: a saved last searched
 * location, a live device fix when location services are enabled, and then a stored last known
 * location. Each branch returns a state holding a display string from app resources. The private
 * helper copies a chosen location into the indicator and home screen map preferences, and
 * saveLastSearchedLocation stores a picked coordinate as the searched, last known and indicator
 * location in one call.
 */
package com.galrelor.connect.common.repository

import android.location.Location

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.common.AppLocationState
import com.galrelor.connect.common.GlobalLocationIndicatorState
import com.galrelor.connect.common.GlobalLocationIndicatorState.CurrentLocation
import com.galrelor.connect.common.GlobalLocationIndicatorState.LastKnownLocation
import com.galrelor.connect.common.GlobalLocationIndicatorState.LastSearchedLocation
import com.galrelor.connect.common.GlobalLocationIndicatorState.NoLocation
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.toLocationName

class GlobalLocationIndicatorRepositoryImpl(
    val app: ConnectApp,
) : GlobalLocationIndicatorRepository {

    override fun getIndicatorState(
        state: AppLocationState,
    ): GlobalLocationIndicatorState {
        // Both strings are resolved up front because every branch returns one of them, or a
        // derived place name in their place.
        val nearbyString = app.getString(R.string.global_location_indicator_nearby_text)
        val errorString = app.getString(R.string.global_location_indicator_no_location_text)

        // A stored location with time 0 means none was saved
        val lastSearchedLocation = SharedPreferencesUtils.getLastSearchedLocation()
            .takeIf { it.time != 0L }

        return when {
            lastSearchedLocation != null -> { // Last searched location
                updateGlobalIndicatorLocation(lastSearchedLocation)
                val lastLocationQuery = SharedPreferencesUtils.getLastLocationQuery()
                // A query equal to the current location hint text is treated as a device location.
                // It is shown as nearby, or, when services are disabled, turned into a place name
                // that also replaces the stored query.
                if (lastLocationQuery == app.getString(R.string.search_current_location_hint)) {
                    if (state == AppLocationState.LocationServicesDisabled) {
                        val locationStringFromGeo = lastSearchedLocation.toLocationName()
                        SharedPreferencesUtils.setLastLocationQuery(locationStringFromGeo)
                        // The derived name, which may be null, has already been written as the
                        // query above. Only the displayed text falls back to the error string.
                        val locationString = locationStringFromGeo ?: errorString
                        return LastKnownLocation(locationString)
                    }
                    return CurrentLocation(nearbyString)
                }
                val locationString = lastLocationQuery ?: errorString
                LastSearchedLocation(locationString)
            }
            // Fetch current location from device
            state == AppLocationState.LocationServicesEnabled -> {
                // The fix is not waited on here. CurrentLocation is returned straight away, and
                // the stored indicator location changes only when the callback runs.
                GeoLocationUtils.getBestLocation(app) { location ->
                    updateGlobalIndicatorLocation(location)
                }
                CurrentLocation(nearbyString)
            }
            else -> { // Last known location from user data
                val lastKnownLocation = SharedPreferencesUtils.getLastKnownLocation()
                    .takeUnless {
                        // The stored last known location is ignored when it is unset (time 0),
                        // when access was never given, or when it is flagged as geolocated.
                        it.time == 0L ||
                                !SharedPreferencesUtils.wasLocationAccessEverGiven() ||
                                SharedPreferencesUtils.isLastKnownLocationGeoLocated()
                    }

                if (lastKnownLocation != null) {
                    val locationString = lastKnownLocation.toLocationName()
                    if (locationString != null) {
                        updateGlobalIndicatorLocation(lastKnownLocation)
                        SharedPreferencesUtils.setLastLocationQuery(locationString)
                        LastKnownLocation(locationString)
                    } else {
                        NoLocation(errorString)
                    }
                } else {
                    NoLocation(errorString)
                }
            }
        }
    }

    override fun saveLastSearchedLocation(lat: Double, long: Double) {
        // Exactly 0.0, 0.0 is logged as a handled exception and nothing is stored.
        if (lat == 0.0 && long == 0.0) {
            BreadcrumbsUtils.recordHandledException(
                IllegalArgumentException("lat and long are 0.0"),
                "GlobalLocationIndicatorRepositoryImpl : saveLastSearchedLocation",
                mapOf("lat" to lat.toString(), "long" to long.toString())
            )
            return
        }
        // The provider is null and the accuracy is 10000 metres. The current time keeps time
        // non-zero, which getIndicatorState needs before it will use this as a last searched
        // location.
        val last = Location(null as String?).apply {
            latitude = lat
            longitude = long
            accuracy = 10000f
            time = System.currentTimeMillis()
        }
        SharedPreferencesUtils.saveUserLastSearchedLocation(last)
        SharedPreferencesUtils.saveUserLastKnownLocation(last)
        SharedPreferencesUtils.saveGlobalIndicatorLocation(last)
    }

    /**
     * Null locations are skipped. Otherwise the location is flagged as not geolocated and access
     * as ever given, so the else branch of getIndicatorState can later accept a stored last known
     * location.
     */
    private fun updateGlobalIndicatorLocation(location: Location?) {
        location?.run {
            SharedPreferencesUtils.setLastKnownLocationIsGeoLocated(false)
            SharedPreferencesUtils.setLocationAccessEverGiven()
            SharedPreferencesUtils.saveGlobalIndicatorLocation(location)
            SharedPreferencesUtils.saveLastHomeScreenMapLocation(location)
        }
    }
}
