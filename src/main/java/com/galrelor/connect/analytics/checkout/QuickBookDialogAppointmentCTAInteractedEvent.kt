/*
 * Builds a metadata map for an appointment interaction from prebuilt business and location data,
 * an optional appointment type, a time range, a bookability status and an order. Unlike the à la
 * carte events, business data arrives already converted rather than being derived from a Location.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toAppointmentTypeService
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import java.util.Calendar

data class QuickBookDialogAppointmentCTAInteractedEvent(
    private val originView: OriginView?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val appointmentType: AppointmentType?,
    private val timeRange: Pair<Calendar, Calendar>?,
    private val appointmentBookabilityStatus: AppointmentBookabilityStatus?,
    private val order: Order?
) {
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "service" to appointmentType?.let {
            // The service entry exists only with an appointment type; the range's Calendars become
            // Dates via time, a null range passes null for both, and the status goes through
            // unchanged.
            it.toAppointmentTypeService(
                appointmentBookabilityStatus,
                timeRange?.first?.time,
                timeRange?.second?.time
            )
        }?.metadata,
        "order" to order?.metadata
    )
}
