/*
 * Carries the credit card type strings accepted for payment, empty by default.
 */
package com.galrelor.ui.screen.booking.model

data class PaymentConfig(
    val acceptedCreditCardTypes: List<String> = emptyList()
)
