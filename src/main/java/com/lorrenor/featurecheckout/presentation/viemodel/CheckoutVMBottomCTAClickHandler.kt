/*
 * Turns taps on the checkout screen's bottom call-to-action into analytics events and one-shot
 * side effects for the UI. A Book tap records a click event and asks the checkout interactor to
 * begin checkout. The result is then routed to a navigation, a payment action, an interactor call
 * or the success handler. The class keeps no state of its own: every interactor and the
 * side-effect flow are passed in on each call, so the caller owns them. Paths that start a payment
 * (APM, Google Pay, success) also record a checkout-started event before anything is emitted.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.checkoutAnalyticsContext
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.sessionProperties
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackPaymentAuthorization
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Only the analytics tracker, the success handler and the enhancement flag are injected;
 * everything that varies per checkout arrives as method arguments.
 */
class CheckoutVMBottomCTAClickHandler @Inject constructor(
    private val analyticsTracker: CheckoutAnalyticsTracker,
    private val checkoutVMHandleSuccess: CheckoutVMHandleSuccess,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) {

    suspend fun handleBookClick(
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
        paymentsInteractor: PaymentInteractor,
        apmInteractor: ApmInteractor,
        ftcInteractor: FTCInteractor?,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        //tracked regardless of what happens after the user takes this action
        trackBookCTAClickedEvent(checkoutInteractor)
        // The click event above is sent before this suspending call, so it is recorded whatever
        // beginCheckout returns. The same interactors and flow are handed on unchanged to the
        // result routing.
        handleCheckoutResult(checkoutInteractor.beginCheckout(), checkoutInteractor, paymentsInteractor, apmInteractor, ftcInteractor, sideEffectFlow)
    }

    /** What a checkout's result leads to: from the Book tap, or from the checkout that a completed prerequisite begins. */
    suspend fun handleCheckoutResult(
        checkResult: CheckoutInteractorResult,
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
        paymentsInteractor: PaymentInteractor,
        apmInteractor: ApmInteractor,
        ftcInteractor: FTCInteractor?,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        // Each branch emits at most one side effect. The two NoAction results emit nothing and
        // track nothing, so the screen stays as it was.
        when (checkResult) {
            is CheckoutInteractorResult.SCAFailureResult.NoAction,
            is CheckoutInteractorResult.ApmFailureResult.NoAction,
                -> {
                // do nothing
            }

            is CheckoutInteractorResult.ApmFailureResult.ShowCancelledDialog -> {
                sideEffectFlow.emit(CheckoutSideEffect.Navigation.ToApmCancelledDialog)
            }

            is CheckoutInteractorResult.SCAFailureResult.ShowPurchaseNotCompleteDialog -> {
                sideEffectFlow.emit(CheckoutSideEffect.Navigation.ToPurchaseNotCompleteDialog)
            }

            is CheckoutInteractorResult.OpenApmPaymentDialog -> {
                // APM order is checkout-started, then payment-authorization started (reusing the
                // Book click properties), then the apm_payment_status event inside
                // openApmPaymentScreen, and only then the navigation. That makes three analytics
                // calls before the screen opens.
                trackCheckoutStartedEvent(checkoutInteractor)
                analyticsTracker.trackPaymentAuthorization(
                    checkoutInteractor,
                    EventType.ActionStarted,
                    checkoutInteractor.bookCTAClickedEventProperties
                )
                // apm payment starting
                openApmPaymentScreen(
                    checkoutInteractor,
                    apmInteractor,
                    checkResult,
                    sideEffectFlow
                )
            }

            is CheckoutInteractorResult.PrerequisiteRequired.PhoneNumberRequired -> {
                // The last argument is the negation of the enhancement flag: with the flag on the
                // phone number screen receives false, with it off it receives true.
                sideEffectFlow.emit(
                    CheckoutSideEffect.Navigation.ToPhoneNumberScreen(
                        checkResult.requirement,
                        checkoutInteractor.studio,
                        !checkoutEnhancementEnabled.invoke()
                    )
                )
            }

            is CheckoutInteractorResult.PrerequisiteRequired.LiabilityWaiverNotSignedError -> {
                // An unsigned waiver is handled inside the interactor itself, and no side effect
                // is emitted from here, unlike the navigate-to-sign case below.
                checkoutInteractor.handleLiabilityWaiverError()
            }

            is CheckoutInteractorResult.PrerequisiteRequired.LiabilityWaiverRequiredNavigateToSign -> {
                sideEffectFlow.emit(
                    CheckoutSideEffect.Navigation.ToLiabilityWaiverScreen(
                        checkResult.requirement,
                        checkoutInteractor.studio
                    )
                )
            }

            is CheckoutInteractorResult.AddPaymentMethod -> {
                // The card selection screen gets the payment config, the default method, whether
                // all APMs should be hidden, the checkout param and the analytics context. No
                // checkout-started event is tracked on this path.
                sideEffectFlow.emit(
                    CheckoutSideEffect.Navigation.ToCCSelectionScreen(
                        paymentsInteractor.paymentConfig,
                        paymentsInteractor.defaultPaymentMethod,
                        checkoutInteractor.studio,
                        apmInteractor.shouldHideAllApm(),
                        checkoutInteractor.param,
                        checkoutInteractor.checkoutAnalyticsContext,
                    )
                )
            }

            is CheckoutInteractorResult.Gpay -> {
                // Google Pay records the same two started events as the APM path, but no
                // apm_payment_status event. It then asks the UI to pay using the publishable key
                // and secret carried by the result.
                trackCheckoutStartedEvent(checkoutInteractor)
                analyticsTracker.trackPaymentAuthorization(
                    checkoutInteractor,
                    EventType.ActionStarted,
                    checkoutInteractor.bookCTAClickedEventProperties
                )
                sideEffectFlow.emit(
                    CheckoutSideEffect.PerformAction.PayWithGpay(
                        checkResult.publishableKey,
                        checkResult.secret
                    )
                )
            }

            is CheckoutInteractorResult.Success -> {
                // Success records only the checkout-started event, not a payment-authorization
                // event. Everything after that, including any side effects, is left to the success
                // handler.
                trackCheckoutStartedEvent(checkoutInteractor)
                checkoutVMHandleSuccess.handle(
                    checkResult,
                    ftcInteractor,
                    checkoutInteractor,
                    sideEffectFlow
                )
            }
        }
    }

    /**
     * Records the same Book click event as handleBookClick but never begins checkout. It only asks
     * the UI to call the business on the phone number carried by the intent.
     */
    suspend fun handleCallToBookClick(
        action: CheckoutUIIntent.UserActions.CallBusinessClick,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
    ) {
        trackBookCTAClickedEvent(checkoutInteractor)
        sideEffectFlow.emit(CheckoutSideEffect.PerformAction.CallBusiness(action.phoneNumber))
    }

    /**
     * Also counts as a Book click for analytics, then just closes the current dialog without
     * starting checkout.
     */
    suspend fun handleBookedSameTimeClick(
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
    ) {
        trackBookCTAClickedEvent(checkoutInteractor)
        sideEffectFlow.emit(CheckoutSideEffect.Navigation.CloseCurrentDialog)
    }

    /**
     * Goes through trackIfEnabled rather than track, so it takes a different tracker path from the
     * click and APM status events. The event name is fixed, and the data comes from the
     * interactor's checkout properties.
     */
    private fun trackCheckoutStartedEvent(
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
    ) {
        val event = Event("checkout", EventType.ActionStarted, checkoutInteractor.checkoutProperties)
        analyticsTracker.trackIfEnabled(
            event,
            checkoutInteractor.checkoutType,
            checkoutInteractor.sessionProperties
        )
    }

    /**
     * The event name comes from the interactor's checkoutKeyForAnalytics, so it differs between
     * checkouts, while the type is always Click. Its data is the same property set later reused
     * for payment-authorization events.
     */
    private fun trackBookCTAClickedEvent(
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
    ) {
        //Tracked when user taps `Book`
        val event = Event(
            name = checkoutInteractor.checkoutKeyForAnalytics,
            type = EventType.Click,
            data = checkoutInteractor.bookCTAClickedEventProperties
        )
        analyticsTracker.track(
            event,
            checkoutInteractor.checkoutType,
            checkoutInteractor.sessionProperties
        )
    }

    /**
     * Shared by the APM branch only: it records the APM status event and then emits exactly one
     * navigation, chosen by the result's subtype.
     */
    private suspend fun openApmPaymentScreen(
        checkoutInteractor: CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>,
        apmInteractor: ApmInteractor,
        checkResult: CheckoutInteractorResult.OpenApmPaymentDialog,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        // The properties come from the APM interactor rather than the checkout interactor, while
        // the checkout type and session properties still come from the checkout.
        val event = Event(
            "apm_payment_status",
            EventType.ActionStarted,
            apmInteractor.getApmEventProperties()
        )
        analyticsTracker.track(event, checkoutInteractor.checkoutType, checkoutInteractor.sessionProperties)
        sideEffectFlow.emit(
            when (checkResult) {
                is CheckoutInteractorResult.OpenApmPaymentDialog.Default -> {
                    // The default variant needs only the payment details result.
                    CheckoutSideEffect.Navigation.ToApmPaymentScreen(checkResult.getApmPaymentDetailsResult)
                }

                is CheckoutInteractorResult.OpenApmPaymentDialog.ForContract -> {
                    // The contract variant passes the contract in addition to the same payment
                    // details result, which leads to a separate navigation target.
                    CheckoutSideEffect.Navigation.ToApmPaymentScreenForContract(
                        checkResult.contract,
                        checkResult.getApmPaymentDetailsResult
                    )
                }
            }
        )
    }
}
