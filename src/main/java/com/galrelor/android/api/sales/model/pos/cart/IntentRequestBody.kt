/*
 * Carries a recurring-payment setup flag and a payment return URL.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class IntentRequestBody(val SetupForRecurringPayment: Boolean, val PaymentReturnUrl: String)
