/*
 * Builds the analytics properties for class-booking APM events and shows APM errors in the
 * class-booking UI, overriding DefaultApmHandler hooks. The event map comes from the checkout
 * parameters (studio, class details) and the interactor state (order, booking, payment method),
 * then goes through prepareForCheckoutFlow. Errors go to ClassUIHandler as a UI state change.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.getItemType
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler

import javax.inject.Inject

class ClassBookingApmHandler @Inject constructor(
    private val uiHandler: ClassUIHandler,
    private val legacyHandler: LegacyHandler
) : DefaultApmHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>() {
    /**
     * Price prefers the online price and falls back to retail, so online null and retail 20 gives
     * 20. serviceType is "enrollment" only when classDetails.isEnrollment is true, otherwise
     * "class". is_result_from_polling is always true.
     */
    override fun getApmEventProperties(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking,
        intentId: String?
    ): Map<String, Any> = mapOf(
        "payment_intent_id" to intentId,
        "payment_method" to legacyHandler.getPaymentMethodNameForAnalytics(
            data.paymentMethod?.name
        ),
        "is_result_from_polling" to true,
        "order" to data.order.toPropertiesMap(
            legacyHandler = legacyHandler,
            param.studio
        ),
        "business" to param.studio.toPropertiesMap(),
        "items" to data.order.getItemPropertyMap(
            param.studio,
            serviceId = data.classBooking?.id,
            serviceName = data.classBooking?.name,
            serviceType = if (param.classDetails.isEnrollment) "enrollment" else "class",
            itemType = getItemType(data, param.classDetails.pricingReference),
            price = data.classBooking?.pricingReference?.pricing?.online ?: data.classBooking?.pricingReference?.pricing?.retail
        )
    ).prepareForCheckoutFlow()
    /**
     * Clears loading and sets apmError in one copy, so the UI shows the error instead of staying
     * in a loading state.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(loading = false, apmError = type)
        }
    }
}
