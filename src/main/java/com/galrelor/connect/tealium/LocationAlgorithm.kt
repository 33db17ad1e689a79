/*
 * Pairs the fixed key "location_algorithm" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class LocationAlgorithm(value: String?) : TealiumDataLayerValue(fieldKey = "location_algorithm", value)
