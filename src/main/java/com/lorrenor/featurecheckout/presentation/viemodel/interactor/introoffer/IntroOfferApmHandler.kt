/*
 * Supplies the intro-offer parts that DefaultApmHandler leaves open: the analytics property map
 * for an alternative payment method result, and the UI change on an APM error. The map is built
 * from the checkout param (studio and intro offer) and the interactor state (order and payment
 * method), then passed through prepareForCheckoutFlow. Errors are written through
 * IntroOfferUIHandler, the same handler type that the interactor and the SCA result handler
 * update.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import javax.inject.Inject

class IntroOfferApmHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val uiHandler: IntroOfferUIHandler
) : DefaultApmHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>() {

    override fun getApmEventProperties(
        param: CheckoutParam.IntroOffer,
        data: CheckoutInteractorState.IntroOffer,
        intentId: String?
    ): Map<String, Any> {
        // intentId and the payment method name may be null and are passed on unchanged;
        // legacyHandler turns the method name into its analytics form further down.
        return getEventPropertiesForApm(
            paymentIntentId = intentId,
            paymentMethodName = data.paymentMethod?.name,
            studioLocation = param.studio,
            order = data.order,
            introOffer = param.introOffer,
        )
    }

    /**
     * Only bottomCtaUI is replaced. Because of copy, the rest of the intro offer UI state stays as it
     * was.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(bottomCtaUI = type)
        }
    }

    private fun getEventPropertiesForApm(
        paymentIntentId: String?,
        paymentMethodName: String?,
        studioLocation: StudioLocation,
        order: Order?,
        introOffer: IntroOffer,
    ): Map<String, Any> {
        // "order" and "items" are null when there is no order, and they reach
        // prepareForCheckoutFlow that way. "is_result_from_polling" is always true. The items map
        // takes the intro offer's name, with null as its second argument.
        return prepareForCheckoutFlow(
            mapOf(
                "payment_intent_id" to paymentIntentId,
                "payment_method" to legacyHandler.getPaymentMethodNameForAnalytics(paymentMethodName),
                "is_result_from_polling" to true,
                "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
                "business" to studioLocation.toPropertiesMap(),
                "items" to order?.getItemPropertyMap(
                    studioLocation,
                    null,
                    introOffer.name
                )
            )
        )
    }
}
