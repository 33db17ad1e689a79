/*
 * Holds the data sent with staff bio and staff schedule screen views. It flattens that data into
 * one metadata map, with nested maps for staff, business and location.
 */
package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues

/*Staff Bio screen, Staff schedule screen*/
data class StaffDetailsViewedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val staff: StaffBaseEventDataModel?,
    val business: Business?,
    val businessLocation: LocationData?,
    val resultSize: Int,
) {
    /**
     * Every value here except results_count can be null, coming from an absent origin, staff,
     * business or location. resultSize is a non-null Int.
     */
    fun toMetaData() = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "staff" to staff?.toMetadata(),
        "results_count" to resultSize,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
    ).filterNullValues()
}
