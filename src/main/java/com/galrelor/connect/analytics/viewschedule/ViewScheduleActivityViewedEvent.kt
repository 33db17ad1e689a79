/*
 * Describes the schedule screen being viewed, and toMetaData gives the same four keys as the tab
 * event with null values left in place. originView is the only argument that can't be null.
 */
package com.galrelor.connect.analytics.viewschedule

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ViewScheduleActivityViewedEvent(
    val originView: OriginView,
    val originComponent: OriginComponent?,
    val business: Business? = null,
    val businessLocation: LocationData? = null,
) {
    fun toMetaData(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
        )
    }
}
