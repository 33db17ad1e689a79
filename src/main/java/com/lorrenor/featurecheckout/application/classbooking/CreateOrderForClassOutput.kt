/*
 * Carries the result of creating a class order: the order, a possibly absent booking, chosen and
 * available payment options, and a blocking flag defaulting to false.
 */
package com.lorrenor.featurecheckout.application.classbooking

import com.galrelor.classbooking.ClassBooking
import com.galrelor.order.Order
import com.galrelor.pricingoption.PaymentOptions

data class CreateOrderForClassOutput(
    val classBooking: ClassBooking?,
    val order: Order,
    val userSelectedPaymentOption: PaymentOptions?,
    val availablePaymentOptions: List<PaymentOptions>?,
    val isVirtualIapBlocked: Boolean = false,
)
