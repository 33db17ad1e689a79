/*
 * Describes one credit-card validation analytics event and flattens it into a map under fixed
 * snake_case keys. The map is built once at construction from the constructor values, nesting each
 * related object's own metadata map, and keeps a key even when its value is null.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.appointment.AppointmentTypeService
import com.galrelor.connect.analytics.appointment.StaffForAnalytics

data class ValidateCreditCardEvent(
    val errorDescription: String?,
    val statusCode: String?,
    val bookingFlowType: String,
    val appointmentTypeService: AppointmentTypeService?,
    val business: Business?,
    val businessLocation: LocationData?,
    val staff: StaffForAnalytics?
) {
    val metadata: Map<String, Any?> = mapOf(
        "error_desc" to errorDescription,
        "status_code" to statusCode,
        "booking_flow_type" to bookingFlowType,
        "service" to appointmentTypeService?.metadata,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "staff" to staff?.metadata
    )
}
