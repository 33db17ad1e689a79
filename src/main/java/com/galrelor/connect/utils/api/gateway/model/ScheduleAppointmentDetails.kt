/*
 * Appointment details whose nullable fields have no defaults, so each must be passed.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleAppointmentDetails(
    val appointmentTypeId: Int?,
    val visitDataId: Long?,
    val typeGroup: Int?,
    val statuses: Array<ScheduleAppointmentStatus>?,
    val notes: String?
)
