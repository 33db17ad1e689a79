/*
 * Possible outcomes of adding a gift card. Only the success case carries data, the new payment
 * method; every other case is a singleton.
 */
package com.galrelor.views.dialog.viewmodels

import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class AddGCResponseResult {
    object REDEEM_ON_SITE: AddGCResponseResult()
    object NO_MONEY_LEFT: AddGCResponseResult()
    object NOT_RECOGNIZED: AddGCResponseResult()
    class AddGCSuccess(val newPaymentMethod: PaymentMethod): AddGCResponseResult()
    object APIError: AddGCResponseResult()
}
