/*
 * Checkout APM contract: an optional config, a hide-all check, mapping success or an
 * ApmFailureType to a result, and event properties.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.galrelor.payments.ApmPaymentConfig

interface ApmInteractor {
  val apmPaymentConfig: ApmPaymentConfig?
  fun shouldHideAllApm(): Boolean
  suspend fun handleApmSuccess(): CheckoutInteractorResult.Success
  suspend fun handleApmFailure(failureType: ApmFailureType): CheckoutInteractorResult.ApmFailureResult
  fun getApmEventProperties(): Map<String, Any>
}
