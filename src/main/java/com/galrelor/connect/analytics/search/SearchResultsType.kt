/*
 * Pairs each search results type with the lowercase string it reports.
 */
package com.galrelor.connect.analytics.search

enum class SearchResultsType(val type: String) {
    BUSINESS_SEARCH_RESULTS( "business_search_results"),
    CLASS_SEARCH_RESULTS( "class_search_results"),
    SEARCH_RESULTS_MAP( "search_results_map")
}
