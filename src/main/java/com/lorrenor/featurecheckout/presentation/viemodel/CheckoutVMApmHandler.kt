/*
 * Handles the outcome of an APM flow, native or webview, once it returns to checkout. On success
 * it logs an authorization success, asks the ApmInteractor for a result and hands that result to
 * CheckoutVMHandleSuccess together with the FTC interactor and the side-effect flow. On failure it
 * reads a status string from the returned Intent and maps it to an ApmFailureType. It then lets
 * the interactor choose between only logging the failure, or logging a cancellation and emitting
 * navigation to the cancelled dialog.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import android.content.Intent

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmFailureType
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackCheckoutCancelled
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackPaymentAuthorization
import com.galrelor.analytics.EventType

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMApmHandler @Inject constructor(
    private val checkoutVMHandleSuccess: CheckoutVMHandleSuccess,
    private val analyticsTracker: CheckoutAnalyticsTracker,
) {
    suspend fun handleApmResult(
        interactor: ApmInteractor,
        checkoutInteractor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        result: CheckoutUIIntent.ActionResult.ApmResult,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
        ftcInteractor: FTCInteractor?,
    ) {
        // Both failure branches pass the same status-to-type table, so a given status string is
        // classified the same way for native and webview results.
        when (result) {
            is CheckoutUIIntent.ActionResult.ApmResult.Native.Failure -> handleApmFailure(
                interactor, checkoutInteractor, result.extra, mapOf(
                    "FAILED" to ApmFailureType.Failure,
                    "TIMED_OUT" to ApmFailureType.Timeout,
                    "CANCELED" to ApmFailureType.Canceled
                )
            , sideEffectFlow)

            is CheckoutUIIntent.ActionResult.ApmResult.Native.Success,
            is CheckoutUIIntent.ActionResult.ApmResult.Webview.Success,
                -> {
                    // The success event is sent before handleApmSuccess runs, so it is recorded
                    // even if the later handling throws.
                    analyticsTracker.trackPaymentAuthorization(
                        checkoutInteractor, EventType.ActionSuccess
                    )
                    val interactorResult = interactor.handleApmSuccess()
                    checkoutVMHandleSuccess.handle(
                        interactorResult,
                        ftcInteractor,
                        checkoutInteractor,
                        sideEffectFlow
                    )
            }

            is CheckoutUIIntent.ActionResult.ApmResult.Webview.Failure -> handleApmFailure(
                interactor,
                checkoutInteractor,
                result.extra,
                    mapOf(
                    "FAILED" to ApmFailureType.Failure,
                    "TIMED_OUT" to ApmFailureType.Timeout,
                    "CANCELED" to ApmFailureType.Canceled
                ), sideEffectFlow
            )
        }
    }

    /**
     * Returns without tracking or emitting anything when the Intent is null, lacks the status
     * extra, or carries a status missing from the table. For example, an unrecognised string ends
     * the call at the map lookup.
     */
    private suspend fun handleApmFailure(
        interactor: ApmInteractor,
        checkoutInteractor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        data: Intent?,
        apmFailureTypes: Map<String, ApmFailureType>,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>
    ) {
        val paymentStatusString = data?.getStringExtra(
            "extra_payment_status_string"
        ) ?: return
        val failureType = apmFailureTypes[paymentStatusString] ?: return
        // The interactor decides the outcome from the failure type; this handler only turns that
        // decision into analytics and navigation.
        when (val result = interactor.handleApmFailure(failureType)) {
            // A NoAction result only records a failed authorization and emits no side effect.
            CheckoutInteractorResult.ApmFailureResult.NoAction -> analyticsTracker.trackPaymentAuthorization(
                checkoutInteractor, EventType.ActionFailed
            )
            // A cancellation is logged twice, first as a cancelled authorization with a fixed
            // reason and then as a checkout cancellation, before the dialog is requested.
            CheckoutInteractorResult.ApmFailureResult.ShowCancelledDialog -> {
                analyticsTracker.trackPaymentAuthorization(checkoutInteractor, EventType.ActionCancelled, mapOf(
                    "cancellation_reason" to "cross_button_dismissed"
                ))
                analyticsTracker.trackCheckoutCancelled(checkoutInteractor, "apm_cancelled")
                // emit suspends while the shared flow's buffer is full, so this call can wait on
                // collectors.
                sideEffectFlow.emit(CheckoutSideEffect.Navigation.ToApmCancelledDialog)
            }
        }
    }
}
