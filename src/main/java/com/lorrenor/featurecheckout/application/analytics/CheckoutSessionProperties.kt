/*
 * Carries the required, non-null session values passed to every tracker call.
 */
package com.lorrenor.featurecheckout.application.analytics

data class CheckoutSessionProperties(
    val flowType: String,
    val cartId: String,
    val isApm: Boolean,
    val hasGiftCard: Boolean
)
