/*
 * Holds the context of a change to the class schedule's date range and flattens it into a metadata
 * map. The tracker builds one per change and only reads it through toMetaData.
 */
package com.galrelor.connect.analytics.classes

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import java.util.Date

data class ClassesDateChangeEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business?,
    val businessLocation: LocationData?,
    val filters: Collection<FilterTracker>?,
    val startDate: Date?,
    val endDate: Date?,
) {
    fun toMetaData(): Map<String, Any?> {
        val searchDate = mapOf(
            "start_date" to startDate,
            "end_date" to endDate,
        )
        // A null filter collection becomes an empty map, so the nested filter entry is always
        // present. With duplicate filter names, the last one wins.
        val filterMap = filters?.toMap() ?: emptyMap()
        // Dates are sent both inside the filter map and at top level. In the plus, the date keys
        // override any filter named start_date or end_date.
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
            "filter" to filterMap + searchDate,
            "start_date" to startDate,
            "end_date" to endDate,
        )
    }
}
