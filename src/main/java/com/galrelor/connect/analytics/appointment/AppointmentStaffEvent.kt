/*
 * Extends an appointment item's metadata with the assigned staff member's details.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.analytics.toMetadata
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes

data class AppointmentStaffEvent(
        val staff: AppointmentStaffAttributes?,
        val appointmentEvent: AppointmentItemBaseEvent
) {
    /**
     * Adds or replaces the "staff" key; a null staff stores null.
     */
    val metadata: Map<String, Any?> =
            appointmentEvent.metadata +
                    mapOf("staff" to staff?.toMetadata())
}
