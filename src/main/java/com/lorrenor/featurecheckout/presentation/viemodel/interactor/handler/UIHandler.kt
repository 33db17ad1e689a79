/*
 * Exposes checkout UI state as a StateFlow, changed through initialize from a parameter, updateUI
 * with a current-to-next function, refreshUI from interactor data, and setLoading.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import kotlinx.coroutines.flow.StateFlow

interface UIHandler<in P : CheckoutParam, D : CheckoutInteractorState, U : CheckoutUIState> {
    val uiState: StateFlow<U>
    fun initialize(param: P)
    fun updateUI(update: (U) -> U)
    fun refreshUI(param: P, data: D)
    fun setLoading(loading: Boolean)
}
