/*
 * Holds optional checkout analytics values; every field has a default, so a no-argument
 * construction is valid, and the class is marked Serializable.
 */
package com.lorrenor.featurecheckout.application.analytics

import java.io.Serializable

data class CheckoutAnalyticsContext(
    val checkoutType: String? = null,
    val flowType: String? = null,
    val cartId: String? = null,
    val isApm: Boolean = false,
    val hasGiftCard: Boolean = false,
    val checkoutProperties: Map<String, Any> = emptyMap(),
) : Serializable
