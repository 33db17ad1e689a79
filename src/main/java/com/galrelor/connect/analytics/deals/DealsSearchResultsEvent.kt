/*
 * Reports a finished deals search as a payload with search term, result count, location and a
 * distance filter.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.GlobalLocation

data class DealsSearchResultsEvent(
    val searchTerm: String?,
    val locationData: GlobalLocation?,
    val resultsCount: Int,
    val distance: Double? = null,
) {
    /**
     * Unlike the search event, distance defaults to null here, so filter then holds a null
     * distance entry.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "search_term" to searchTerm,
            "results_count" to resultsCount,
            "location" to locationData?.metadata,
            "filter" to mapOf("distance" to distance)
        )
}
