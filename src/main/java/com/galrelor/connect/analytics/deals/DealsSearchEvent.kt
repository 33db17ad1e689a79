/*
 * Describes a deals search as an analytics payload of origin view, search term, location and a
 * distance filter.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginView

data class DealsSearchEvent(
    val originView: OriginView?,
    val searchTerm: String?,
    val locationData: GlobalLocation?,
    val distance: Double = 0.0,
) {
    /**
     * Rebuilt on every read; a null origin view or location still keeps its key, mapped to null.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "origin_view" to originView?.viewName,
            "search_term" to searchTerm,
            "location" to locationData?.metadata,
            "filter" to mapOf("distance" to distance)
        )
}
