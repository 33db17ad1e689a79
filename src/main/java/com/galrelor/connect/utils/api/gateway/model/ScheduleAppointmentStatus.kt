/*
 * Pairs a nullable numeric status code with its status text.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleAppointmentStatus(
    val appointmentStatusCode: Int?,
    val appointmentStatus: String?
)
