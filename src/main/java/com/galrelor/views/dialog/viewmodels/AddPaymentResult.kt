/*
 * Possible outcomes of adding a payment method. Only success carries the resulting PaymentMethod;
 * the others are singletons.
 */
package com.galrelor.views.dialog.viewmodels

import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class AddPaymentResult {
    object PaymentNotAccepted: AddPaymentResult()
    class AddPaymentSuccess(val newPaymentMethod: PaymentMethod): AddPaymentResult()
    object APIError: AddPaymentResult()
}
