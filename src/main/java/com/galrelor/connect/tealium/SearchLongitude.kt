/*
 * Wraps a nullable Double longitude under the key "search_longitude".
 */
package com.galrelor.connect.tealium

class SearchLongitude(value: Double?) : TealiumDataLayerValue("search_longitude", value)
