/*
 * Holds a gift card amount as display text and its selection flag.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class PaymentGiftCardUI(
    val amount: String,
    val isSelected: Boolean
)
