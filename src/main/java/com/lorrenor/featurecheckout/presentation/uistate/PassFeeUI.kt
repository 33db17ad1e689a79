/*
 * Pass fee display state: amounts are preformatted strings, null when absent, and the raw service
 * fees are kept as separate with-tax and without-tax lists.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

data class PassFeeUI(
    val subtotal: String? = null,
    val discount: String? = null,
    val showDiscount: Boolean = false,
    val total: String? = null,
    val tax: String? = null,
    val locale: Locale = Locale.getDefault(),
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null,
)
