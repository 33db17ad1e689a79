/*
 * Pairs the fixed key "location_id" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class LocationId(value: String?) : TealiumDataLayerValue(fieldKey = "location_id", value)
