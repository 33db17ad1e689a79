/*
 * Declares how checkout is begun and completed for a parameter and state, plus the analytics
 * values and APM settings used around the book CTA.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.galrelor.payments.ApmPaymentConfig

interface BeginCheckoutHandler<in P : CheckoutParam, in T : CheckoutInteractorState> {
    suspend fun begin(param: P, state: T): CheckoutInteractorResult
    /**
     * Unlike begin, which may return any CheckoutInteractorResult, checkout is typed to return
     * only Success.
     */
    suspend fun checkout(param: P, state: T): CheckoutInteractorResult.Success
    fun getBookCTAClickedEventProperties(param: P, data: T): Map<String, Any>
    fun getCheckoutCTAKeyForAnalytics(param: P, state: T): String
    /**
     * Nullable, so callers must handle a missing APM configuration.
     */
    fun getApmConfig(): ApmPaymentConfig?
    fun isApmPaymentRecurring(): Boolean = false
}
