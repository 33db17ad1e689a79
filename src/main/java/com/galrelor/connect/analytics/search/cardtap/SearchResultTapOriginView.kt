/*
 * Wraps a tap origin view and precomputes its origin_view metadata entry.
 */
package com.galrelor.connect.analytics.search.cardtap

data class SearchResultTapOriginView(
    val originView: SearchResultTapOriginViewValue,
    val metadata: Map<String, Any> = mapOf(
        "origin_view" to originView.value
    )
)
