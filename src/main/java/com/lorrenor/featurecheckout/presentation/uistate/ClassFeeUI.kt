/*
 * Holds an order's formatted subtotal, total and tax strings and its service fee lists, all
 * optional, with a display locale.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

data class ClassFeeUI(
    val subtotal: String? = null,
    val total: String? = null,
    val tax: String? = null,
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null,
    val locale: Locale = Locale.getDefault(),
)
