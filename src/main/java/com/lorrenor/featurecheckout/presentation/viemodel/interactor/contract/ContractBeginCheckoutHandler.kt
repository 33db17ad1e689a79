/*
 * Supplies the contract-specific choices that DefaultBeginCheckoutHandler asks for when checkout
 * starts: the APM dialog result, the rule for showing the add-payment step, the CTA key, the
 * book-CTA analytics and whether APM payment is recurring. Every use case passed in goes straight
 * to the base class; only legacyHandler is kept here, for analytics.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.analytics.getEventPropertiesForBookCTAClicked
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetailsResult
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultBeginCheckoutHandler
import com.galrelor.analytics.OriginInfo

import javax.inject.Inject

/**
 * This handler is typed on the general CheckoutInteractorState, not its Contract subtype, so its
 * overrides read only fields that every state has, such as paymentMethod and order.
 */
class ContractBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    checkoutOrder: CheckoutOrder,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) : DefaultBeginCheckoutHandler<CheckoutParam.Contract, CheckoutInteractorState>(
    checkoutOrder,
    getApmPaymentDetails,
    apmGiftCardSplitPaymentSupport,
    signLiabilityWaiver,
    checkoutEnhancementEnabled,
) {

    /**
     * Pairs the fetched APM details with the contract from the param, so the dialog result always
     * carries that contract.
     */
    override fun getApmCheckoutResult(
        param: CheckoutParam.Contract,
        apmResult: GetApmPaymentDetailsResult,
    ): CheckoutInteractorResult.OpenApmPaymentDialog =
        CheckoutInteractorResult.OpenApmPaymentDialog.ForContract(param.contract, apmResult)

    /**
     * Returns true exactly when the state holds no payment method yet; the base class decides what
     * that triggers.
     */
    override fun showAdPaymentIf(param: CheckoutParam.Contract, state: CheckoutInteractorState) =
        state.paymentMethod == null

    /**
     * The same key is returned for every param and state.
     */
    override fun getCheckoutCTAKey(
        param: CheckoutParam.Contract,
        state: CheckoutInteractorState,
    ) = "buy_button"

    /**
     * The origin view is always QUICK_BOOK_DIALOG for contract book-CTA events.
     */
    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState,
    ): Map<String, Any> = getEventPropertiesForBookCTAClicked(
        originView = OriginInfo.OriginView.QUICK_BOOK_DIALOG,
        contract = param.contract,
        legacyHandler = legacyHandler,
        studioLocation = param.studio,
        order = data.order,
    )

    /**
     * APM payments for contracts are always flagged as recurring.
     */
    override fun isApmPaymentRecurring() = true
}
