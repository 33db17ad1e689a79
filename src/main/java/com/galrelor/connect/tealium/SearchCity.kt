/*
 * Wraps a nullable search city string under key "search_city".
 */
package com.galrelor.connect.tealium

class SearchCity(value: String?) : TealiumDataLayerValue("search_city", value)
