/*
 * Bundles the required booking details with card state, which defaults to a fresh instance.
 */
package com.galrelor.ui.screen.booking.model

data class ConfirmAppointmentData(
    val creditCardDataState: CreditCardDataState = CreditCardDataState(),
    val appointmentBookingDetails: AppointmentBookingDetails
)
