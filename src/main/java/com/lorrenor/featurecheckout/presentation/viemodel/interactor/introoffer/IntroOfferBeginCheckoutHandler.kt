/*
 * Adapts DefaultBeginCheckoutHandler to intro-offer checkout by supplying the book-CTA analytics
 * properties, the rule for showing the add-payment prompt and the CTA key. Every injected use case
 * goes straight to the base constructor; legacyHandler is kept here only to build analytics maps.
 * The state type is the general CheckoutInteractorState, and these methods read only its order and
 * paymentMethod.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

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
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import java.math.BigDecimal
import javax.inject.Inject

class IntroOfferBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    checkoutOrder: CheckoutOrder,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) : DefaultBeginCheckoutHandler<CheckoutParam.IntroOffer, CheckoutInteractorState>(
    checkoutOrder,
    getApmPaymentDetails,
    apmGiftCardSplitPaymentSupport,
    signLiabilityWaiver,
    checkoutEnhancementEnabled
) {

    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.IntroOffer,
        data: CheckoutInteractorState
    ): Map<String, Any> {
        return getEventPropertiesForBookCTAClicked(param.introOffer, param.studio, data.order)
    }

    private fun getEventPropertiesForBookCTAClicked(
        introOffer: IntroOffer,
        studioLocation: StudioLocation,
        order: Order?,
    ): Map<String, Any> {
        // origin_view is fixed to QUICK_BOOK_DIALOG, whatever origin the param carries. When there
        // is no order, "order" holds an empty map rather than null.
        return prepareForCheckoutFlow(
            mapOf(
                "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG,
                "business" to studioLocation.toPropertiesMap(),
                "business_location" to studioLocation.toLocationPropertiesMap(),
                "catalog_item" to introOffer.toMetadata(legacyHandler, studioLocation),
                "order" to (order?.toPropertiesMap(legacyHandler, studioLocation) ?: emptyMap())
            )
        )
    }


    /**
     * True only when money is still owed after gift cards and no payment method is chosen. For
     * example, if calculateTotalWithGc gives 15 and paymentMethod is null, this returns true. If
     * it gives 0, the result is false even without a method, and any chosen method also makes it
     * false. param is not read.
     */
    override fun showAdPaymentIf(param: CheckoutParam.IntroOffer, state: CheckoutInteractorState): Boolean {
        val orderTotalAfterGc: BigDecimal = state.order.total.calculateTotalWithGc()
        return orderTotalAfterGc > BigDecimal.ZERO && state.paymentMethod == null
    }

    /**
     * The same key is returned for every param and state.
     */
    override fun getCheckoutCTAKey(param: CheckoutParam.IntroOffer, state: CheckoutInteractorState): String {
        return "buy_button"
    }
}
