/*
 * Turns the outcome of a checkout prerequisite into the next step by calling the interactor's
 * state handlers, and on an incomplete outcome it sends a one-time snackbar message through the
 * side-effect flow that the caller supplies.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * It has no state and no dependencies, so one injected instance can serve any number of calls.
 */
class CheckoutVMPrerequisitesHandler @Inject constructor() {

    /**
     * Completed advances the interactor state and gives the result of the checkout it begins;
     * incomplete cancels it before the error message goes out, and gives null.
     */
    suspend fun handlePrerequisiteResult(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        intent: CheckoutUIIntent.ActionResult.PrerequisiteAction,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>
    ): CheckoutInteractorResult? =
        when (intent) {
            CheckoutUIIntent.ActionResult.PrerequisiteAction.PrerequisiteCompleted -> {
                // The result comes straight from the interactor, and no side effect is emitted on
                // this path.
                interactor.handlePrerequisiteOkayState()
            }
            CheckoutUIIntent.ActionResult.PrerequisiteAction.PrerequisiteIncomplete -> {
                // The cancel handler runs before the emit, and emit may suspend until the shared
                // flow can take the message, so the null result is returned only after that.
                interactor.handlePrerequisiteCanceledState()
                // A studio without a name still produces the message, with an empty string in
                // place of the name.
                sideEffectFlow.emit(CheckoutSideEffect.OneTimeMessage.SnackbarMessage.PrerequisiteError(interactor.studio.name ?: ""))
                null
            }
        }

}
