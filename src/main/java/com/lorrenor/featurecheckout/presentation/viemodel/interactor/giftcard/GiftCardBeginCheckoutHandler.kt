/*
 * Supplies the gift-card-specific pieces of the shared begin-checkout flow: the analytics
 * properties sent when the book button is tapped, the rule for showing an alternative payment
 * option, and the checkout button key. Checkout work itself stays in the base handler, which
 * receives every use case. This class keeps only legacyHandler, which it uses to build analytics
 * maps from the gift card, studio and order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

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
import com.galrelor.giftcard.GiftCard
import com.galrelor.order.Order

import java.math.BigDecimal

import javax.inject.Inject

class GiftCardBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    checkoutOrder: CheckoutOrder,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : DefaultBeginCheckoutHandler<CheckoutParam.GiftCard, CheckoutInteractorState>(
    checkoutOrder = checkoutOrder,
    getApmPaymentDetails = getApmPaymentDetails,
    apmGiftCardSplitPaymentSupport = apmGiftCardSplitPaymentSupport,
    signLiabilityWaiver = signLiabilityWaiver,
    checkoutEnhancementEnabled = checkoutEnhancementEnabled
) {

    /**
     * Only the gift card and studio from the param and the order from the state feed the
     * properties.
     */
    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.GiftCard,
        data: CheckoutInteractorState
    ): Map<String, Any> {
        return getEventPropertiesForBookCTAClicked(param.giftCard, param.studio, data.order)
    }

    private fun getEventPropertiesForBookCTAClicked(
        giftCard: GiftCard,
        studioLocation: StudioLocation,
        order: Order?
    ): Map<String, Any> {
        // The origin view is fixed to the quick book dialog for every event built here.
        val originView = OriginInfo.OriginView.QUICK_BOOK_DIALOG
        val businessMap = studioLocation.toPropertiesMap()
        val businessLocationMap = studioLocation.toLocationPropertiesMap()
        val catalogItemMap = giftCard.toMetadata(
            legacyHandler = legacyHandler,
            studioLocation = studioLocation
        )
        // A missing order becomes an empty map, so the order key is always present, unlike the APM
        // handler, which puts null.
        val orderMap = order?.toPropertiesMap(
            legacyHandler = legacyHandler,
            studioLocation = studioLocation
        ) ?: mapOf()
        return mapOf(
            "origin_view" to originView,
            "business" to businessMap,
            "business_location" to businessLocationMap,
            "catalog_item" to catalogItemMap,
            "order" to orderMap
        ).prepareForCheckoutFlow()
    }

    override fun showAdPaymentIf(
        param: CheckoutParam.GiftCard,
        state: CheckoutInteractorState
    ): Boolean {
        // True only when no payment method is selected and the total from calculateTotalWithGc is
        // above zero. For example, a remaining 12.50 with no method gives true, while 0 gives
        // false even with no method.
        return state.order.total.calculateTotalWithGc() > BigDecimal.ZERO &&
                state.paymentMethod == null
    }

    /**
     * The key is the same constant for every param and state.
     */
    override fun getCheckoutCTAKey(
        param: CheckoutParam.GiftCard,
        state: CheckoutInteractorState
    ): String {
        return "buy_button"
    }
}
