/*
 * Reacts to an SCA error in a class booking by stopping the loading indicator and storing the
 * error in the class UI state. The rest of the SCA result handling is left to
 * DefaultSCAResultHandler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler
import javax.inject.Inject

class ClassBookingSCAResultHandler @Inject constructor(
    private val uiHandler: ClassUIHandler,
    legacyHandler: LegacyHandler
) : DefaultSCAResultHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(legacyHandler) {

    /**
     * Receives the error type and stores it as apmError.
     */
    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        // Both fields are set in a single updateUI call, so loading is cleared in the same update
        // that shows the error. All other UI fields are left as they were.
        uiHandler.updateUI {
            it.copy(
                loading = false,
                apmError = type
            )
        }
    }
}
