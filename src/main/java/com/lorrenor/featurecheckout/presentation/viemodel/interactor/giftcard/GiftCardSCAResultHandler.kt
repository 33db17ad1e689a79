/*
 * Reacts to a failed SCA step in gift-card checkout by clearing the loading flag and showing the
 * error in the bottom call-to-action area. It works through the gift-card UI handler, and the
 * legacy handler goes to DefaultSCAResultHandler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler
import javax.inject.Inject

class GiftCardSCAResultHandler @Inject constructor(
    private val uiHandler: GiftCardUIHandler,
    legacyHandler: LegacyHandler
) : DefaultSCAResultHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>(legacyHandler) {
    /**
     * Both changes happen in one copy, so loading stops in the same update that shows the error,
     * and all other UI fields stay as they were.
     */
    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(
                loading = false,
                bottomCtaUI = type
            )
        }
    }
}
