/*
 * Wraps a nullable search state string under the key "search_state".
 */
package com.galrelor.connect.tealium

class SearchState(value: String?) : TealiumDataLayerValue("search_state", value)
