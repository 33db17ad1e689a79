/*
 * Wraps a nullable search country string under key "search_country".
 */
package com.galrelor.connect.tealium

class SearchCountry(value: String?) : TealiumDataLayerValue("search_country", value)
