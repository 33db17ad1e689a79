/*
 * Handles SCA errors for intro-offer checkout: doOnSCAError replaces only bottomCtaUI in the
 * intro-offer UI state with the given ApmError and keeps the other fields through copy.
 * legacyHandler is passed straight to DefaultSCAResultHandler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler
import javax.inject.Inject

class IntroOfferSCAResultHandler @Inject constructor(
    legacyHandler: LegacyHandler,
    private val uiHandler: IntroOfferUIHandler,
) : DefaultSCAResultHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>(legacyHandler) {

    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(bottomCtaUI = type)
        }
    }
}
