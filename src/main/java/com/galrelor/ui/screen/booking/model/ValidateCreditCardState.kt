/*
 * Holds a card validation request's loading flag, result data and error, all empty by default.
 */
package com.galrelor.ui.screen.booking.model

data class ValidateCreditCardState(
    val isLoading: Boolean = false,
    val validateCreditCardData: ValidateCreditCardData? = null,
    val error: String? = null
)
