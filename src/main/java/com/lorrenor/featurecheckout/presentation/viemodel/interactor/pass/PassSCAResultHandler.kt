/*
 * Handles strong customer authentication failures in the pass checkout by extending
 * DefaultSCAResultHandler. On an error, the APM error value is placed into the bottom
 * call-to-action of the pass UI state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler

import javax.inject.Inject

/**
 * The base class receives only legacyHandler, while uiHandler stays here for error display.
 */
class PassSCAResultHandler @Inject constructor(
    legacyHandler: LegacyHandler,
    private val uiHandler: PassUIHandler,
) : DefaultSCAResultHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>(legacyHandler) {

    /**
     * copy keeps every other UI field and replaces only bottomCtaUI with the error.
     */
    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI { state -> state.copy(bottomCtaUI = type) }
    }
}
