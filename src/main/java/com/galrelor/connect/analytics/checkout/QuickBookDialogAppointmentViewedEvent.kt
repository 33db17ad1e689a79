/*
 * Builds the analytics payload for an appointment service viewed in the quick-book dialog. Every
 * argument may be null, and a null argument gives a null value under its key, not a missing key,
 * so all six keys are always present.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentTypeService

data class QuickBookDialogAppointmentViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val appointmentTypeService: AppointmentTypeService?,
    private val order: Order?
) {
    /**
     * Built once at construction, so later reads return the same map. Nested objects contribute
     * their own metadata, which is stored as returned, not flattened into this map.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "service" to appointmentTypeService?.metadata,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "order" to order?.metadata
    )
}
