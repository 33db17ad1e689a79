/*
 * Wraps the raw location text typed by the user, nullable string.
 */
package com.galrelor.connect.tealium

class SearchLocationInput(value: String?) : TealiumDataLayerValue("search_location_input", value)
