package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetailsResult
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.BeginCheckoutHandler
import com.galrelor.payments.ApmPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import java.math.BigDecimal

/**
 * Shared checkout flow for every param and state type. begin() resolves one step per call, in this
 * order: phone number, waiver with the flag off, APM (after the waiver with the flag on), add
 * payment, waiver with the flag on, then checkout.
 */
abstract class DefaultBeginCheckoutHandler<T : CheckoutParam, D : CheckoutInteractorState>(
    private val checkoutOrder: CheckoutOrder,
    private val getApmPaymentDetails: GetApmPaymentDetails,
    private val apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    private val signLiabilityWaiver: SignLiabilityWaiver,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) : BeginCheckoutHandler<T, D> {

    /**
     * Assigned only when APM payment details are fetched in begin(). It stays null before that and
     * keeps its last value on later calls.
     */
    private var apmConfig: ApmPaymentConfig? = null

    protected abstract fun showAdPaymentIf(
        param: T,
        state: CheckoutInteractorState,
    ): Boolean

    abstract fun getCheckoutCTAKey(param: T, state: D): String

    override fun isApmPaymentRecurring(): Boolean {
        return super.isApmPaymentRecurring()
    }

    open fun getApmCheckoutResult(
        param: T,
        apmResult: GetApmPaymentDetailsResult,
    ): CheckoutInteractorResult.OpenApmPaymentDialog {
        return CheckoutInteractorResult.OpenApmPaymentDialog.Default(apmResult)
    }

    override suspend fun begin(param: T, state: D): CheckoutInteractorResult {
        val preRequisiteStatus: PrerequisiteFieldsStatus = state.preRequisiteStatus
        val method: CheckoutPaymentMethod? = state.paymentMethod
        if (preRequisiteStatus.requirePhoneNumber.required) {
            return CheckoutInteractorResult.PrerequisiteRequired.PhoneNumberRequired(
                preRequisiteStatus
            )
        }

        val checkoutEnhEnabled =
            checkoutEnhancementEnabled() // is true when checkout enhancement stuff should occur
        // With the flag off, the waiver sends the user to sign before any payment handling. With
        // it on, it is confirmed and signed on the page, before the APM payment or at checkout.
        if (!checkoutEnhEnabled && preRequisiteStatus.requireLiabilityRelease.required) {
            return CheckoutInteractorResult.PrerequisiteRequired.LiabilityWaiverRequiredNavigateToSign(
                preRequisiteStatus
            )
        }

        // Handle Apm payment method or GiftCards.
        if (method != null && method.isApm) {
            // The APM payment and the checkout after it wait for any required liability waiver to
            // be confirmed and signed.
            if (checkoutEnhEnabled && preRequisiteStatus.requireLiabilityRelease.required) {
                if (!state.isLiabilityWaiverAgreeSelected) {
                    return CheckoutInteractorResult.PrerequisiteRequired.LiabilityWaiverNotSignedError
                }
                signLiabilityWaiver(param.studio)
            }

            // If this total is zero or below, for example when gift cards cover the whole order,
            // checkout skips the APM dialog, but only when split payment support is enabled.
            val remainingTotalForApm: BigDecimal = state.order.total.calculateTotalWithGc()
            val applyZeroAmountForApm: Boolean =
                remainingTotalForApm <= BigDecimal.ZERO && apmGiftCardSplitPaymentSupport.isEnabled()

            // Check out directly when the total is zero and split payment is enabled.
            if (applyZeroAmountForApm) {
                return checkout(param, state)
            }

            val apmResult: GetApmPaymentDetailsResult = getApmPaymentDetails(
                studioLocation = param.studio,
                paymentMethod = method,
                order = state.order,
                isForRecurringPayment = isApmPaymentRecurring()
            )
            // Stored before the GooglePay branch, so getApmConfig() returns it for both kinds of
            // result.
            apmConfig = apmResult.apmPaymentDetails.config

            // GooglePay gets the key and secret straight from the config. Other APM types go
            // through getApmCheckoutResult(), which subclasses may override.
            if (method.type == "GooglePay") {
                return CheckoutInteractorResult.Gpay(
                    publishableKey = apmResult.apmPaymentDetails.config.publishKey,
                    secret = apmResult.apmPaymentDetails.config.clientSecret
                )
            } else {
                return getApmCheckoutResult(param, apmResult)
            }
        }

        // Handle an add payment request.
        if (showAdPaymentIf(param, state)) {
            return CheckoutInteractorResult.AddPaymentMethod
        }

        // Handle a confirm liability waiver request.
        if (checkoutEnhEnabled && preRequisiteStatus.requireLiabilityRelease.required && !state.isLiabilityWaiverAgreeSelected) {
            return CheckoutInteractorResult.PrerequisiteRequired.LiabilityWaiverNotSignedError
        }

        // Handle a confirm liability waiver request.
        if (checkoutEnhEnabled && preRequisiteStatus.requireLiabilityRelease.required && state.isLiabilityWaiverAgreeSelected) {
            // Signed before checkoutOrder runs. If signing throws, no checkout is attempted.
            signLiabilityWaiver(param.studio)
        }

        // Proceed to Checkout.
        return checkout(param, state)


    }

    override suspend fun checkout(param: T, state: D): CheckoutInteractorResult.Success {
        // Poll interval and timeout are fixed here and are not taken from param or state.
        checkoutOrder(
            studio = param.studio,
            paymentMethod = state.paymentMethod,
            pollTimeInMillis = 1000L,
            pollTimeoutInMillis = 10000L,
        )

        // Built from the state passed in, not from anything checkoutOrder returns.
        return CheckoutInteractorResult.Success.Generic(
            order = state.order,
            paymentMethod = state.paymentMethod,
            isFirstTimePurchase = state.isFirstTimePurchase,
        )
    }

    override fun getApmConfig(): ApmPaymentConfig? {
        return apmConfig
    }

    /**
     * Follows the order of checks in begin() for each flag value. With the flag off, the waiver
     * key wins over add card. With it on, add card comes first.
     */
    override fun getCheckoutCTAKeyForAnalytics(param: T, state: D): String {
        val preRequisiteStatus = state.preRequisiteStatus
        return when {
            // Fire this regardless of the checkout enhancement flag
            preRequisiteStatus.requirePhoneNumber.required -> "next_button"
            // Checkout enhancement enabled flow
            checkoutEnhancementEnabled() -> {
                when {
                    // if we need to add payment card, that is the primary CTA
                    showAdPaymentIf(
                        param,
                        state,
                    ) -> "add_card_button"
                    // if they need to review but not selected to confirm liability waiver
                    preRequisiteStatus.requireLiabilityRelease.required && !state.isLiabilityWaiverAgreeSelected -> {
                        "review_liability_waiver_button"
                    }

                    // otherwise, default to the checkout cta
                    else -> getCheckoutCTAKey(param, state)
                }
            }
            // Checkout enhancement disabled flow
            else -> {
                when {
                    preRequisiteStatus.requireLiabilityRelease.required -> "review_liability_waiver_button"
                    showAdPaymentIf(param, state) -> "add_card_button"
                    else -> getCheckoutCTAKey(param, state)
                }
            }
        }
    }
}
