/*
 * Maps an SCA failure type to a checkout interactor result and leaves the UI handling of a timeout
 * to subclasses through doOnSCAError. Both failure kinds first record an error breadcrumb with the
 * legacy handler. A plain failure returns ShowPurchaseNotCompleteDialog. A timeout builds an
 * ApmError.Timeout, passes it to doOnSCAError, and then returns NoAction.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.SCAResultHandler

abstract class DefaultSCAResultHandler<P : CheckoutParam, S : CheckoutInteractorState>(
    private val legacyHandler: LegacyHandler
) : SCAResultHandler<P, S> {
    override suspend fun handleFailure(
        param: P,
        state: S,
        failureType: SCAFailureType
    ): CheckoutInteractorResult.SCAFailureResult {
        return when (failureType){
            SCAFailureType.Failure -> {
                legacyHandler.trackErrorBreadCrumbs("SCA Checkout failure")
                CheckoutInteractorResult.SCAFailureResult.ShowPurchaseNotCompleteDialog
            }
            SCAFailureType.Timeout -> {
                legacyHandler.trackErrorBreadCrumbs("SCA Checkout timeout")
                doOnSCAError(
                    BottomCtaUI.ApmError.Timeout(
                        useFTCTerms = param.ftcTerms,
                        paymentMethodName = state.paymentMethod?.name ?: "Unknown"
                    )
                )
                return CheckoutInteractorResult.SCAFailureResult.NoAction
            }
        }
    }
    /**
     * This is called only on timeout, before NoAction is returned. Implementations decide how the
     * error is shown.
     */
    abstract fun doOnSCAError(type: BottomCtaUI.ApmError)
}
