/*
 * Reverse-geocodes a Location with the platform Geocoder into three forms: a comma-joined place
 * name, a city/state/country triple, and a map of user location fields. Each function builds its
 * own Geocoder from the application instance and the default locale, and asks for at most one
 * address. Any exception from the lookup is caught and returned as null or an empty map. The file
 * also holds the search radius in miles, which maxLmoDistance converts to meters.
 */
package com.galrelor.connect.utils

import android.location.Geocoder
import android.location.Location
import com.galrelor.ConnectApp
import java.util.Locale

// Max location search radius, in miles
const val MAX_LMO_DISTANCE: Double = 25.0

// MAX_LMO_DISTANCE in meters
fun maxLmoDistance(): Double = GeoLocationUtils.milesToKilometers(MAX_LMO_DISTANCE) * 1000

fun Location.toLocationName(): String? {
    val geocoder = Geocoder(ConnectApp.getInstance(), Locale.getDefault())
    return try {
        geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let {
            // listOfNotNull drops missing parts, so a null subLocality gives "City, State,
            // Country"; if all four are null the result is an empty string, not null.
            listOfNotNull(it.subLocality, it.locality, it.adminArea, it.countryName).joinToString(", ")
        }
    } catch (e: Exception) {
        null
    }
}

fun Location.toCityStateCountry(): Triple<String, String, String>? {
    val geocoder = Geocoder(ConnectApp.getInstance(), Locale.getDefault())
    return try {
        geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let {
            // Missing fields become empty strings, so the triple never holds a null; null comes
            // back only when no address is found or the lookup throws.
            Triple(it.locality ?: "", it.adminArea ?: "", it.countryName ?: "")
        }
    } catch (e: Exception) {
        null
    }
}

fun Location.toUserLocationMap(): Map<String, Any?> {
    val geocoder = Geocoder(ConnectApp.getInstance(), Locale.getDefault())
    return try {
        geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let {
            // When no address is found, the map falls back to just the location_service_enabled
            // flag, without coordinates; a thrown exception yields an empty map instead.
            mapOf(
                "latitude" to latitude,
                "longitude" to longitude,
                "location_service_enabled" to GeoLocationUtils.locationServicesEnabled(ConnectApp.getInstance()),
                "area_name" to (it.thoroughfare ?: ""),
                "city" to (it.locality ?: ""),
                "country" to (it.countryName ?: ""),
                "district" to (it.subLocality ?: ""),
                "postal_code" to (it.postalCode ?: ""),
                "state_or_province" to (it.adminArea ?: "")
            )
        } ?: mapOf<String, Any?>(
            "location_service_enabled" to GeoLocationUtils.locationServicesEnabled(ConnectApp.getInstance())
        )
    } catch (e: Exception) {
        emptyMap<String, Any?>()
    }
}
