/*
 * Supplies the pass-specific parts of the shared APM handling in DefaultApmHandler: the analytics
 * properties sent with a payment-method result, and the UI change made on an APM error. The event
 * properties combine the checkout param (studio and pass), the interactor state (order and payment
 * method) and the intent id that the base class passes in. An error changes only the bottom
 * call-to-action in the UI state held by PassUIHandler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.pass.Pass
import javax.inject.Inject

class PassApmHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val uiHandler: PassUIHandler,
) : DefaultApmHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>() {

    /**
     * Maps the param and state into the arguments of getEventPropertiesForApm; when no payment
     * method is chosen, a null name goes on to the legacy analytics lookup.
     */
    override fun getApmEventProperties(
        param: CheckoutParam.Pass,
        data: CheckoutInteractorState.Pass,
        intentId: String?
    ): Map<String, Any> =
        getEventPropertiesForApm(
            intentId,
            data.paymentMethod?.name,
            param.studio,
            data.order,
            param.pass
        )

    /**
     * Several entries may be null here: the intent id, and both order and items when there is no
     * order. prepareForCheckoutFlow turns this raw map into the Map<String, Any> that callers
     * receive. is_result_from_polling is reported as true in every case.
     */
    private fun getEventPropertiesForApm(
        paymentIntentId: String?,
        paymentMethodName: String?, studioLocation: StudioLocation,
        order: Order?,
        pass: Pass
    ) = mapOf(
        "payment_intent_id" to paymentIntentId,
        "payment_method" to legacyHandler.getPaymentMethodNameForAnalytics(paymentMethodName),
        "is_result_from_polling" to true,
        "order" to order?.let { order.toPropertiesMap(legacyHandler, studioLocation = studioLocation) },
        "business" to studioLocation.toPropertiesMap(),
        "items" to order?.getItemPropertyMap(
            studioLocation,
            null,
            pass.name
        )
    ).prepareForCheckoutFlow()

    /**
     * Only bottomCtaUI changes; copy keeps every other field of the current UI state.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) = uiHandler.updateUI {
        it.copy(bottomCtaUI = type)
    }
}
