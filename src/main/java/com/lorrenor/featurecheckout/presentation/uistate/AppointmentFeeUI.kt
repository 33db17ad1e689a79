/*
 * Holds preformatted price strings, the service-fee lists and the locale used for formatting; a
 * missing amount or fee list stays null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

data class AppointmentFeeUI(
    val subtotal: String? = null,
    val total: String? = null,
    val tax: String? = null,
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null,
    val locale: Locale = Locale.getDefault()
)
