/*
 * Models the checkout payment section as one of three states (a method to show, none chosen, or
 * none required) and maps a payments-library method into the first.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.payments.CheckoutPaymentMethod

sealed class PaymentUI {
    class PaymentMethodAvailable(
        val id: String? = null,
        val cardVendor: String? = null,
        val cardNumber: String? = null,
        val cardIcon: Int? = null,
    ) : PaymentUI()

    object PaymentMethodNotSelected : PaymentUI()
    object PaymentMethodNotRequired : PaymentUI()
}

fun CheckoutPaymentMethod.toPaymentUI(ccIcon: Int) : PaymentUI {
    // Credit cards show their card type as the vendor text; any other method falls back to its
    // name.
    val cardType = if (isCreditCard) cardType else name
    return PaymentUI.PaymentMethodAvailable(token, cardType, lastFour, ccIcon)
}
