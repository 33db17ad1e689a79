/*
 * Pass header display state; session count defaults to zero and locale to the JVM default.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Locale

data class PassHeaderUI(
    val itemName: String? = null,
    val location: String? = null,
    val sessionCount: Int = 0,
    val expiration: String? = null,
    val locale: Locale = Locale.getDefault(),
)
