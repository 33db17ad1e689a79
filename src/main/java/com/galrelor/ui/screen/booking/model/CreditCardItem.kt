/*
 * Holds one selectable payment card with its display number, type data, acceptance flag, token and
 * source; only displayText can change.
 */
package com.galrelor.ui.screen.booking.model

data class CreditCardItem(
    var displayText: String? = null,
    val displayableCardNumber: String,
    val cardTypeData: CardTypeData,
    val isAccepted: Boolean = true,
    val cardToken: String = "",
    val sourceType: CreditCardSourceType = CreditCardSourceType.Connect
)
