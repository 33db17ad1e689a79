/*
 * Adapts the shared APM flow of DefaultApmHandler to contract checkouts. When an APM payment
 * fails, it writes the error into the UI state held by ContractUIHandler. It also builds the
 * analytics properties for APM events from the contract param and the contract interactor state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.analytics.getEventPropertiesForApm
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultApmHandler

import javax.inject.Inject

class ContractApmHandler @Inject constructor(
    private val uiHandler: ContractUIHandler,
    private val legacyHandler: LegacyHandler,
) : DefaultApmHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>() {

    /**
     * Clears the loading flag in the same update that puts the APM error in the bottom CTA.
     */
    override fun doOnApmError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(
                loading = false,
                bottomCtaUI = type,
            )
        }
    }

    /**
     * Builds the APM event properties with isFromPolling fixed to true. paymentMethodName is null
     * when the state holds no payment method.
     */
    override fun getApmEventProperties(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState.Contract,
        intentId: String?,
    ): Map<String, Any> = getEventPropertiesForApm(
        paymentIntentId = intentId,
        paymentMethodName = data.paymentMethod?.name,
        studioLocation = param.studio,
        order = data.order,
        legacyHandler = legacyHandler,
        contract = param.contract,
        isFromPolling = true,
    )
}
