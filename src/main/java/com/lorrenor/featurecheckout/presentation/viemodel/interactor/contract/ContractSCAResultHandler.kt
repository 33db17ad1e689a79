/*
 * Shows a failed SCA result in the contract checkout screen by writing the given error into the
 * shared contract UI state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler
import javax.inject.Inject

class ContractSCAResultHandler @Inject constructor(
    private val uiHandler: ContractUIHandler,
    legacyHandler: LegacyHandler
) : DefaultSCAResultHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>(legacyHandler) {

    /**
     * Clears loading and puts the APM error in the bottom CTA slot, so the button area shows the
     * error. All other UI fields are kept through copy.
     */
    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(loading = false, bottomCtaUI = type)
        }
    }

}
