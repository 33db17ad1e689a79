/*
 * Common contract each checkout kind implements, typed by its parameter T and state D. initialize
 * takes the param and reports a CheckoutInitialisationResult, while beginCheckout and
 * handlePrerequisiteOkayState return a CheckoutInteractorResult for the caller to act on. uiState
 * exposes screen state as a StateFlow, and the property maps, checkoutType and data feed the
 * analytics extensions, which read them at each call.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.galrelor.analytics.OriginInfo
import com.galrelor.commondomain.StudioLocation
import kotlinx.coroutines.flow.StateFlow

interface CheckoutInteractor<T : CheckoutParam, D: CheckoutInteractorState> {
  val uiState: StateFlow<CheckoutUIState>
  val data: D
  val param: T
  val checkoutProperties: Map<String, Any>
  val bookCTAClickedEventProperties: Map<String, Any>
  val studio: StudioLocation
  val viewEventProperties: Map<String, Any>
  val checkoutKeyForAnalytics: String
  val checkoutType: OriginInfo.CheckoutType
  suspend fun initialize(param: T): CheckoutInitialisationResult
  suspend fun beginCheckout(): CheckoutInteractorResult
  fun triggerCheckoutEvent(): Boolean
  suspend fun handlePrerequisiteOkayState(): CheckoutInteractorResult
  suspend fun handlePrerequisiteCanceledState()
  fun handleLiabilityWaiverCheckChange(isChecked: Boolean)
  fun handleLiabilityWaiverError()
  fun setLoading(loading: Boolean)
}
