/*
 * Pairs booking data with a loading flag and an error text for one load state.
 */
package com.galrelor.connect.activities.workflow.booking.model

data class AppointmentBookingDataState(
    val isLoading: Boolean = false,
    val appointmentBookingData: AppointmentBookingData = AppointmentBookingData(),
    val error: String = ""
)
