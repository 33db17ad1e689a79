/*
 * Turns a checkout failure into analytics events and one side effect for the UI. handleException
 * clears loading, records the error, then branches on the cause wrapped in an MBException. A
 * wrapped checkout failure goes to handleCheckoutException. A cart lock, or any other throwable,
 * logs a failed checkout event and emits a dialog or failure effect. The interactor may be null:
 * analytics that need it are then skipped, but a side effect is still emitted.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.error.CartLockException
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutException
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.getSessionProperties
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackPaymentAuthorization
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.error.MBException
import com.galrelor.order.OrderState

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMExceptionHandler @Inject constructor(
    private val errorTracker: CheckoutErrorTracker,
    private val analyticsTracker: CheckoutAnalyticsTracker,
) {
    suspend fun handleException(
        e: Throwable,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>?,
        sideEffect: MutableSharedFlow<CheckoutSideEffect>
    ) {
        // Loading is cleared before any branching so that every path, including the early returns,
        // stops the loading state.
        interactor?.setLoading(false)
        errorTracker.track(e)

        // Only the wrapped cause is inspected, so a CheckoutException.Failure thrown without an
        // MBException wrapper falls through to the generic failure effect at the end.
        if (e is MBException && e.originalException is CheckoutException.Failure) {
            handleCheckoutException(e.originalException, interactor, sideEffect)
            return
        }

        if (e is MBException && e.originalException is CartLockException) {
            trackCheckoutFailedEvent(interactor, e.message)
            sideEffect.emit(CheckoutSideEffect.Navigation.ToCartLockErrorDialog)
            return
        }

        trackCheckoutFailedEvent(interactor, e.message)
        sideEffect.emit(CheckoutSideEffect.CheckoutComplete.Failure(e))
    }

    private suspend fun handleCheckoutException(
        e: CheckoutException.Failure,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>?,
        sideEffect: MutableSharedFlow<CheckoutSideEffect>
    ) {
        // An order that needs payment authentication is not treated as a final failure: both
        // authorization events are tracked and the user is routed to authorization. Every other
        // state counts as a failed purchase.
        when (e.order.state) {
            OrderState.PaymentAuthenticationRequired -> {
                interactor?.let { analyticsTracker.trackPaymentAuthorization(it, EventType.ComponentViewed) }
                interactor?.let { analyticsTracker.trackPaymentAuthorization(it, EventType.ActionStarted) }
                // The checkout type falls back to an empty string when the interactor or its type
                // is null.
                sideEffect.emit(
                    CheckoutSideEffect.Navigation.ToSCAAuthorisationActivity(
                        e.order,
                        e.siteId,
                        interactor?.checkoutType?.type.orEmpty(),
                    )
                )
            }

            else -> {
                // With failure reasons ["a", "b"] the reason is "a". With an empty list it is the
                // order state's name.
                val reason =  e.order.failureReasons.firstOrNull() ?: e.order.state.name
                interactor?.let {
                    analyticsTracker.trackPaymentAuthorization(
                        it,
                        EventType.ActionFailed,
                        mapOf("failure_reason" to reason)
                    )
                }
                trackCheckoutFailedEvent(interactor, reason)
                sideEffect.emit(
                    CheckoutSideEffect.Navigation.ToPurchaseFailDialog
                )
            }
        }
    }

    private fun trackCheckoutFailedEvent(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>?,
        reason: String?
    ) {
        // Without an interactor there are no checkout properties or type to attach, so no event is
        // sent.
        if (interactor == null) return

        // Works on a new mutable copy, so adding the reason leaves the interactor's map unchanged.
        // A null reason, such as a throwable without a message, leaves the key out.
        val properties = interactor.checkoutProperties.toMutableMap().apply {
            reason?.let { put("failure_reason", it) }
        }

        val event = Event(
            "checkout",
            EventType.ActionFailed,
            properties,
        )

        analyticsTracker.trackIfEnabled(
            event,
            interactor.checkoutType,
            interactor.getSessionProperties(),
        )
    }
}
