/*
 * Enumerates the booking-flow steps, declared from phone-number saving through the confirmation
 * modal.
 */
package com.galrelor.ui.screen.booking.model

enum class BookingIntentState {
    SAVE_PHONE_NUMBER,
    SHOW_LIABILITY_WAIVER_SCREEN,
    VALIDATE_CREDIT_CARD,
    EXECUTE_BOOK,
    SHOW_BOOKING_CONFIRMATION_MODAL,
}
