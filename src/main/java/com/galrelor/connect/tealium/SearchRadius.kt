/*
 * Wraps a nullable Double search radius under key "search_radius".
 */
package com.galrelor.connect.tealium

class SearchRadius(value: Double?) : TealiumDataLayerValue("search_radius", value)
