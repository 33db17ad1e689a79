/*
 * Builds the checkout screen state for buying a pass and exposes it as a StateFlow. initialize
 * sets a state that holds only the header, built from the param. refreshUI then rebuilds every
 * section from the param and the interactor data, carrying over only the current loading flag.
 * setLoading and updateUI change the state in place through an atomic update. Each private builder
 * derives one section: header and location, family account, payment method, either fee or
 * gift-card total, the gift-card option, the liability waiver, and the bottom call to action.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.CheckoutParam.Pass
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PassBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.PassFamilyAccountUI
import com.lorrenor.featurecheckout.presentation.uistate.PassFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.PassHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.toPassFeeUI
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

class PassUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : UIHandler<Pass, CheckoutInteractorState.Pass, CheckoutUIState.Pass> {
    /**
     * Value held before initialize runs: not loading, and the fee, gift-card total, waiver and
     * gift-card payment sections are all null.
     */
    private val passUIState = MutableStateFlow(
        CheckoutUIState.Pass(
            loading = false,
            feeUI = null,
            gcTotalUI = null,
            liabilityWaiverUI = null,
            paymentGiftCardUi = null,
        )
    )

    override val uiState: StateFlow<CheckoutUIState.Pass> = passUIState.asStateFlow()

    /**
     * The distinct JVM name keeps this untyped overload apart from the override taking Pass on the
     * JVM. The cast throws ClassCastException if the param is not a Pass.
     */
    @JvmName("initializeFromParam")
    fun initialize(param: CheckoutParam) {
        initialize(param = param as Pass)
    }

    @JvmName("refreshUIFromParam")
    fun refreshUI(param: CheckoutParam, state: CheckoutInteractorState) {
        // Both casts throw if given a non-pass param or state, so callers must pair this handler
        // with pass checkout data only.
        refreshUI(param = param as Pass, data = state as CheckoutInteractorState.Pass)
    }

    override fun initialize(param: Pass) {
        initializePassUIState(param)
    }

    override fun refreshUI(
        param: Pass,
        data: CheckoutInteractorState.Pass,
    ) {
        // Builds a whole new state instead of copying the old one, so a field changed earlier
        // through updateUI is lost here; only loading survives a refresh.
        updateUI {
            CheckoutUIState.Pass(
                basicDetailsUI = getBasicDetailsUI(param, data),
                loading = it.loading,
                paymentUI = getPaymentsUI(data),
                bottomCtaUI = getBottomCtaUI(data),
                feeUI = getFeeUI(param, data),
                gcTotalUI = getGCTotalUI(data, param),
                liabilityWaiverUI = getLiabilityWaiverUI(data),
                paymentGiftCardUi = getPaymentsGiftCardUI(data, param),
            )
        }
    }

    override fun setLoading(loading: Boolean) {
        updateUI {
            it.copy(
                loading = loading,
            )
        }
    }

    override fun updateUI(update: (CheckoutUIState.Pass) -> CheckoutUIState.Pass) {
        // MutableStateFlow.update may run the lambda more than once under concurrent writes, so
        // the lambda should only compute the new state.
        passUIState.update(update)
    }

    private fun initializePassUIState(param: Pass) {
        // Plain assignment replaces the whole state, including resetting loading to false.
        passUIState.value = getPassUIStateWithBasicDetails(param)
    }

    /**
     * Family account stays null here because it needs interactor data that only refreshUI
     * receives.
     */
    private fun getPassUIStateWithBasicDetails(param: Pass) =
        CheckoutUIState.Pass(
            basicDetailsUI = PassBasicDetailsUI(
                headerUI = getHeaderUI(param),
                familyAccountUI = null,
            ),
            loading = false,
            feeUI = null,
            gcTotalUI = null,
            liabilityWaiverUI = null,
            paymentGiftCardUi = null,
        )

    private fun getBasicDetailsUI(
        param: Pass,
        data: CheckoutInteractorState.Pass,
    ) = PassBasicDetailsUI(
        headerUI = getHeaderUI(param),
        familyAccountUI = getFamilyAccountUI(param, data),
    )

    /**
     * When the studio has no locale this falls back to the device default; the fee, gift-card
     * total and gift-card balance use the same fallback.
     */
    private fun getHeaderUI(param: Pass) =
        PassHeaderUI(
            itemName = param.pass.name,
            location = getLocationText(param),
            sessionCount = param.pass.sessionCount,
            expiration = param.pass.expirationString,
            locale = param.studio.locale ?: Locale.getDefault(),
        )

    private fun getFamilyAccountUI(
        param: Pass,
        data: CheckoutInteractorState.Pass,
    ): PassFamilyAccountUI? {
        // Shown only when the account is a family type and the param also allows it; otherwise the
        // section is hidden.
        return if (data.isFamilyAccountType && param.showFamilyAccount) {
            PassFamilyAccountUI(
                memberName = data.selectedFamilyMemberName,
                isClickable = true,
            )
        } else {
            null
        }
    }
    /**
     * Examples: studioName null and name "Downtown" gives "Downtown"; both null gives an empty
     * string; "Main Hall" and "Downtown" give "Main Hall | Downtown"; equal names or a null name
     * give studioName alone. The first branch has already handled a null studioName before the
     * last branch reads it with !!.
     */
    private fun getLocationText(param: Pass): String {
        val studio = param.studio
        return when {
            studio.studioInfo.studioName == null -> studio.name ?: ""
            studio.name != null &&
                studio.studioInfo.studioName != studio.name ->
                "${(studio.studioInfo.studioName)} | ${studio.name}"

            else -> studio.studioInfo.studioName!!
        }
    }

    private fun getPaymentsUI(data: CheckoutInteractorState.Pass): PaymentUI {
        // Credit cards the payment config offers, used below only when the order has no
        // non-gift-card method.
        val creditCardPaymentMethods = data.paymentConfig.paymentMethods.filter {
            it.isCreditCard
        }
        // The first non-gift-card method on the order decides the result and returns early, so a
        // gift card alone never fills this section.
        data.order.paymentMethods.filterNot {
            it.isGiftCard
        }.firstOrNull()?.let {
            // Credit cards pick their icon by card type, other methods by their general type.
            val typeOfPayment = if (it.isCreditCard) it.cardType else it.type
            return it.toPaymentUI(
                ccIcon = legacyHandler.getCCIconResource(
                    cc = typeOfPayment,
                    isAccepted = true,
                ),
            )
        }

        // With no method chosen, a positive total after gift cards and no configured credit card
        // gives NotSelected; for example, a total of 20 with no cards offered. Every other case,
        // including cards offered but none chosen, gives NotRequired.
        return when {
            creditCardPaymentMethods.isEmpty() &&
                data.order.total.calculateTotalWithGc() > BigDecimal.ZERO ->
                PaymentUI.PaymentMethodNotSelected

            else -> PaymentUI.PaymentMethodNotRequired
        }
    }

    private fun getFeeUI(
        param: Pass,
        data: CheckoutInteractorState.Pass,
    ): PassFeeUI? {
        // Fee and gift-card total are mutually exclusive: any positive gift-card amount on the
        // order hides the fee and shows the gift-card total instead.
        if (data.order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO) return null
        val locale = param.studio.locale ?: Locale.getDefault()
        return data.order.total.toPassFeeUI(legacyHandler, locale)
    }

    private fun getGCTotalUI(
        data: CheckoutInteractorState.Pass,
        param: Pass,
    ): GiftCardGCTotalUI? {
        return if (data.order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO) {
            val locale = param.studio.locale ?: Locale.getDefault()
            data.order.total.toGiftCardTotalUI(
                legacyHandler = legacyHandler,
                locale = locale,
            )
        } else {
            null
        }
    }

    private fun getPaymentsGiftCardUI(
        data: CheckoutInteractorState.Pass,
        param: Pass,
    ): PaymentGiftCardUI? {
        // The gift-card option appears only when all of these hold: the config offers a gift card,
        // the APM check passes, the subtotal is positive (null counts as zero) and the balance is
        // positive.
        val giftCardPaymentMethod = data.paymentConfig.paymentMethods.firstOrNull { paymentMethod ->
            paymentMethod.isGiftCard
        }
        // True when the chosen method is not APM or is absent, or when split payment with APM is
        // enabled.
        val isNotApmPayment = data.paymentMethod?.isApm != true || apmGiftCardSplitPaymentSupport.isEnabled()

        if (!isNotApmPayment || giftCardPaymentMethod == null) return null

        val shouldShowGcComponent = (data.order.total.subtotal ?: BigDecimal.ZERO) > BigDecimal.ZERO
        return if (!shouldShowGcComponent) {
            null
        } else {
            // Balance is summed from the config's methods, not the order's, so it reflects what is
            // available rather than what is applied.
            val giftCardBalance =
                data.paymentConfig.paymentMethods.getGiftCardAmount()
            // Comparing with true turns a missing gift card on the order into false.
            val isGiftCardSelected = true == data.order.paymentMethods.firstOrNull {
                it.isGiftCard
            }?.isGiftCard
            if (giftCardBalance > BigDecimal.ZERO) {
                val locale = param.studio.locale ?: Locale.getDefault()
                val formattedBalance = legacyHandler.getFormattedCurrency(
                    price = giftCardBalance.toDouble(),
                    locale = locale,
                    showDecimal = true,
                )
                PaymentGiftCardUI(
                    amount = formattedBalance,
                    isSelected = isGiftCardSelected,
                )
            } else {
                null
            }
        }
    }

    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.Pass): LiabilityWaiverUI? {
        // The waiver is shown as content only with the enhancement flag on; with it off, a
        // required waiver is handled as a bottom-button prerequisite instead.
        return if (checkoutEnhancementEnabled()) {
            if (data.preRequisiteStatus.requireLiabilityRelease.required) {
                LiabilityWaiverUI.Content(
                    isSigned = data.isLiabilityWaiverAgreeSelected,
                )
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun getBottomCtaUI(data: CheckoutInteractorState.Pass): BottomCtaUI {
        val totalWithGc = data.order.total.calculateTotalWithGc()
        // Branch order sets priority: phone number, then waiver (flag off only), then APM, then
        // adding a card. For example, a total of 0 after gift cards with no payment method falls
        // through to Book.Card.
        return when {
            data.preRequisiteStatus.requirePhoneNumber.required ->
                BottomCtaUI.Prerequisite.PhoneNumber(useFTCTerms = false)

            !checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required ->
                BottomCtaUI.Prerequisite.LiabilityWaiver(useFTCTerms = false)

            data.paymentMethod?.isApm == true ->
                BottomCtaUI.Book.APM(
                    useFTCTerms = false,
                    timeout = legacyHandler.getPollingTimeOutForApm(),
                )

            totalWithGc > BigDecimal.ZERO && data.paymentMethod == null -> BottomCtaUI.AddCard(useFTCTerms = false)
            else -> BottomCtaUI.Book.Card(useFTCTerms = false)
        }
    }
}
