/*
 * Gift card checkout header display data; text fields default to null and locale defaults to the
 * JVM default.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Locale

data class GiftCardHeaderUI(
    val itemName: String? = null,
    val location: String? = null,
    val locale: Locale = Locale.getDefault(),
    val formattedCurrency: String? = null,
    val expiration: String? = null
)
