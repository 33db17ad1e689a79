/*
 * Pairs the fixed key "location_search_engine" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class LocationSearchEngine(value: String?) : TealiumDataLayerValue(fieldKey = "location_search_engine", value)
