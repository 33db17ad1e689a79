/*
 * Fills in the pass-specific hooks of DefaultBeginCheckoutHandler, which receives the order,
 * payment, gift card and waiver dependencies and the enhancement flag. This class decides the
 * analytics properties for the book button click, when the showAdPayment condition holds, and the
 * key of the checkout button. The checkout flow itself, and the order in which it calls these
 * hooks, belong to the base class.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toMetadata
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultBeginCheckoutHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.pass.Pass
import java.math.BigDecimal
import javax.inject.Inject

/**
 * The state type is the general CheckoutInteractorState, not its Pass variant, so only fields that
 * all checkouts share are read here.
 */
class PassBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    checkoutOrder: CheckoutOrder,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : DefaultBeginCheckoutHandler<CheckoutParam.Pass, CheckoutInteractorState>(
    checkoutOrder,
    getApmPaymentDetails,
    apmGiftCardSplitPaymentSupport,
    signLiabilityWaiver,
    checkoutEnhancementEnabled
) {
    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.Pass,
        data: CheckoutInteractorState
    ): Map<String, Any> =
        getEventPropertiesForBookCTAClicked(param.pass, param.studio, data.order)

    /**
     * True only when something is left to pay after gift cards and no payment method is chosen
     * yet. For example, a total fully covered by a gift card comes out as zero from
     * calculateTotalWithGc and gives false. Any total also gives false once a method is set.
     */
    override fun showAdPaymentIf(
        param: CheckoutParam.Pass,
        state: CheckoutInteractorState
    ): Boolean = state.order.total.calculateTotalWithGc() > BigDecimal.ZERO
            && state.paymentMethod == null

    /**
     * Returns the same key for every param and state.
     */
    override fun getCheckoutCTAKey(
        param: CheckoutParam.Pass,
        state: CheckoutInteractorState
    ) = "buy_button"

    /**
     * The origin view is fixed to the quick book dialog. With no order, the order entry becomes an
     * empty map rather than null, and prepareForCheckoutFlow then formats the whole map.
     */
    private fun getEventPropertiesForBookCTAClicked(
        pass: Pass, studioLocation: StudioLocation,
        order: Order?
    ) = mapOf(
        "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG,
        "business" to studioLocation.toPropertiesMap(),
        "business_location" to studioLocation.toLocationPropertiesMap(),
        "catalog_item" to pass.toMetadata(legacyHandler, studioLocation),
        "order" to (order?.toPropertiesMap(
            legacyHandler,
            studioLocation = studioLocation
        ) ?: emptyMap())
    ).prepareForCheckoutFlow()
}
