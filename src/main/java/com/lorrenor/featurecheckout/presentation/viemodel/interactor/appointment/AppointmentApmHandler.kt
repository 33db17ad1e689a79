/*
 * Adapts the shared APM handler to appointment checkout. On an APM error it stops loading and puts
 * the error into the bottom call-to-action through the appointment UI handler. For analytics it
 * builds an event property map from the payment intent, the order, the studio and the appointment.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler
import javax.inject.Inject

class AppointmentApmHandler @Inject constructor(
    private val uiHandler: AppointmentUIHandler,
    private val legacyHandler: LegacyHandler
) :
    DefaultApmHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>() {
    /**
     * Both fields change in one copy, so the loading stop and the error CTA arrive in the same UI
     * update.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(loading = false, bottomCtaUI = type)
        }
    }

    /**
     * is_result_from_polling is always true here. In items, the appointment id "42" becomes 42,
     * while a non-integer id such as "abc" becomes null.
     */
    override fun getApmEventProperties(
        param: CheckoutParam.Appointment,
        data: CheckoutInteractorState.Appointment,
        intentId: String?
    ) = prepareForCheckoutFlow(
        mapOf(
            "payment_intent_id" to intentId,
            "payment_method" to legacyHandler.getPaymentMethodNameForAnalytics(data.paymentMethod?.name),
            "is_result_from_polling" to true,
            "order" to data.order.toPropertiesMap(legacyHandler, param.studio),
            "business" to param.studio.toPropertiesMap(),
            "items" to data.order.getItemPropertyMap(
                param.studio,
                param.appointment.id.toIntOrNull(),
                param.appointment.name,
                "appointment"
            )
        )
    )
}
