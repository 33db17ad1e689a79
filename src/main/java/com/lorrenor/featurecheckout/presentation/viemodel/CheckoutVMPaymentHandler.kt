/*
 * Handles the payment actions of the checkout view model: opening the card selection screen,
 * taking a new payment config and switching the default payment method. Each call works on
 * interactors the caller passes in and reports through the analytics tracker. When a method switch
 * fails, the failure also goes to the error tracker and reaches the side-effect flow as a toast.
 * Payment events are routed by whether the chosen method is a gift card.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.checkoutAnalyticsContext
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.sessionProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMPaymentHandler @Inject constructor(
    private val analyticsTracker: CheckoutAnalyticsTracker,
    private val errorTracker: CheckoutErrorTracker
) {
    suspend fun onPaymentClick(
        apmInteractor: ApmInteractor,
        paymentInteractor: PaymentInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>
    ) {
        // The click is tracked before the navigation side effect is emitted, so it is recorded
        // even if emitting suspends or is cancelled.
        trackChangePaymentCTAClickedEvent(paymentInteractor, interactor)

        // Everything the selection screen needs is read at click time: the current config, the
        // current default method, the studio and the hide-all flag from apmInteractor.
        sideEffectFlow.emit(
            CheckoutSideEffect.Navigation.ToCCSelectionScreen(
                paymentConfig = paymentInteractor.paymentConfig,
                chosenPaymentMethod = paymentInteractor.defaultPaymentMethod,
                studioLocation = interactor.studio,
                hideAllApm = apmInteractor.shouldHideAllApm(),
                param = interactor.param,
                eventContext = interactor.checkoutAnalyticsContext
            )
        )
    }

    suspend fun handleNewPaymentConfigAvailable(
        interactor: PaymentInteractor,
        paymentConfig: CheckoutPaymentConfig
    ) {
        // Plain delegation with no tracking or error handling, so any throw reaches the caller.
        interactor.setNewPaymentConfig(paymentConfig)
    }

    suspend fun handleNewPaymentMethodAvailable(
        paymentInteractor: PaymentInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        newCheckoutPaymentMethod: CheckoutPaymentMethod,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>
    ) {
        // Read once so that the started, success and failed events all go to the same event
        // family.
        val isGiftCard = newCheckoutPaymentMethod.isGiftCard
        trackPaymentEvent(
            eventType = EventType.ActionStarted,
            isGiftCard = isGiftCard,
            interactor = interactor,
            paymentMethodName = newCheckoutPaymentMethod.name,
        )
        // A throw from setNewDefaultPaymentMethod, or from the success tracking inside this block,
        // sends the flow to onFailure. In that case the failed event follows the started event; a
        // cancellation is rethrown instead.
        runCatching {
            paymentInteractor.setNewDefaultPaymentMethod(newCheckoutPaymentMethod)
            // Runs only when setNewDefaultPaymentMethod returned normally, so a success event
            // never follows a failed switch.
            trackPaymentEvent(
                eventType = EventType.ActionSuccess,
                isGiftCard = isGiftCard,
                interactor = interactor,
                paymentMethodName = newCheckoutPaymentMethod.name,
            )
        }.onFailure {
            if (it is CancellationException) throw it
            trackPaymentEvent(
                eventType = EventType.ActionFailed,
                isGiftCard = isGiftCard,
                interactor = interactor,
                paymentMethodName = newCheckoutPaymentMethod.name,
                failureReason = it.message,
            )
            // Only the failure path turns loading off here; the success path leaves the loading
            // flag as it is.
            interactor.setLoading(false)
            errorTracker.track(it)
            // The toast carries the exception message unchanged, and that message can be null.
            sideEffectFlow.emit(CheckoutSideEffect.OneTimeMessage.Toast(it.message))
        }
    }

    private fun trackPaymentEvent(
        eventType: EventType,
        isGiftCard: Boolean,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        paymentMethodName: String? = null,
        failureReason: String? = null,
    ) {
        // Gift-card events ignore paymentMethodName; only the selection event records which method
        // was picked.
        if (isGiftCard) {
            trackGiftCardAppliedEvent(
                eventType = eventType,
                interactor = interactor,
                failureReason = failureReason,
            )
        } else {
            trackPaymentMethodSelectionEvent(
                eventType = eventType,
                interactor = interactor,
                selectedPaymentMethodName = paymentMethodName,
                failureReason = failureReason,
            )
        }
    }

    private fun trackChangePaymentCTAClickedEvent(
        paymentInteractor: PaymentInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>
    ) {
        // Sent with track, whereas the selection and gift-card events below go through
        // trackIfEnabled.
        val event = Event(
            name = "edit_payment_method_button",
            type = EventType.Click,
            data = paymentInteractor.getPaymentEventPayload()
        )
        analyticsTracker.track(
            event,
            interactor.checkoutType,
            interactor.sessionProperties
        )
    }

    private fun trackPaymentMethodSelectionEvent(
        eventType: EventType,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        selectedPaymentMethodName: String? = null,
        failureReason: String? = null
    ) {
        // Keys are added after checkoutProperties, so they overwrite any entry with the same name.
        // For example, name N and reason R give checkoutProperties plus payment_method=N and
        // failure_reason=R. A started event from a caller that passes neither gets only
        // checkoutProperties.
        val payload = buildMap {
            putAll(interactor.checkoutProperties)
            if (selectedPaymentMethodName != null) {
                put(PAYMENT_METHOD_EVENT, selectedPaymentMethodName)
            }
            if (failureReason != null) {
                put(FAILURE_REASON_EVENT, failureReason)
            }
        }
        val event = Event(
            VIEW_NAME_EVENT,
            eventType,
            payload
        )
        analyticsTracker.trackIfEnabled(
            event,
            interactor.checkoutType,
            interactor.sessionProperties,
        )
    }

    private fun trackGiftCardAppliedEvent(
        eventType: EventType,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        failureReason: String? = null
    ) {
        // toMutableMap makes a copy, so adding failure_reason leaves the interactor's
        // checkoutProperties unchanged.
        val payload = interactor.checkoutProperties.toMutableMap().apply {
            if (failureReason != null) {
                put(FAILURE_REASON_EVENT, failureReason)
            }
        }
        val event = Event(
            VIEW_NAME_GIFT_CARD_EVENT,
            eventType,
            payload
        )
        analyticsTracker.trackIfEnabled(
            event,
            interactor.checkoutType,
            interactor.sessionProperties,
        )
    }

    /**
     * Event names and payload keys shared by the selection and gift-card events.
     */
    private companion object {
        const val VIEW_NAME_GIFT_CARD_EVENT = "gift_card_applied"
        const val VIEW_NAME_EVENT = "payment_method_selection"

        const val FAILURE_REASON_EVENT = "failure_reason"
        const val PAYMENT_METHOD_EVENT = "payment_method"
    }
}
