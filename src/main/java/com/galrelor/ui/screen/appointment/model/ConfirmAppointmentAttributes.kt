/*
 * Holds the phone number, optional notes and optional chosen card for confirming an appointment.
 */
package com.galrelor.ui.screen.appointment.model

import com.galrelor.ui.screen.booking.model.CreditCardItem

data class ConfirmAppointmentAttributes(
    val phoneNumber: String,
    val notes: String = "",
    val selectedCard: CreditCardItem? = null
)
