/*
 * Pairs each place a search result can be tapped from with a fixed lowercase string held in value.
 */
package com.galrelor.connect.analytics.search.cardtap

enum class SearchResultTapOriginViewValue(val value: String) {
    CLASS_SEARCH_RESULTS("class_search_results"),
    BUSINESS_SEARCH_RESULTS("business_search_results"),
    SEARCH_RESULTS_MAP("search_results_map")
}
