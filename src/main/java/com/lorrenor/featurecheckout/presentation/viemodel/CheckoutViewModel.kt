/*
 * Turns checkout UI intents into calls on a single checkout interactor and the handler objects
 * injected alongside it. The Initialize intent asks the initializer for that interactor and hands
 * it the state flow, the side-effect flow and viewModelScope. Every later intent reads the stored
 * interactor and checks which capability interfaces (payment, APM, FTC, SCA, gift card, family
 * account, payment options) it implements. It then passes the same object, under each of those
 * types, to the matching handler, or calls it directly. An intent that arrives before
 * initialisation, or whose interactor lacks a required interface, is dropped without any state
 * change or side effect. Each intent runs in its own coroutine in viewModelScope, and any failure
 * other than cancellation goes to the exception handler together with whatever interactor is
 * current.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FamilyAccountInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.GiftCardInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentOptionsInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAResultInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackCheckoutCancelled
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each injected handler covers one area of checkout behaviour, and the view model only decides
 * which handler runs and which typed views of the interactor it receives; the exception handler
 * and analytics tracker are used only by this class's private and internal helpers.
 */
class CheckoutViewModel @Inject constructor(
    internal val checkoutVMInteractorInitializer: CheckoutVMInteractorInitializer,
    internal val checkoutVMPaymentHandler: CheckoutVMPaymentHandler,
    internal val checkoutVMBottomCTAClickHandler: CheckoutVMBottomCTAClickHandler,
    internal val checkoutVMApmHandler: CheckoutVMApmHandler,
    internal val checkoutVMPrerequisitesHandler: CheckoutVMPrerequisitesHandler,
    internal val checkoutVMFTCScreenshotHandler: CheckoutVMFTCScreenshotHandler,
    private val checkoutVMExceptionHandler: CheckoutVMExceptionHandler,
    internal val checkoutVMSCAHandler: CheckoutVMSCAHandler,
    internal val checkoutVMGpayHandler: CheckoutVMGpayHandler,
    internal val checkoutVMGiftCardHandler: CheckoutVMGiftCardHandler,
    internal val checkoutVMFamilyAccountHandler: CheckoutVMFamilyAccountHandler,
    private val analyticsTracker: CheckoutAnalyticsTracker
) : ViewModel() {

    /**
     * Stays null until an Initialize intent's coroutine assigns it, and a later Initialize
     * replaces it. Handlers needing extra abilities get this same object after an `is` smart cast,
     * so one interactor can satisfy several parameters at once.
     */
    internal var interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>? = null
    /**
     * Starts as Idle, and this mutable flow is handed to the initializer, so updates come from
     * whatever the initializer wires up; nothing else in this class writes it.
     */
    internal val _uiState = MutableStateFlow<CheckoutUIState>(CheckoutUIState.Idle)
    val uiState = _uiState.asStateFlow()
    /**
     * Created with no replay and no extra buffer, so emit suspends until every current collector
     * has taken the event, and an event emitted while nothing is collecting is lost rather than
     * queued.
     */
    internal val sideEffects = MutableSharedFlow<CheckoutSideEffect>()
    val sideEffect = sideEffects.asSharedFlow()

    /**
     * Returns at once because the work is launched. viewModelScope's main dispatcher starts it
     * immediately, but once a handler suspends, another intent's coroutine can run before it
     * resumes, so intents are not strictly serialised.
     */
    fun intent(intent: CheckoutUIIntent) {
        launchWithExceptionHandling({
            when (intent) {
                is CheckoutUIIntent.Initialize -> {
                    // The initializer receives the state flow, the side-effect flow and the view
                    // model's scope, so whatever it builds can publish state and events through
                    // the same flows the UI observes.
                    interactor = checkoutVMInteractorInitializer.initialize(
                        intent.param,
                        _uiState,
                        sideEffects,
                        viewModelScope
                    )
                }

                is CheckoutUIIntent.UserActions.PaymentClick -> {
                    // Both checks must pass before paying. After the smart casts, the one object
                    // serves as APM, payment and base interactor, and an interactor lacking either
                    // interface makes the tap do nothing.
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentInteractor) return@launchWithExceptionHandling
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling

                    checkoutVMPaymentHandler.onPaymentClick(
                        apmInteractor = checkoutInteractor,
                        paymentInteractor = checkoutInteractor,
                        interactor = checkoutInteractor,
                        sideEffectFlow = sideEffects
                    )
                }

                is CheckoutUIIntent.ActionResult.NewPaymentConfigAvailable -> {
                    // A single safe cast covers two cases: `as?` yields null both when no
                    // interactor exists yet and when it is not a PaymentInteractor, and either
                    // case ends the intent.
                    val checkoutInteractor =
                        interactor as? PaymentInteractor ?: return@launchWithExceptionHandling
                    checkoutVMPaymentHandler.handleNewPaymentConfigAvailable(
                        interactor = checkoutInteractor,
                        paymentConfig = intent.paymentConfig
                    )
                }

                is CheckoutUIIntent.ActionResult.NewPaymentMethodSelected -> {
                    // Uses the same PaymentInteractor plus ApmInteractor requirement as the
                    // payment tap. The new method is applied only when both are present.
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentInteractor) return@launchWithExceptionHandling
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling

                    checkoutVMPaymentHandler.handleNewPaymentMethodAvailable(
                        paymentInteractor = checkoutInteractor,
                        interactor = checkoutInteractor,
                        newCheckoutPaymentMethod = intent.checkoutPaymentMethod,
                        sideEffectFlow = sideEffects
                    )
                }

                is CheckoutUIIntent.UserActions.BottomCTAClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentInteractor) return@launchWithExceptionHandling
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling
                    // For an FTC interactor, the screenshot side effect is requested before the
                    // booking handler is called. The booking handler then receives the FTC view,
                    // or null for interactors without FTC support.
                    if (checkoutInteractor is FTCInteractor) {
                        checkoutVMFTCScreenshotHandler.triggerSideEffect(
                            checkoutInteractor,
                            sideEffects
                        )
                    }
                    checkoutVMBottomCTAClickHandler.handleBookClick(
                        checkoutInteractor = checkoutInteractor,
                        paymentsInteractor = checkoutInteractor,
                        apmInteractor = checkoutInteractor,
                        ftcInteractor = checkoutInteractor as? FTCInteractor,
                        sideEffectFlow = sideEffects
                    )
                }

                is CheckoutUIIntent.ActionResult.PrerequisiteAction -> {
                    // Prerequisite results, call-to-book and liability actions need no extra
                    // interface and work with any initialised interactor; the checkout that a
                    // completed prerequisite begins goes on as the Book tap's does, which needs
                    // an interactor that takes payments.
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // The prerequisite handler is called before any payment interface is checked.
                    // An interactor without payment support still has its prerequisite handled,
                    // and only a non-null result goes on to the checkout step.
                    val checkResult = checkoutVMPrerequisitesHandler.handlePrerequisiteResult(
                        interactor = checkoutInteractor,
                        intent = intent,
                        sideEffectFlow = sideEffects
                    ) ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentInteractor) return@launchWithExceptionHandling
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling
                    // The same object is passed in four positions, the last as FTCInteractor or
                    // null, matching how the Book tap hands it over.
                    checkoutVMBottomCTAClickHandler.handleCheckoutResult(checkResult, checkoutInteractor,
                        checkoutInteractor, checkoutInteractor, checkoutInteractor as? FTCInteractor, sideEffects)
                }

                is CheckoutUIIntent.ActionResult.ApmResult -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // APM results need only ApmInteractor. FTC is optional and passed as null when
                    // unsupported.
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling

                    checkoutVMApmHandler.handleApmResult(
                        interactor = checkoutInteractor,
                        checkoutInteractor = checkoutInteractor,
                        result = intent,
                        sideEffectFlow = sideEffects,
                        ftcInteractor = checkoutInteractor as? FTCInteractor
                    )
                }

                is CheckoutUIIntent.UserActions.CrossButtonClick -> {
                    // Works even before initialisation; in that case only the dialog-close event
                    // is emitted.
                    handleCrossButtonClick()
                }

                is CheckoutUIIntent.UserActions.AlreadyBookedAtSameTimeClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // No capability interface is required, so any initialised interactor can
                    // handle the same-time booking tap.
                    checkoutVMBottomCTAClickHandler.handleBookedSameTimeClick(
                        sideEffectFlow = sideEffects,
                        checkoutInteractor = checkoutInteractor
                    )
                }

                is CheckoutUIIntent.UserActions.ServiceFeeInfoClick -> {
                    // This helper launches another coroutine of its own, so the dialog event is
                    // emitted from a separate coroutine, with its own exception handling.
                    handleServiceFeeInfoClick(intent)
                }

                is CheckoutUIIntent.ActionResult.FTCScreenShotResult -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // Screenshot results are ignored unless the interactor implements
                    // FTCInteractor, and that object is passed both as the interactor and as the
                    // FTC handler.
                    if (checkoutInteractor !is FTCInteractor) return@launchWithExceptionHandling
                    checkoutVMFTCScreenshotHandler.handleResult(
                        interactor = checkoutInteractor,
                        ftcHandler = checkoutInteractor,
                        result = intent
                    )
                }

                is CheckoutUIIntent.ActionResult.SCAAuthorisationResult -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // SCA outcomes need SCAResultInteractor. The FTC view is again passed as null
                    // when the interactor lacks that interface.
                    if (checkoutInteractor !is SCAResultInteractor) return@launchWithExceptionHandling
                    checkoutVMSCAHandler.handle(
                        scaResultInteractor = checkoutInteractor,
                        interactor = checkoutInteractor,
                        intent = intent,
                        sideEffectFlow = sideEffects,
                        ftcInteractor = checkoutInteractor as? FTCInteractor
                    )
                }

                is CheckoutUIIntent.ActionResult.Gpay -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is ApmInteractor) return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentInteractor) return@launchWithExceptionHandling
                    // The Google Pay handler is told it is on a contract only when the interactor
                    // is a ContractInteractor.
                    val isForContract = checkoutInteractor is ContractInteractor
                    checkoutVMGpayHandler.handle(
                        intent = intent,
                        apmInteractor = checkoutInteractor,
                        interactor = checkoutInteractor,
                        isForContract = isForContract,
                        paymentInteractor = checkoutInteractor,
                        sideEffectFlow = sideEffects,
                        ftcInteractor = checkoutInteractor as? FTCInteractor
                    )
                }

                is CheckoutUIIntent.UserActions.GiftCardClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // The gift card toggle requires GiftCardInteractor, and the selected flag from
                    // the intent is forwarded unchanged.
                    if (checkoutInteractor !is GiftCardInteractor) return@launchWithExceptionHandling
                    checkoutVMGiftCardHandler.handle(
                        interactor = checkoutInteractor,
                        checkoutInteractor = checkoutInteractor,
                        isSelected = intent.isSelected,
                        sideEffect = sideEffects
                    )
                }

                // GiftCardTotalClick is a singleton intent, matched by equality rather than `is`,
                // and it needs only an initialised interactor.
                CheckoutUIIntent.UserActions.GiftCardTotalClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    checkoutVMGiftCardHandler.onTotalClick(
                        sideEffect = sideEffects,
                        interactor = checkoutInteractor
                    )
                }

                // Family account taps are ignored unless the interactor implements
                // FamilyAccountInteractor.
                CheckoutUIIntent.UserActions.FamilyAccountClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is FamilyAccountInteractor) return@launchWithExceptionHandling
                    checkoutVMFamilyAccountHandler.onFamilyAccountClick(checkoutInteractor, sideEffects)
                }

                is CheckoutUIIntent.UserActions.CallBusinessClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    checkoutVMBottomCTAClickHandler.handleCallToBookClick(
                        action = intent,
                        sideEffectFlow = sideEffects,
                        checkoutInteractor = checkoutInteractor
                    )
                }

                // The dialog's payment options, current selection and gift card option are read
                // from the interactor at the moment of the tap, so the dialog reflects the state
                // at that time.
                CheckoutUIIntent.UserActions.PaymentOptionsClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentOptionsInteractor) return@launchWithExceptionHandling
                    sideEffects.emit(
                        CheckoutSideEffect.Navigation.ToPaymentOptionsDialog(
                            studioLocation = checkoutInteractor.param.studio,
                            paymentOptions = checkoutInteractor.getAllPaymentOption(),
                            selectedPaymentOption = checkoutInteractor.getSelectedPaymentOption(),
                            gcDetailForPO = checkoutInteractor.getGiftCardPaymentOption()
                        )
                    )
                }

                is CheckoutUIIntent.ActionResult.FamilyMemberSelected -> {
                    // The member id and name from the intent go to the family account handler
                    // unchanged.
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is FamilyAccountInteractor) return@launchWithExceptionHandling
                    checkoutVMFamilyAccountHandler.handleFamilyMemberSelected(
                        familyAccountInteractor = checkoutInteractor,
                        memberId = intent.memberId,
                        memberName = intent.memberName
                    )

                }

                is CheckoutUIIntent.ActionResult.PaymentOptionSelected -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is PaymentOptionsInteractor) return@launchWithExceptionHandling
                    // Called on the interactor directly, with no handler involved. The payment
                    // option and gift card flag come straight from the intent.
                    checkoutInteractor.onPaymentOptionSelected(
                        paymentOption = intent.paymentOptions,
                        isGcSelected = intent.isGcSelected
                    )
                }

                // Dismiss only resets the family member selection. For interactors without family
                // account support, and before initialisation, it has no effect.
                CheckoutUIIntent.UserActions.Dismiss -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    if (checkoutInteractor !is FamilyAccountInteractor) return@launchWithExceptionHandling
                    checkoutVMFamilyAccountHandler.resetFamilyMemberSelection(checkoutInteractor)
                }

                is CheckoutUIIntent.UserActions.OnLiabilityCheckChange -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // Any initialised interactor takes the waiver checkbox change directly.
                    checkoutInteractor.handleLiabilityWaiverCheckChange(intent.isChecked)
                }

                is CheckoutUIIntent.UserActions.OnLiabilityWaiverClick -> {
                    val checkoutInteractor = interactor ?: return@launchWithExceptionHandling
                    // The waiver screen receives the interactor's current prerequisite status and
                    // studio, read at the time of the tap.
                    sideEffects.emit(
                        CheckoutSideEffect.Navigation.ToLiabilityWaiverScreen(
                            requirement = checkoutInteractor.data.preRequisiteStatus,
                            studioLocation = checkoutInteractor.studio
                        )
                    )
                }
            }
        })
    }


    /**
     * Cancellation is tracked with the reason "user_dismissed" before the close event. If tracking
     * throws, the dialog is not closed and the error goes to the exception handler instead.
     */
    private suspend fun handleCrossButtonClick() {
        interactor?.let {
            analyticsTracker.trackCheckoutCancelled(it, "user_dismissed")
        }
        sideEffects.emit(CheckoutSideEffect.Navigation.CloseCurrentDialog)
    }

    /**
     * Passes the interactor as it is at failure time, which is null if the failure came before or
     * during initialisation.
     */
    internal suspend fun handleException(e: Throwable) {
        checkoutVMExceptionHandler.handleException(e, interactor, sideEffects)
    }


    /**
     * Emits the service fee dialog event with the fee value from the click intent.
     */
    private fun handleServiceFeeInfoClick(clickEvent: CheckoutUIIntent.UserActions.ServiceFeeInfoClick) {
        launchWithExceptionHandling({
            sideEffects.emit(
                CheckoutSideEffect.Navigation.ToServiceFeeInfoDialog(clickEvent.orderServiceFee)
            )
        })
    }


    // Any failure other than cancellation is passed to onFailure first, then to the shared
    // exception handler.
    private fun launchWithExceptionHandling(
        block: suspend () -> Unit,
        onSuccess: () -> Unit = {},
        onFailure: (Throwable) -> Unit = {}
    ) {
        // Each call starts an independent coroutine in viewModelScope. Two rapid intents therefore
        // run as separate jobs, and cancelling the scope cancels all of them.
        viewModelScope.launch {
            try {
                // onSuccess runs only if the block completes without throwing. An exception thrown
                // by onSuccess itself falls into the catch below and is treated like a block
                // failure.
                block()
                onSuccess()
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported, so scope cancellation ends the
                // coroutine normally instead of reaching the exception handler.
                throw e
            } catch (e: Throwable) {
                // The caller's onFailure runs first, then the shared handler. With the defaults
                // used here, only the shared handler does anything.
                onFailure(e)
                handleException(e)
            }
        }
    }
}
