/*
 * Carries the context for the calendar and filter dialogs on the schedule screen. Unlike the other
 * schedule events, every field is nullable with no default, so callers must pass all four, and
 * toMetaData keeps null entries as they are.
 */
package com.galrelor.connect.analytics.viewschedule

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ViewScheduleDialogOpenedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business?,
    val businessLocation: LocationData?,
){
    fun toMetaData(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
        )
    }

}
