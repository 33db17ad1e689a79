/*
 * Combines payment configuration with card items; by default it holds a default config and no
 * items.
 */
package com.galrelor.ui.screen.booking.model

data class CreditCardData(
    val paymentConfig: PaymentConfig = PaymentConfig(),
    val creditCardItems: List<CreditCardItem> = emptyList()
)
