/*
 * Limits a result tap's origin view to the deals search results string.
 */
package com.galrelor.connect.analytics.deals

enum class DealsSearchResultListTapOriginView(val value: String) {
    DEALS_SEARCH_RESULTS("deals_search_results")
}
