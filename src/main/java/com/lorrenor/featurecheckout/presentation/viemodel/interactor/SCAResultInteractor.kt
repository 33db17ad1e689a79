package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Success and failure return specific CheckoutInteractorResult subtypes, so callers need no cast.
 */
interface SCAResultInteractor {
    suspend fun handleSCAResultSuccess(): CheckoutInteractorResult.Success
    /**
     * failureType separates a timeout from any other failure.
     */
    suspend fun handleSCAResultFailure(failureType: SCAFailureType): CheckoutInteractorResult.SCAFailureResult

    /**
     * Handles a cart whose polling is still in progress.
     *
     * @param sideEffectFlow Mutable shared flow to emit side effects.
     */
    suspend fun handleCartPollingInProgress(
            siteId: Int,
            sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>
    )

    /**
     * Returns the Generic success subtype for the given site.
     */
    suspend fun handleCompleteWithBypass(siteId: Int): CheckoutInteractorResult.Success.Generic
}
