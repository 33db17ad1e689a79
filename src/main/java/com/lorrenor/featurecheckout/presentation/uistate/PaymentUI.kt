package com.lorrenor.featurecheckout.presentation.uistate

/**
 * Payment state: an available method, nothing chosen yet, or no payment needed.
 */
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
