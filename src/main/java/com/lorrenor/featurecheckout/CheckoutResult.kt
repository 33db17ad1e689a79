/*
 * Models a checkout outcome as a closed set of cases: a failure carrying the thrown error, or one
 * of three success variants. Each success exposes payment method, order and first-time flag
 * through Success, while Appointment and ClassBooking add booking details, so a when over
 * CheckoutResult can be exhaustive.
 */
package com.lorrenor.featurecheckout

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentBookedResponse
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption

sealed class CheckoutResult{

    data class Failure(val e: Throwable): CheckoutResult()

    /**
     * Subclasses override these open properties and also pass the same values to this constructor,
     * so code holding a plain Success reference reads the subclass values.
     */
    sealed class Success(open val paymentMethod: CheckoutPaymentMethod?, open val order: Order, open val isFirstTimePurchase: Boolean): CheckoutResult(){
        data class Generic(
            override val paymentMethod: CheckoutPaymentMethod?,
            override val order: Order,
            override val isFirstTimePurchase: Boolean
        ): Success(paymentMethod, order, isFirstTimePurchase)

        data class Appointment(
            override val paymentMethod: CheckoutPaymentMethod?,
            override val order: Order,
            override val isFirstTimePurchase: Boolean,
            val response: AppointmentBookedResponse,
            val item: PricingOption?
        ): Success(paymentMethod, order, isFirstTimePurchase)

        data class ClassBooking(
            override val paymentMethod: CheckoutPaymentMethod?,
            override val order: Order,
            override val isFirstTimePurchase: Boolean,
            val selectedPaymentOption: PaymentOptions?,
            val classBooking: com.galrelor.classbooking.ClassBooking?,
            val bookedUserId: String?
        ): Success(paymentMethod, order, isFirstTimePurchase)
    }
}
