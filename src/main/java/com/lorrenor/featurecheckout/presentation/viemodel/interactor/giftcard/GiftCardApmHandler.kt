/*
 * Handles alternative-payment-method results for the gift card checkout: errors are shown on the
 * UI, and analytics properties are built for the payment event. Error handling only touches UI
 * state through uiHandler. The properties come from the param's studio and gift card and from the
 * state's order and payment method, with the method name mapped by legacyHandler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.giftcard.GiftCard
import com.galrelor.order.Order

import javax.inject.Inject

class GiftCardApmHandler @Inject constructor(
    private val uiHandler: GiftCardUIHandler,
    private val legacyHandler: LegacyHandler,
): DefaultApmHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>() {

    /**
     * Stops the loading indicator and puts the given error type into the bottom call-to-action
     * slot, keeping the rest of the UI state as it was.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(
                loading = false,
                bottomCtaUI = type
            )
        }
    }

    override fun getApmEventProperties(
        param: CheckoutParam.GiftCard,
        data: CheckoutInteractorState.GiftCard,
        intentId: String?
    ): Map<String, Any> {
        return getEventPropertiesForApm(
            paymentIntentId = intentId,
            paymentMethodName = data.paymentMethod?.name,
            studioLocation = param.studio,
            order = data.order,
            giftCard = param.giftCard
        )
    }

    private fun getEventPropertiesForApm(
        paymentIntentId: String?,
        paymentMethodName: String?,
        studioLocation: StudioLocation,
        order: Order?,
        giftCard: GiftCard
    ): Map<String, Any> {
        // Values may be null here, for example a missing intent id or order. The map is then
        // handed to prepareForCheckoutFlow, whose result is returned.
        return mutableMapOf<String, Any?>().apply {
            put("payment_intent_id", paymentIntentId)
            put("payment_method", legacyHandler.getPaymentMethodNameForAnalytics(paymentMethodName))
            // Always true for events built by this handler.
            put("is_result_from_polling", true)
            put("order", order?.toPropertiesMap(legacyHandler, studioLocation))
            put("business", studioLocation.toPropertiesMap())
            put(
                "items",
                order?.let {
                    order.getItemPropertyMap(
                        studioLocation,
                        null,
                        giftCard.name
                    )
                }
            )
        }.prepareForCheckoutFlow()
    }
}
