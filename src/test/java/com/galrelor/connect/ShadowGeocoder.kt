package com.galrelor.connect

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.GeocoderStandIn

/**
 * The host's geocoding service: the platform has none here, so the app's Geocoder is present and answers
 * from the stand-in (GeocoderStandIn), forward and reverse (robolectric.properties).
 */
@Implements(Geocoder::class)
class ShadowGeocoder {
    companion object {
        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true
    }

    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> = GeocoderStandIn.fromLocationName(locationName, maxResults)

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = GeocoderStandIn.fromLocation(latitude, longitude, maxResults)
}
