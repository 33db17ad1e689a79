/*
 * Coordinates, region codes, city and a TimezoneData for one place; all start null.
 */
package com.galrelor.connect.utils.api.gateway.model

class GeolocationAttributes {
    var latitude: Double? = null
    var longitude: Double? = null
    var countryCode: String? = null
    var regionCode: String? = null
    var city: String? = null
    var timeZone: TimezoneData? = null
}
