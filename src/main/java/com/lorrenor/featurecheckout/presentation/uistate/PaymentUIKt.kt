@file:JvmName("PaymentUIKt")

package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.payments.CheckoutPaymentMethod

fun CheckoutPaymentMethod.toPaymentUI(ccIcon: Int) : PaymentUI {
    // Non-card methods put their name where the card vendor would go.
    val cardType = if (isCreditCard) cardType else name
    return PaymentUI.PaymentMethodAvailable(token, cardType, lastFour, ccIcon)
}
