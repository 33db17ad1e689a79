/*
 * Holds gift card fee amounts as strings, plus service-fee lists split by whether tax applies.
 * Every field is optional, and the locale defaults to the JVM default.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

data class GiftCardFeeUI(
    val subtotal: String? = null,
    val total: String? = null,
    val tax: String? = null,
    val locale: Locale = Locale.getDefault(),
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null
)
