/*
 * Declares the suspending step that builds the initial interactor state from a parameter;
 * fetchGiftCard controls gift-card fetching.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface InitializerHandler<in T : CheckoutParam, O : CheckoutInteractorState> {
    suspend fun initialise(param: T, fetchGiftCard: Boolean): O
}
