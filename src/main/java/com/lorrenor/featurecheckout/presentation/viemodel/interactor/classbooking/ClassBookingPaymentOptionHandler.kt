/*
 * Handles the user choosing a different payment option for a class booking. The order is first
 * updated through UpdateOrderWithPaymentOption, and the result is then written back into the
 * checkout state along with the chosen option.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PaymentOptionHandler
import com.galrelor.pricingoption.PaymentOptions
import javax.inject.Inject

class ClassBookingPaymentOptionHandler @Inject constructor(
    private val updateOrderWithPaymentOption: UpdateOrderWithPaymentOption
) : PaymentOptionHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking, PaymentOptions> {

    override suspend fun onPaymentOptionSelected(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking,
        pricingOption: PaymentOptions
    ): CheckoutInteractorState.ClassBooking {
        // Uses the state's current payment method and order, together with the studio and class id
        // from the param, so the returned order reflects the chosen option under the current
        // payment method.
        val order = updateOrderWithPaymentOption(
            pricingOption,
            data.paymentMethod,
            data.order,
            param.studio,
            param.classDetails.id
        )
        // The copy runs first and updateWithOrder runs on that copy. The returned state therefore
        // carries both the new selection and whatever updateWithOrder derives from the new order.
        return data.copy(
            selectedPaymentOption = pricingOption
        ).updateWithOrder(order)
    }
}
