/*
 * Connects the gift-card handlers, the initializer, both repositories and the UI handler to
 * DefaultInteractorWithGiftCardPayment for gift-card checkout. It also provides what that base
 * class needs for this flow: the analytics property maps, the GIFT_CARD checkout type and the UI
 * reaction to a liability-waiver error. Both analytics maps are built from the base class's param
 * and its current data.order. The legacy handler is the only extra dependency, and it is used only
 * for converting the gift card and order into analytics metadata.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toMetadata
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.DefaultInteractorWithGiftCardPayment
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.commondomain.StudioLocation
import com.galrelor.giftcard.GiftCard
import com.galrelor.order.Order
import javax.inject.Inject

/**
 * Only legacyHandler is kept as a field. Every other dependency is handed to the base class, which
 * owns the handlers and repositories.
 */
class GiftCardInteractor @Inject constructor(
    private val legacyHandler: LegacyHandler,
    giftCardHandler: DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>,
    uiHandler: GiftCardUIHandler,
    initializerHandler: GiftCardInitializer,
    paymentHandler: DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>,
    beginCheckoutHandler: GiftCardBeginCheckoutHandler,
    prerequisiteHandler: DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>,
    apmHandler: GiftCardApmHandler,
    scaResultHandler: GiftCardSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractorWithGiftCardPayment<
    CheckoutParam.GiftCard,
    CheckoutInteractorState.GiftCard,
    CheckoutUIState.GiftCard>(
    giftCardHandler = giftCardHandler,
    uiHandler = uiHandler,
    initializerHandler = initializerHandler,
    paymentHandler = paymentHandler,
    beginCheckoutHandler = beginCheckoutHandler,
    prerequisiteHandler = prerequisiteHandler,
    apmHandler = apmHandler,
    scaResultHandler = scaResultHandler,
    orderRepository = orderRepository,
    userRepository = userRepository
) {

    /**
     * This getter rebuilds the map on each access. Reading it before and after an order exists can
     * therefore give a different "order" entry.
     */
    override val viewEventProperties: Map<String, Any> get() {
        return getEventProperties(
            param.analyticsInfo.originView,
            param.analyticsInfo.originComponent,
            param.giftCard,
            param.studioLocation,
            data.order
        )
    }

    /**
     * Also rebuilt on each access. Unlike the view properties, this map leaves "order" and "items"
     * null when there is no order instead of replacing them.
     */
    override val checkoutProperties: Map<String, Any> get() {
        return getEventPropertiesForCheckout(
            param.studioLocation,
            data.order,
            param.giftCard
        )
    }

    override val checkoutType: OriginInfo.CheckoutType get() = OriginInfo.CheckoutType.GIFT_CARD

    /**
     * The copy keeps every other UI field and switches only the waiver section to its error state.
     */
    override fun handleLiabilityWaiverError() {
        uiHandler.updateUI {
            it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error)
        }
    }

    private fun getEventProperties(
        originView: OriginInfo.OriginView?,
        originComponent: OriginInfo.OriginComponent?,
        giftCard: GiftCard,
        studioLocation: StudioLocation,
        order: Order?
    ): Map<String, Any> {
        // The raw map can hold nulls, for example a missing originView or originComponent.
        // prepareForCheckoutFlow turns it into the non-null Map<String, Any> this method returns.
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent,
            "catalog_item" to giftCard.toMetadata(legacyHandler, studioLocation),
            "business" to studioLocation.toPropertiesMap(),
            "business_location" to studioLocation.toLocationPropertiesMap(),
            "order" to order?.toPropertiesMap(legacyHandler, studioLocation).orEmpty()
        ).prepareForCheckoutFlow()
    }

    private fun getEventPropertiesForCheckout(
        studioLocation: StudioLocation,
        order: Order?,
        giftCard: GiftCard,
    ): Map<String, Any> {
        return mapOf(
            "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
            "business" to studioLocation.toPropertiesMap(),
            "items" to order?.getItemPropertyMap(
                studioLocation,
                isPromotedInConnect = giftCard.isPromotedInConnect
            )
        ).prepareForCheckoutFlow()
    }
}
