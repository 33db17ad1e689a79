/*
 * Pairs a validation id that stays reassignable with an optional card validation status.
 */
package com.galrelor.ui.screen.booking.model

data class ValidateCreditCardData(
    var validationId: Long? = null,
    val status: ValidateCreditCardStatus? = null
)
