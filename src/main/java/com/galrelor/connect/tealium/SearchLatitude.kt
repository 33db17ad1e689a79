/*
 * Wraps a nullable Double latitude under the key "search_latitude".
 */
package com.galrelor.connect.tealium

class SearchLatitude(value: Double?) : TealiumDataLayerValue("search_latitude", value)
