/*
 * Checkout request data in which only the purchase location ID has no default.
 */
package com.galrelor.android.api.sales.model.pos

/**
 * Java callers get constructor overloads that omit trailing defaulted arguments.
 */
data class ConsumerCheckoutRequest @JvmOverloads constructor(
    val IntendedPurchaseMasterLocationId: Int?,
    val EnablePaymentAuthenticationIntegration: Boolean? = false,
    val PaymentAuthenticationCallbackUrl: String? = null,
    val SubscriberId: String? = null
)
