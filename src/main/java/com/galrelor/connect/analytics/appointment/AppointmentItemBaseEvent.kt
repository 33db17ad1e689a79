/*
 * Builds the analytics metadata for one appointment item by layering service, availability,
 * booking-flow and rank entries over the business data's own map.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.analytics.addAttributes
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.connect.analytics.viewpricing.BusinessBaseData
import com.galrelor.domain.AppointmentType
import java.util.Date

data class AppointmentItemBaseEvent(
        val bookingFlowType: BookingFlowType? = null,
        val appointment: AppointmentType?,
        val businessBaseData: BusinessBaseData,
        val serviceAvailabilityEvent: ServiceAvailabilityEvent? = null,
        val startTime: Date? = null,
        val endTime: Date? = null,
        val rank: Int? = null
) {
    /**
     * Evaluated once at construction; copy() builds a fresh map. On a key clash the right-hand
     * entries win over businessBaseData, unset optional values stay as null entries, and a null
     * appointment makes "service" null.
     */
    val metadata: Map<String, Any?> =
            businessBaseData.metadata +
                    mapOf("service" to appointment?.toMetadata()
                            ?.addAttributes("start_time", startTime)
                            ?.addAttributes("end_time", endTime),
                            "service_availability" to serviceAvailabilityEvent?.metadata,
                            "booking_flow_type" to bookingFlowType?.type,
                            "rank" to rank
                    )
}
