/*
 * Turns the origin, business, location and loaded-appointment count of a category view into an
 * analytics metadata map, built once when the event is constructed.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class AppointmentCategoryViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val sizeOfLoadedAppointments: Int,
) {
    /**
     * A null input gives a null value instead of dropping its key, so all five keys are always
     * present; business and location are nested as their own metadata maps.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "results_count" to sizeOfLoadedAppointments
    )
}
