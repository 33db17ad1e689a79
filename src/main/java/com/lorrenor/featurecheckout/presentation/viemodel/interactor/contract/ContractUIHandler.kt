/*
 * Owns the contract checkout screen state in one MutableStateFlow and builds each part of it from
 * the checkout param and interactor data. initialize replaces the whole state with only the basic
 * contract details, so it has to run before refreshUI. refreshUI then fills in payment, fee,
 * bottom CTA and liability waiver. Other handlers change single fields through updateUI. The
 * enhancement flag decides whether a required liability waiver is shown inline or as a bottom CTA
 * prerequisite.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI.AddCard
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI.Book
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI.Prerequisite
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ContractBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.getDurationUI
import com.lorrenor.featurecheckout.presentation.uistate.getRecurringUI
import com.lorrenor.featurecheckout.presentation.uistate.getRenewalUI
import com.lorrenor.featurecheckout.presentation.uistate.toPaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.toUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The enhancement flag is invoked on each refresh, not cached, so each refresh reads its current
 * value.
 */
class ContractUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : UIHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract, CheckoutUIState.Contract> {

    /**
     * This is the single source of UI state; it starts as an empty contract state until initialize
     * runs.
     */
    private val contractUIState = MutableStateFlow(CheckoutUIState.Contract())

    /**
     * This widened overload casts to the contract subtype and throws ClassCastException for any
     * other param. JvmName gives it a distinct JVM method name.
     */
    @JvmName("initializeFromParam")
    fun initialize(param: CheckoutParam) {
        initialize(param as CheckoutParam.Contract)
    }

    /**
     * Both casts throw ClassCastException unless the param and state are the contract subtypes.
     */
    @JvmName("refreshUIFromParam")
    fun refreshUI(param: CheckoutParam, state: CheckoutInteractorState) {
        refreshUI(param as CheckoutParam.Contract, state as CheckoutInteractorState.Contract)
    }

    /**
     * A read-only view is returned so callers can observe the state but must go through updateUI
     * to change it.
     */
    override val uiState: StateFlow<CheckoutUIState.Contract>
        get() = contractUIState.asStateFlow()

    override fun initialize(param: CheckoutParam.Contract) = initializeContractUIState(param)

    /**
     * Only these four fields are rebuilt; basic details and loading keep their current values.
     */
    override fun refreshUI(param: CheckoutParam.Contract, data: CheckoutInteractorState.Contract) {
        updateUI {
            it.copy(
                paymentUI = getPaymentsUI(param, data),
                bottomCtaUI = getBottomCtaUI(param, data),
                feeUI = getFeeUI(param, data),
                liabilityWaiverUI = getLiabilityWaiverUI(data)
            )
        }
    }

    override fun setLoading(loading: Boolean) {
        updateUI { it.copy(loading = loading) }
    }

    /**
     * MutableStateFlow.update retries the lambda if another update lands in between, so a lambda
     * passed here may run more than once and should only transform its input.
     */
    override fun updateUI(update: (CheckoutUIState.Contract) -> CheckoutUIState.Contract) {
        contractUIState.update { update(it) }
    }

    private fun initializeContractUIState(param: CheckoutParam.Contract) {
        // This assigns a whole new state rather than copying, so any loading, payment or CTA
        // values set earlier are dropped.
        contractUIState.value = getContractsUIStateWithBasicsDetails(legacyHandler, param)
    }

    /**
     * Builds the header, recurring, renewal and duration parts from the contract and studio only,
     * with no order data. The result is a fresh state in which only basicDetailsUI is set.
     */
    private fun getContractsUIStateWithBasicsDetails(
        legacyHandler: LegacyHandler, param: CheckoutParam.Contract
    ): CheckoutUIState.Contract {
        val header = ContractHeaderUI(
            header = param.contract.name,
            location = param.studio.name,
            startDate = param.contract.startDate
        )
        // The recurring text uses the studio locale, which may be null here and is passed as is.
        val recurring = param.contract.getRecurringUI(param.studio.locale, legacyHandler)
        val renewal = param.contract.getRenewalUI(param.ftcTerms)
        val duration = param.contract.getDurationUI()

        val contractOverviewUI = ContractBasicDetailsUI(
            headerUI = header,
            recurringUI = recurring,
            durationUI = duration,
            renewalUI = renewal
        )

        return CheckoutUIState.Contract(basicDetailsUI = contractOverviewUI)
    }

    private fun getPaymentsUI(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState.Contract
    ): PaymentUI = data.paymentMethod?.let { payment ->
        val cardHint = if (payment.isCreditCard) payment.cardType else payment.type
        val ccHint = legacyHandler.getCCIconResource(cardHint, true)

        payment.toPaymentUI(ccHint)
    } ?: PaymentUI.PaymentMethodNotSelected

    private fun getFeeUI(param: CheckoutParam.Contract, data: CheckoutInteractorState.Contract): ContractFeeUI =
        data.order.total.toUI(
            legacyHandler = legacyHandler,
            locale = param.studio.locale ?: Locale.getDefault()
        )

    /**
     * This returns Content only when the enhancement flag is on and the waiver is required;
     * otherwise it returns null. That is the inverse of the LiabilityWaiver branch in
     * getBottomCtaUI, so a required waiver appears in exactly one place.
     */
    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.Contract): LiabilityWaiverUI? = if (
        checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required
    ) {
        LiabilityWaiverUI.Content(isSigned = data.isLiabilityWaiverAgreeSelected)
    } else null

    /**
     * Branches are checked in order. For example, if the phone number and the waiver are both
     * required and the flag is off, the CTA asks for the phone number first. Once it is provided,
     * the CTA asks for the waiver.
     */
    private fun getBottomCtaUI(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState.Contract
    ): BottomCtaUI = param.ftcTerms.let { terms ->
        when {
            data.preRequisiteStatus.requirePhoneNumber.required -> Prerequisite.PhoneNumber(terms)
            // With the flag on, the waiver is handled by the inline waiver UI, and the CTA moves
            // on to payment.
            !checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required -> {
                Prerequisite.LiabilityWaiver(terms)
            }
            else -> {
                when {
                    // The APM check comes first; for a null method, `?.isApm == true` is false, so
                    // a null method falls through to AddCard.
                    data.paymentMethod?.isApm == true -> Book.APM(terms, legacyHandler.getPollingTimeOutForApm())
                    data.paymentMethod == null -> AddCard(terms)
                    else -> Book.Card(terms)
                }
            }
        }
    }
}
