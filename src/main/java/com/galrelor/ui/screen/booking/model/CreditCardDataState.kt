/*
 * Wraps card data with a loading flag and error text; the card data is never null.
 */
package com.galrelor.ui.screen.booking.model

data class CreditCardDataState(
    val isLoading: Boolean = false,
    val creditCardData: CreditCardData = CreditCardData(),
    val error: String = ""
)
