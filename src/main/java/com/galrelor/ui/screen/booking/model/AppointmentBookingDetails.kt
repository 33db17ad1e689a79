/*
 * Carries appointment, staff, date and time details as plain strings, so any formatting happens
 * where they are built.
 */
package com.galrelor.ui.screen.booking.model

data class AppointmentBookingDetails(
    val businessName: String,
    val appointmentName: String,
    val staffName: String,
    val date: String,
    val startTime: String,
    val endTime: String,
    val timeZoneString: String = "",
)
