/*
 * Wraps a search type string as a data layer value keyed search_type.
 */
package com.galrelor.connect.tealium

class SearchType(
    value: String
) : TealiumDataLayerValue(dataFieldKey, value) {
    companion object {
        private const val dataFieldKey = "search_type"
    }
}
