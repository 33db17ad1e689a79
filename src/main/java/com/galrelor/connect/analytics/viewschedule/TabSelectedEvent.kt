/*
 * Holds the context of a schedule tab click and converts it, on each toMetaData call, into a
 * four-key map that keeps nulls as values; RoutineServiceTracker.trackTabSelected is the caller
 * shown.
 */
package com.galrelor.connect.analytics.viewschedule

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class TabSelectedEvent(
    val originView: OriginView,
    val originComponent: OriginComponent?,
    val business: Business? = null,
    val businessLocation: LocationData? = null
) {
    fun toMetaData(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
    }
}
