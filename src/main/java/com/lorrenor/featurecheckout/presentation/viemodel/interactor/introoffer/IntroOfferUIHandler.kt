/*
 * Builds the intro-offer checkout screen state and publishes it as a StateFlow. initialize seeds
 * the state with only the header details from the param. refreshUI then rebuilds each screen
 * section from the param and the interactor state and copies them onto the current state, so
 * fields it does not set, such as loading, keep their values. Whether a gift card is on the order
 * decides between showing the fee breakdown and the gift-card total. A feature switch decides
 * whether the liability waiver appears inline or as the bottom button. setLoading and refreshUI
 * both write through updateUI.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.IntroOfferBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.IntroOfferFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.IntroOfferHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.toIntroOfferFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.toPaymentUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.galrelor.payments.getGiftCardAmount

import java.math.BigDecimal
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds no state besides _uiState; the injected collaborators supply icon resources, currency
 * formatting, the APM polling timeout and two feature switches.
 */
class IntroOfferUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : UIHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer, CheckoutUIState.IntroOffer> {
    /**
     * Starts as an empty default state until initialize replaces it.
     */
    private val _uiState = MutableStateFlow(
        CheckoutUIState.IntroOffer()
    )

    /**
     * Exposes a read-only view of _uiState, so callers can observe the state but cannot set it.
     */
    override val uiState: StateFlow<CheckoutUIState.IntroOffer>
        get() = _uiState.asStateFlow()

    /**
     * Call before refreshUI so the header can show before interactor data is ready.
     */
    override fun initialize(param: CheckoutParam.IntroOffer) {
        initializeIntroOfferUIState(param)
    }

    /**
     * The header is rebuilt from the param on every refresh as well, so it follows any change to
     * the param.
     */
    override fun refreshUI(
        param: CheckoutParam.IntroOffer,
        data: CheckoutInteractorState.IntroOffer
    ) {
        updateUI {
            it.copy(
                basicDetailsUI = getBasicDetailsUI(param),
                paymentUI = getPaymentsUI(data),
                feeUI = getFeeUI(param, data),
                bottomCtaUI = getBottomCtaUI(data),
                gcTotalUI = getGCTotalUI(data, param),
                liabilityWaiverUI = getLiabilityWaiverUI(data),
                paymentGiftCardUi = getPaymentsGiftCardUI(data, param)
            )
        }
    }

    override fun setLoading(loading: Boolean) {
        updateUI {
            it.copy(loading = loading)
        }
    }

    // Atomically replaces the state with the result of applying the update to the current value.
    override fun updateUI(update: (CheckoutUIState.IntroOffer) -> CheckoutUIState.IntroOffer) {
        _uiState.update { update(_uiState.value) }
    }

    /**
     * Assigning value outright discards the whole earlier state, including loading, unlike the
     * copy-based updateUI.
     */
    private fun initializeIntroOfferUIState(param: CheckoutParam.IntroOffer) {
        _uiState.value = getIntroOfferUIStateWithBasicDetails(param)
    }

    private fun getIntroOfferUIStateWithBasicDetails(param: CheckoutParam.IntroOffer): CheckoutUIState.IntroOffer {
        return CheckoutUIState.IntroOffer(
            basicDetailsUI = getBasicDetailsUI(param),
        )
    }

    private fun getBasicDetailsUI(param: CheckoutParam.IntroOffer): IntroOfferBasicDetailsUI {
        return IntroOfferBasicDetailsUI(
            headerUI = getHeaderUI(param)
        )
    }

    private fun getHeaderUI(param: CheckoutParam.IntroOffer): IntroOfferHeaderUI {
        val studioLocation = getLocationText(param)
        // Falls back to the device locale when the studio has none; the fee, gift-card total and
        // gift-card amount formatting use the same fallback.
        val locale = param.studioLocation.locale ?: Locale.getDefault()
        return IntroOfferHeaderUI(
            itemName = param.introOffer.name,
            location = studioLocation,
            sessionCount = param.introOffer.sessionCount,
            expiration = param.introOffer.expirationString,
            locale = locale
        )
    }

    /**
     * Example: studio "Core" with location "Downtown" gives "Core | Downtown"; both "Core" gives
     * "Core"; a null studio name and a null location name give "".
     */
    private fun getLocationText(param: CheckoutParam.IntroOffer): String {
        val studioLocation = param.studioLocation
        val studioName = studioLocation.studioInfo.studioName
        return when {
            studioName == null -> studioLocation.name.orEmpty()
            studioLocation.name == null || studioName == studioLocation.name -> studioName
            else -> "$studioName | ${studioLocation.name}"
        }
    }

    /**
     * A non-gift-card method already on the order wins. Its icon is looked up by cardType for
     * credit cards and by type otherwise.
     */
    private fun getPaymentsUI(data: CheckoutInteractorState.IntroOffer): PaymentUI {
        val allCreditCards = data.paymentConfig.paymentMethods.filter { it.isCreditCard }
        val selectedPaymentMethod = data.order.paymentMethods.firstOrNull { !it.isGiftCard }
        return when {
            selectedPaymentMethod != null -> selectedPaymentMethod.toPaymentUI(
                legacyHandler.getCCIconResource(
                    if (selectedPaymentMethod.isCreditCard) selectedPaymentMethod.cardType else selectedPaymentMethod.type,
                    true
                )
            )

            // With nothing selected, no saved credit cards and a gift-card-adjusted total of 20,
            // the screen asks for a method. A total of 0, or having any saved card, gives
            // NotRequired.
            allCreditCards.isEmpty() && data.order.total.calculateTotalWithGc() > BigDecimal.ZERO ->
                PaymentUI.PaymentMethodNotSelected

            else -> PaymentUI.PaymentMethodNotRequired
        }
    }

    private fun getFeeUI(
        param: CheckoutParam.IntroOffer,
        data: CheckoutInteractorState.IntroOffer
    ): IntroOfferFeeUI? {
        // The fee breakdown and the gift-card total section in getGCTotalUI are mutually
        // exclusive. Any positive gift-card amount on the order hides the fee and shows the
        // gift-card total instead.
        val giftCardAmount = data.order.paymentMethods.getGiftCardAmount()
        return if (giftCardAmount > BigDecimal.ZERO) {
            null
        } else {
            data.order.total.toIntroOfferFeeUI(legacyHandler, param.studioLocation.locale ?: Locale.getDefault())
        }
    }

    private fun getGCTotalUI(
        data: CheckoutInteractorState.IntroOffer,
        param: CheckoutParam.IntroOffer
    ): GiftCardGCTotalUI? {
        val giftCardAmount = data.order.paymentMethods.getGiftCardAmount()
        return if (giftCardAmount > BigDecimal.ZERO) {
            data.order.total.toGiftCardTotalUI(
                legacyHandler,
                param.studioLocation.locale ?: Locale.getDefault()
            )
        } else {
            null
        }
    }

    private fun getPaymentsGiftCardUI(
        data: CheckoutInteractorState.IntroOffer,
        param: CheckoutParam.IntroOffer
    ): PaymentGiftCardUI? {
        val giftCard = data.paymentConfig.paymentMethods.firstOrNull { it.isGiftCard }
        // An APM payment hides the gift-card option unless split payment with APM is enabled.
        val skipGiftCard =
            data.paymentMethod?.isApm == true && apmGiftCardSplitPaymentSupport.isEnabled().not()
        // A null subtotal counts as zero, so an order with no subtotal gets no gift-card row.
        return if (skipGiftCard || giftCard == null || (
                data.order.total.subtotal ?: BigDecimal.ZERO
            ) <= BigDecimal.ZERO
        ) {
            null
        } else {
            // The amount shown comes from the configured payment methods, while the selected flag
            // comes from whether the order itself carries a gift card.
            val giftCardAmount = data.paymentConfig.paymentMethods.getGiftCardAmount()
            val giftCardSelected = data.order.paymentMethods.firstOrNull {
                it.isGiftCard
            } != null
            if (giftCardAmount > BigDecimal.ZERO) {
                val giftCardAmountFormatted = legacyHandler.getFormattedCurrency(
                    price = giftCardAmount.toDouble(),
                    locale = param.studioLocation.locale ?: Locale.getDefault(),
                    showDecimal = true
                )
                PaymentGiftCardUI(
                    amount = giftCardAmountFormatted,
                    isSelected = giftCardSelected
                )
            } else {
                null
            }
        }
    }

    /**
     * The waiver shows inline only when the enhancement switch is on; with it off, getBottomCtaUI
     * turns the requirement into a prerequisite button instead.
     */
    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.IntroOffer): LiabilityWaiverUI? {
        return if (
            checkoutEnhancementEnabled() &&
            data.preRequisiteStatus.requireLiabilityRelease.required
        ) {
            LiabilityWaiverUI.Content(isSigned = data.isLiabilityWaiverAgreeSelected)
        } else {
            null
        }
    }

    /**
     * Checks run in priority order: phone number, then the waiver when the switch is off, then
     * APM, then the need for a card. Example: a total of 15 with no payment method gives AddCard,
     * while a total of 0 with no method falls through to Book.Card.
     */
    private fun getBottomCtaUI(data: CheckoutInteractorState.IntroOffer): BottomCtaUI {
        val total = data.order.total.calculateTotalWithGc()
        return when {
            data.preRequisiteStatus.requirePhoneNumber.required -> BottomCtaUI.Prerequisite.PhoneNumber(
                useFTCTerms = false
            )

            checkoutEnhancementEnabled().not() &&
                data.preRequisiteStatus.requireLiabilityRelease.required -> {
                BottomCtaUI.Prerequisite.LiabilityWaiver(useFTCTerms = false)
            }

            // An APM book button carries the polling timeout from legacyHandler; the total is not
            // checked for APM.
            data.paymentMethod?.isApm == true -> BottomCtaUI.Book.APM(
                useFTCTerms = false, timeout = legacyHandler.getPollingTimeOutForApm()
            )

            total > BigDecimal.ZERO && data.paymentMethod == null -> BottomCtaUI.AddCard(useFTCTerms = false)
            else -> BottomCtaUI.Book.Card(useFTCTerms = false)
        }
    }
}
