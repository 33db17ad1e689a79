/*
 * Reacts to the outcome of an SCA challenge in a fixed order: it records a breadcrumb with a
 * coarse completed or canceled status, tracks an analytics event, and then hands the outcome to
 * the SCA result interactor. Results from the complete and bypass paths go to the shared success
 * handler together with the optional FTC interactor. Cart polling is left to the result
 * interactor. A failure can open a purchase-not-complete dialog. The side-effect flow is passed in
 * on each call, so the caller decides where navigation and messages are delivered.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.framework.BreadCrumbTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAResultInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackPaymentAuthorization
import com.galrelor.analytics.EventType

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMSCAHandler @Inject constructor(
    private val checkoutVMHandleSuccess: CheckoutVMHandleSuccess,
    private val breadCrumbTracker: BreadCrumbTracker,
    private val analyticsTracker: CheckoutAnalyticsTracker,
) {

    suspend fun handle(
        scaResultInteractor: SCAResultInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        intent: CheckoutUIIntent.ActionResult.SCAAuthorisationResult,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
        ftcInteractor: FTCInteractor?
    ) {

        // Three outcomes count as "completed" and only Failure counts as "canceled". For example,
        // CartPollingInProgress is recorded as completed even though the cart is still pending.
        val scaStatus = when (intent) {
            CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Complete,
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CompleteWithBypass,
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CartPollingInProgress -> "completed"

            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure -> "canceled"
        }
        // The breadcrumb is written before any branch runs, so it is recorded even if a handler
        // below throws.
        breadCrumbTracker. recordSCAChallenge(
            studioId = interactor.studio.identifiers.siteId,
            cartId = interactor.data.order.id,
            purchaseItemType = interactor.checkoutType.type,
            status = scaStatus,
        )

        // Each branch tracks analytics before it calls the result interactor, so the event is sent
        // whatever the interactor returns.
        when (intent) {
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Complete -> {
                trackAuthenticationCompletedEvent(interactor)
                scaResultInteractor.handleSCAResultSuccess().let {
                    checkoutVMHandleSuccess.handle(it, ftcInteractor, interactor, sideEffectFlow)
                }
            }
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CartPollingInProgress -> {
                trackAuthenticationCompletedEvent(interactor)
                // Unlike the two other success paths, no result goes to the success handler here.
                // The site id and the flow are handed over, and the result interactor emits
                // whatever follows.
                scaResultInteractor.handleCartPollingInProgress(intent.siteId, sideEffectFlow)
            }
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CompleteWithBypass -> {
                trackAuthenticationCompletedEvent(interactor)
                scaResultInteractor.handleCompleteWithBypass(intent.siteId).let {
                    checkoutVMHandleSuccess.handle(it, ftcInteractor, interactor, sideEffectFlow)
                }
            }
            is CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure -> {
                // Passing the failure type marks the event as failed. Its event type then depends
                // on whether the failure was a timeout.
                trackAuthenticationCompletedEvent(interactor, intent.failureType, intent.cancellationReason)
                scaResultInteractor.handleSCAResultFailure(intent.failureType).let {
                    when (it) {
                        // NoAction emits nothing, so the screen stays as it is.
                        CheckoutInteractorResult.SCAFailureResult.NoAction -> {
                            // nothing to do here.
                        }
                        CheckoutInteractorResult.SCAFailureResult.ShowPurchaseNotCompleteDialog -> {
                            sideEffectFlow.emit(CheckoutSideEffect.Navigation.ToPurchaseNotCompleteDialog)
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the status and event type from failureType. A call without one gives
     * authentication_status=success and ActionSuccess. A Timeout gives failed and ActionFailed. A
     * Failure with reason "x" gives failed, cancellation_reason=x and ActionCancelled.
     */
    private fun trackAuthenticationCompletedEvent(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        failureType: SCAFailureType? = null,
        cancellationReason: String? = null,
    ) {
        val properties = mutableMapOf("authentication_status" to if (failureType == null) STATUS_SUCCESS else STATUS_FAILED)
        // The reason key is added only when a reason is present, so success events never carry it.
        cancellationReason?.let { properties["cancellation_reason"] = it }
        val eventType = when (failureType) {
            null -> EventType.ActionSuccess
            is SCAFailureType.Timeout -> EventType.ActionFailed
            is SCAFailureType.Failure -> EventType.ActionCancelled
        }
        analyticsTracker.trackPaymentAuthorization(interactor, eventType, properties)
    }

    companion object {
        private const val STATUS_SUCCESS = "success"
        private const val STATUS_FAILED = "failed"
    }
}
