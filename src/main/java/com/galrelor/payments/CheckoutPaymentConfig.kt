/*
 * Pairs a payment configuration with the list of checkout payment methods that go with it.
 */
package com.galrelor.payments

import com.galrelor.android.api.sales.model.payments.PaymentConfiguration

data class CheckoutPaymentConfig(
    val legacy: PaymentConfiguration,
    val paymentMethods: List<CheckoutPaymentMethod>
)
