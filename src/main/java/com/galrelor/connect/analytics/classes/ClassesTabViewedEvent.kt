/*
 * Captures a view of the classes tab, including how many results were shown, and turns it into
 * analytics metadata for the tracker to send.
 */
package com.galrelor.connect.analytics.classes

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import java.util.Date

data class ClassesTabViewedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business?,
    val businessLocation: LocationData?,
    val filters: Collection<FilterTracker>?,
    val startDate: Date?,
    val endDate: Date?,
    val resultSize: Int,
) {
    fun toMetaData(): Map<String, Any?> {
        val searchDate = mapOf(
            "start_date" to startDate,
            "end_date" to endDate,
        )
        val filterMap = filters?.toMap() ?: emptyMap()
        // Unlike the date change event, dates go only inside the filter map, where they override
        // same-named filters. results_count is always present because resultSize is not nullable.
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
            "filter" to filterMap + searchDate,
            "results_count" to resultSize,
        )
    }
}
