/*
 * Finishes a successful checkout by running follow-up steps in a fixed order and reporting the
 * results through side effects. handle tracks success analytics, confirms the FTC contract upload
 * when an FTC interactor is given, may emit a gift card balance toast and pause, and then emits
 * the success side effect. The interactor supplies the studio, analytics properties and checkout
 * type, and the caller owns the flow that receives the side effects.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.BookingInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.getSessionProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.payments.getGiftCardAmount
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject

/**
 * Pause length in milliseconds between the balance toast and the final side effect.
 */
private const val SNACKBAR_SHORT_MS = 2000L

class CheckoutVMHandleSuccess @Inject constructor(
    private val userRepository: UserRepository,
    private val ftcRepository: CheckoutFTCRepository,
    private val analyticsTracker: CheckoutAnalyticsTracker,
) {
    suspend fun handle(
        success: CheckoutInteractorResult.Success,
        ftcInteractor: FTCInteractor?,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        trackCheckoutSuccessEvent(interactor)
        ftcInteractor?.let {
            confirmFtcUpload(ftcInteractor, interactor)
        }
        // Only a positive gift card charge shows the toast. The leftover is the gift card amount
        // in the payment methods minus this charge, so 50 available and 20 charged gives 30.
        success.order.total.giftCardAmount?.takeIf { it > BigDecimal.ZERO }?.also {
            val leftoverBalance = success.order.paymentMethods.getGiftCardAmount() - it
            sideEffectFlow.emit(
                CheckoutSideEffect.OneTimeMessage.GiftCardBalanceToast(
                    leftoverBalance.toDouble(),
                    interactor.studio.locale ?: Locale.getDefault(),
                ),
            )
            // Give the balance toast time to show before completing
            delay(SNACKBAR_SHORT_MS)
        }
        // Emitted last, so any balance toast and its pause always come before it.
        sideEffectFlow.emit(success.toSideEffect())
    }

    private suspend fun confirmFtcUpload(
        ftcHandler: FTCInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
    ) {
        val ftcEnabled = ftcRepository.isFtcEnabled(interactor.studio)
        // With FTC disabled for the studio, neither the tracking data nor the user ID is fetched.
        if (!ftcEnabled) return
        val ftcTrackingData = ftcHandler.getFtcData()
        val currentUserId = userRepository.getUserId()
        // The user ID is passed in its string form alongside the FTC tracking data.
        ftcRepository.confirmContractUpload(
            ftcTrackingData,
            currentUserId.toString(),
        )
    }

    /**
     * The checkout and booking events are decided independently. A booking interactor that also
     * triggers checkout events sends both, and both use one shared set of session properties.
     */
    private fun trackCheckoutSuccessEvent(interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>) {
        val checkoutEvent = if (interactor.triggerCheckoutEvent()) {
            Event(
                "checkout",
                EventType.ActionSuccess,
                interactor.checkoutProperties,
            )
        } else {
            null
        }

        val bookingEvent = if (interactor is BookingInteractor) {
            Event(
                "booking",
                EventType.ActionSuccess,
                interactor.checkoutProperties,
            )
        } else {
            null
        }

        val sessionProperties = interactor.getSessionProperties()
        checkoutEvent?.let {
            analyticsTracker.track(
                it,
                interactor.checkoutType,
                sessionProperties,
            )
        }
        bookingEvent?.let {
            analyticsTracker.track(
                it,
                interactor.checkoutType,
                sessionProperties,
            )
        }
    }
}
