/*
 * Declares how an SCA failure becomes a result: given the parameter, the current state and the
 * failure type, the suspending handleFailure returns an SCAFailureResult for the caller to act on.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType

interface SCAResultHandler<in P : CheckoutParam, D : CheckoutInteractorState> {
    suspend fun handleFailure(
        param: P,
        state: D,
        failureType: SCAFailureType
    ): CheckoutInteractorResult.SCAFailureResult
}
