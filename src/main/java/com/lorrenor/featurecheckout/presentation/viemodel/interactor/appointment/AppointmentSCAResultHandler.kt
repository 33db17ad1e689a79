/*
 * Handles the appointment case of strong customer authentication errors. It overrides only the
 * error hook of DefaultSCAResultHandler and leaves the other result handling to the base class.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler

import javax.inject.Inject

class AppointmentSCAResultHandler @Inject constructor(
    private val uiHandler: AppointmentUIHandler,
    legacyHandler: LegacyHandler
) : DefaultSCAResultHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(
    legacyHandler
) {

    /**
     * Clears loading and puts the given error into the bottom CTA in one UI update, so the spinner
     * stops as soon as the error appears.
     */
    override fun doOnSCAError(type: BottomCtaUI.ApmError) {
        uiHandler.updateUI {
            it.copy(loading = false, bottomCtaUI = type)
        }
    }

}
