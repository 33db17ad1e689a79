/*
 * Builds and holds the gift card checkout screen's UI state and exposes it as a read-only
 * StateFlow. initialize replaces the whole state with a header built from the checkout param.
 * refreshUI then derives the payment row, bottom button, fee, gift card total, liability waiver
 * and gift card balance from interactor state and copies them into the current state. Because
 * refreshUI copies only those six fields, the header survives only if initialize ran first. Every
 * amount is formatted with the studio locale, falling back to the device default.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.toPaymentUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.payments.getGiftCardAmount

import java.math.BigDecimal
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GiftCardUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) : UIHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard, CheckoutUIState.GiftCard> {

    /**
     * The only writable copy of the state; callers see it through uiState and change it through
     * updateUI.
     */
    private val giftCardUIState = MutableStateFlow(CheckoutUIState.GiftCard())
    override val uiState: StateFlow<CheckoutUIState.GiftCard>
        get() = giftCardUIState.asStateFlow()

    override fun initialize(param: CheckoutParam.GiftCard) {
        initializeGiftCardUIState(param)
    }

    override fun refreshUI(param: CheckoutParam.GiftCard, data: CheckoutInteractorState.GiftCard) {
        // All six pieces are built inside the update lambda, so they are read and copied against
        // the same current value. MutableStateFlow.update retries the lambda on concurrent writes,
        // so these getters can run more than once per refresh.
        updateUI {
            val paymentsUI = getPaymentsUI(data)
            val bottomCta = getBottomCtaUI(data)
            val feeUI = getFeeUI(param, data)
            val totalUI = getGCTotalUI(data, param)
            val liabilityWaiverUI = getLiabilityWaiverUI(data)
            val paymentsGiftCardUI = getPaymentsGiftCardUI(data, param)

            it.copy(
                paymentUI = paymentsUI,
                bottomCtaUI = bottomCta,
                feeUI = feeUI,
                gcTotalUI = totalUI,
                liabilityWaiverUI = liabilityWaiverUI,
                paymentGiftCardUi = paymentsGiftCardUI
            )
        }
    }

    private fun getGCTotalUI(
        data: CheckoutInteractorState.GiftCard,
        param: CheckoutParam.GiftCard
    ): GiftCardGCTotalUI? {
        // A positive gift card amount on the order's payment methods means a gift card is applied,
        // so the total is shown and getFeeUI returns null. For example, 25 gives a total and no
        // fee, while 0 gives a fee and no total.
        val amount = data.order.paymentMethods.getGiftCardAmount()
        return if (amount > BigDecimal.ZERO) {
            val locale = param.studio.locale ?: Locale.getDefault()
            return data.order.total.toGiftCardTotalUI(legacyHandler, locale)
        } else null
    }

    private fun getPaymentsGiftCardUI(
        data: CheckoutInteractorState.GiftCard,
        param: CheckoutParam.GiftCard
    ): PaymentGiftCardUI? {

        val setUpGiftCardPaymentMethod = data.paymentConfig.paymentMethods.firstOrNull { it.isGiftCard }
        val preSelectedPaymentMethod = data.paymentMethod
        // No balance row is shown for a preselected APM method when split payment with gift cards
        // is off, or when no gift card method is configured.
        if ((preSelectedPaymentMethod?.isApm == true && !apmGiftCardSplitPaymentSupport.isEnabled()) || setUpGiftCardPaymentMethod == null)
            return null
        // The balance comes from the configured methods, while the selected flag checks whether
        // the order already carries a gift card method.
        val amount = data.paymentConfig.paymentMethods.getGiftCardAmount()
        val isGiftCardSelected = data.order.paymentMethods.firstOrNull { it.isGiftCard } != null
        if (amount > BigDecimal.ZERO) {
            val locale = param.studio.locale ?: Locale.getDefault()
            val gcText =
                legacyHandler.getFormattedCurrency(amount.toDouble(), locale, true)
            return PaymentGiftCardUI(gcText, isGiftCardSelected)
        } else return null
    }

    override fun setLoading(loading: Boolean) {
        updateUI { it.copy(loading = loading) }
    }

    override fun updateUI(update: (CheckoutUIState.GiftCard) -> CheckoutUIState.GiftCard) {
        giftCardUIState.update(update)
    }

    private fun initializeGiftCardUIState(param: CheckoutParam.GiftCard) {
        // Assigning the value discards any loading flag or refreshed pieces already in the state.
        giftCardUIState.value = getGiftCardUIStateWithBasicDetails(legacyHandler, param)
    }

    private fun getGiftCardUIStateWithBasicDetails(
        legacyHandler: LegacyHandler,
        param: CheckoutParam.GiftCard
    ): CheckoutUIState.GiftCard {
        // Shows "<studio> | <location>" when both are known and differ
        val studioName = with(param.studio) {
            // For example, "Downtown Yoga" with name "Main St" gives "Downtown Yoga | Main St",
            // and equal names give only the studio name. A null studio name falls back to name or
            // an empty string, and that first branch rules out null before the !! is reached.
            when {
                studioInfo.studioName == null -> name.orEmpty()
                name != null && studioInfo.studioName != name -> "${studioInfo.studioName} | $name"
                else -> studioInfo.studioName!!
            }
        }
        val locale = param.studio.locale ?: Locale.getDefault()
        val giftCardHeaderUI = GiftCardHeaderUI(
            itemName = param.giftCard.name,
            location = studioName,
            locale = locale,
            formattedCurrency = legacyHandler.getFormattedCurrency(param.giftCard.creditAmount.toDouble(), locale, true),
            expiration = param.giftCard.expirationString
        )
        val basicDetails = GiftCardBasicDetailsUI(giftCardHeaderUI)
        return CheckoutUIState.GiftCard(
            basicDetailsUI = basicDetails
        )
    }

    private fun getPaymentsUI(data: CheckoutInteractorState.GiftCard): PaymentUI {
        // The first order method that is not a gift card is treated as the user's chosen method.
        val preSelectedPaymentMethod =
            data.order.paymentMethods.firstOrNull { it.isGiftCard.not() }

        val validGiftCardPaymentMethod =
            data.paymentConfig.paymentMethods.filter { it.isCreditCard }

        // A chosen method always wins. Otherwise "not selected" appears only when no credit card
        // is configured and something is still owed after the gift card, and every other case is
        // "not required".
        if (preSelectedPaymentMethod != null) {
            val type =
                with(preSelectedPaymentMethod) { if (isCreditCard) cardType else type }
            return preSelectedPaymentMethod.toPaymentUI(
                legacyHandler.getCCIconResource(
                    cc = type,
                    isAccepted = true
                )
            )
        } else if (validGiftCardPaymentMethod.isEmpty() && data.order.total.calculateTotalWithGc() > BigDecimal.ZERO) {
            return PaymentUI.PaymentMethodNotSelected
        }
        return PaymentUI.PaymentMethodNotRequired
    }

    private fun getFeeUI(
        param: CheckoutParam.GiftCard,
        data: CheckoutInteractorState.GiftCard
    ): GiftCardFeeUI? {
        val amount = data.order.paymentMethods.getGiftCardAmount()
        // The fee is shown only when the order carries no positive gift card amount, the
        // complement of getGCTotalUI.
        return if (amount <= BigDecimal.ZERO) {
            val total = data.order.total
            val locale = param.studio.locale ?: Locale.getDefault()
            return total.toGiftCardFeeUI(legacyHandler, locale)
        } else null
    }

    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.GiftCard): LiabilityWaiverUI? {
        // With the enhancement on, the waiver is shown inline as a checkbox. With it off,
        // getBottomCtaUI asks for it through the button instead.
        return if (checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required) {
            LiabilityWaiverUI.Content(data.isLiabilityWaiverAgreeSelected)
        } else null
    }

    private fun getBottomCtaUI(data: CheckoutInteractorState.GiftCard): BottomCtaUI {
        // Branches are checked in priority order: a required phone number blocks everything, then
        // the waiver when the enhancement is off, and only then the payment-based choice.
        return when {
            data.preRequisiteStatus.requirePhoneNumber.required -> {
                BottomCtaUI.Prerequisite.PhoneNumber(false)
            }

            !checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required -> {
                BottomCtaUI.Prerequisite.LiabilityWaiver(false)
            }

            else -> {
                val paymentMethod = data.paymentMethod
                when {
                    // APM wins first. Add card appears when money is still owed after the gift
                    // card and no method is set. Otherwise the button books by card, including
                    // when nothing is owed.
                    paymentMethod?.isApm == true -> BottomCtaUI.Book.APM(useFTCTerms = false, timeout = legacyHandler.getPollingTimeOutForApm())
                    data.order.total.calculateTotalWithGc() > BigDecimal.ZERO && data.paymentMethod == null ->
                        BottomCtaUI.AddCard(false)

                    else -> BottomCtaUI.Book.Card(false)
                }
            }
        }
    }
}
