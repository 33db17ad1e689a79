/*
 * Declares the two suspending outcomes of a prerequisite step, okay and cancelled, each taking the
 * current state and returning a state of type D.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface PreRequisiteHandler<in P : CheckoutParam, D : CheckoutInteractorState> {
    suspend fun handleOkayState(param: P, data: D): D
    suspend fun handleCancelled(param: P, data: D): D
}
