/*
 * Holds the result of a quick-booked appointment: the booking, an optional cart and payment
 * method, the survey flag and the order id.
 */
package com.galrelor.domain.quickbook

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.Constants
import com.galrelor.domain.apiModels.AppointmentBookedResponse

data class AppointmentQuickBookResponse(
    val appointmentBookedResponse: AppointmentBookedResponse,
    val cart: Cart?,
    val paymentMethod: PaymentMethod?,
    val showAttributionSurvey: Boolean,
    val orderId: Long,
    val paymentType: Constants.CashlessPaymentType? = null
)
