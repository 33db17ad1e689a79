/*
 * Wraps a search results string as a data layer value keyed search_results.
 */
package com.galrelor.connect.tealium

class SearchResults(
    value: String
) : TealiumDataLayerValue(dataFieldKey, value) {
    companion object {
        private const val dataFieldKey = "search_results"
    }
}
