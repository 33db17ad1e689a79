/*
 * Holds a booking outcome: success flag plus optional appointment id or error.
 */
package com.lorrenor.featurecheckout.application.appointment.repository

data class AppointmentBookedResponse(
    val success: Boolean,
    val appointmentId: String?,
    val error: String?,
)
