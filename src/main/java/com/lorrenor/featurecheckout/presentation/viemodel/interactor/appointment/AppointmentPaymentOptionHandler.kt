/*
 * Reprices an appointment order when the user picks a pricing option. It passes the option, the
 * current payment method, the order and the studio to the update use case, then stores the
 * returned order together with the chosen option in a fresh state copy.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PaymentOptionHandler
import com.galrelor.pricingoption.PricingOption

import javax.inject.Inject

class AppointmentPaymentOptionHandler @Inject constructor(
    private val updateOrderWithPaymentOption: UpdateOrderWithPaymentOption
) :
    PaymentOptionHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment, PricingOption.Other> {
    override suspend fun onPaymentOptionSelected(
        param: CheckoutParam.Appointment,
        data: CheckoutInteractorState.Appointment,
        pricingOption: PricingOption.Other
    ): CheckoutInteractorState.Appointment {
        // Uses the state's current payment method, so the new order keeps the payment method that
        // is already chosen.
        val order = updateOrderWithPaymentOption(
            pricingOption,
            data.paymentMethod,
            data.order,
            param.studio
        )
        // Records the chosen option first, then applies the returned order to that copy, so the
        // result carries both changes.
        return data.copy(selectedItem = pricingOption)
            .updateWithOrder(order)
    }

}
