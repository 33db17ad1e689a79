/*
 * Reports the applying or removing of a gift card to analytics and, on failure, to the user, and
 * builds navigation to the gift card summary dialog. In handle, isSelected picks the branch: true
 * adds the card and false removes it. Each branch sends a started event, calls the interactor,
 * then sends either a success event or a failure event. On failure it also clears loading, reports
 * the error and emits a toast. Every event goes through trackGiftCardEvent, which reads the
 * checkout interactor's properties, checkout type and session properties.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.GiftCardInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.getSessionProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Wraps adding and removing a gift card with analytics and error reporting. Exceptions from the
 * interactor, other than cancellation, are caught here and never rethrown.
 */
class CheckoutVMGiftCardHandler @Inject constructor(
    private val errorTracker: CheckoutErrorTracker,
    private val analyticsTracker: CheckoutAnalyticsTracker
) {
    /**
     * isSelected is the card's new state, so false means the user deselected it and the card is
     * removed.
     */
    suspend fun handle(
        interactor: GiftCardInteractor,
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
        isSelected: Boolean,
        sideEffect: MutableSharedFlow<CheckoutSideEffect>
    ) {
        // The event name is fixed once per branch so the started, success and failure events of
        // one attempt share the same name.
        if (!isSelected) {
            val eventName = "gift_card_removed"
            trackGiftCardEvent(
                eventName,
                EventType.ActionStarted,
                checkoutInteractor
            )
            try {
                interactor.removeGiftCard()
                trackGiftCardEvent(
                    eventName,
                    EventType.ActionSuccess,
                    checkoutInteractor
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown first so that a cancelled coroutine stops normally
                // instead of being tracked as a failure and shown as a toast.
                throw e
            } catch (e: Throwable) {
                trackGiftCardEvent(
                    eventName,
                    EventType.ActionFailed,
                    checkoutInteractor,
                    e.message
                )
                // Loading is cleared only on the failure path; after a successful call this
                // handler leaves the loading flag alone.
                checkoutInteractor.setLoading(false)
                errorTracker.track(e)
                // The toast text is the exception message, which may be null.
                sideEffect.emit(CheckoutSideEffect.OneTimeMessage.Toast(e.message))
            }
        } else {
            val eventName = "gift_card_applied"
            trackGiftCardEvent(
                eventName,
                EventType.ActionStarted,
                checkoutInteractor
            )
            try {
                interactor.addGiftCard()
                trackGiftCardEvent(
                    eventName,
                    EventType.ActionSuccess,
                    checkoutInteractor
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                trackGiftCardEvent(
                    eventName,
                    EventType.ActionFailed,
                    checkoutInteractor,
                    e.message
                )
                // The error steps here match the remove branch: failure event, loading off, error
                // report, then toast.
                checkoutInteractor.setLoading(false)
                errorTracker.track(e)
                sideEffect.emit(CheckoutSideEffect.OneTimeMessage.Toast(e.message))
            }
        }
    }

    /**
     * Only emits a navigation side effect; it reads the order and payment config from
     * interactor.data and the studio from interactor.param.
     */
    suspend fun <P : CheckoutParam, D : CheckoutInteractorState> onTotalClick(
        sideEffect: MutableSharedFlow<CheckoutSideEffect>,
        interactor: CheckoutInteractor<P, D>
    ) {
        sideEffect.emit(
            CheckoutSideEffect.Navigation.ToGiftCardSummaryDialog(
                interactor.data.order,
                interactor.param.studio,
                interactor.data.paymentConfig
            )
        )
    }

    private fun trackGiftCardEvent(
        name: String,
        eventType: EventType,
        interactor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
        reason: String? = null
    ) {
        // A reason is added to a new map from toMutableMap, so checkoutProperties itself is not
        // changed; for example, reason "declined" gives the checkout properties plus
        // failure_reason=declined.
        val props = if (reason != null) {
            interactor.checkoutProperties.toMutableMap().apply {
                set("failure_reason", reason)
            }
        } else {
            interactor.checkoutProperties
        }
        analyticsTracker.trackIfEnabled(
            Event(name, eventType, props),
            interactor.checkoutType,
            interactor.getSessionProperties()
        )
    }
}
