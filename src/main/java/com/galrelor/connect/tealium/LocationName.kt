/*
 * Sends its nullable String under the key "location", not "location_name".
 */
package com.galrelor.connect.tealium

class LocationName(value: String?) : TealiumDataLayerValue(fieldKey = "location", value)
