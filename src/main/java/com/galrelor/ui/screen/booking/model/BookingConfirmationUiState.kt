/*
 * Holds booking-confirmation screen state; subtitle and button label default to null, and the
 * title defaults to fixed text.
 */
package com.galrelor.ui.screen.booking.model

data class BookingConfirmationUiState(
    val confirmationTitle: String = "Enjoy your class!",
    val confirmationSubtitle: String? = null,
    val ctaButtonLabel: String? = null,
    val marketingUiState: MarketingUiState = MarketingUiState(),
)
