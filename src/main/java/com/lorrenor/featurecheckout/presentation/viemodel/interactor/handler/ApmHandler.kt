/*
 * Declares the APM contract for checkout, typed by a checkout parameter and an interactor state:
 * analytics properties for an event, a mapping from failure type to a result, and whether every
 * APM option is hidden.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmFailureType
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface ApmHandler<in P : CheckoutParam, T : CheckoutInteractorState> {
    fun getApmEventProperties(param: P, data: T, intentId: String?): Map<String, Any>

    /**
     * Suspending, and typed to return only an ApmFailureResult.
     */
    suspend fun handleApmFailure(
        param: P,
        data: T,
        failureType: ApmFailureType
    ): CheckoutInteractorResult.ApmFailureResult

    fun shouldHideAllApm(data: T): Boolean
}
