/*
 * Formatted fee strings for intro offer checkout, with showDiscount defaulting to false and
 * service fees split into taxed and untaxed OrderServiceFee lists.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

data class IntroOfferFeeUI(
    val subtotal: String? = null,
    val discount: String? = null,
    val showDiscount: Boolean = false,
    val total: String? = null,
    val tax: String? = null,
    val locale: Locale = Locale.getDefault(),
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null,
)
