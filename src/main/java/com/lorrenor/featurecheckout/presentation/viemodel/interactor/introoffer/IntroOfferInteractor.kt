/*
 * Assembles intro-offer checkout from its handlers and passes them, together with the order and
 * user repositories, to DefaultInteractorWithGiftCardPayment. On top of that it supplies the
 * analytics maps for the view and checkout events, the checkout type and the UI change on a
 * liability waiver error. The property getters read param and data each time they are accessed, so
 * they reflect the current order rather than one captured at construction.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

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
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.commondomain.StudioLocation
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import javax.inject.Inject

class IntroOfferInteractor @Inject constructor(
    private val legacyHandler: LegacyHandler,
    giftCardHandler: DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>,
    uiHandler: IntroOfferUIHandler,
    initializerHandler: IntroOfferInitializer,
    paymentHandler: DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>,
    beginCheckoutHandler: IntroOfferBeginCheckoutHandler,
    prerequisiteHandler: DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>,
    apmHandler: IntroOfferApmHandler,
    scaResultHandler: IntroOfferSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractorWithGiftCardPayment<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer, CheckoutUIState.IntroOffer>(
    giftCardHandler,
    uiHandler,
    initializerHandler,
    paymentHandler,
    beginCheckoutHandler,
    prerequisiteHandler,
    apmHandler,
    scaResultHandler,
    orderRepository,
    userRepository
) {
    /**
     * Origin view and origin component come from the param's analyticsInfo; the order comes from
     * the current state.
     */
    override val viewEventProperties: Map<String, Any> get() {
        return getEventProperties(
            param.analyticsInfo.originView,
            param.analyticsInfo.originComponent,
            param.introOffer,
            param.studioLocation,
            data.order
        )
    }

    override val checkoutProperties: Map<String, Any> get() {
        return getEventPropertiesForCheckout(param.studioLocation, data.order, param.introOffer)
    }

    /**
     * Returns INTRO_OFFER on every access.
     */
    override val checkoutType: OriginInfo.CheckoutType get() {
        return OriginInfo.CheckoutType.INTRO_OFFER
    }

    /**
     * Sets only liabilityWaiverUI to Error; copy keeps the rest of the intro-offer UI state as it
     * was.
     */
    override fun handleLiabilityWaiverError() {
        uiHandler.updateUI {
            it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error)
        }
    }

    private fun getEventProperties(
        originView: OriginInfo.OriginView?,
        originComponent: OriginInfo.OriginComponent?,
        introOffer: IntroOffer,
        studioLocation: StudioLocation,
        order: Order?,
    ): Map<String, Any> {
        // origin_view holds the view's viewName string, while origin_component holds the component
        // object itself. Each is null when its origin is missing. When there is no order, "order"
        // holds an empty map, unlike the checkout map below.
        return prepareForCheckoutFlow(
            mapOf(
                "origin_view" to originView?.viewName,
                "origin_component" to originComponent,
                "catalog_item" to introOffer.toMetadata(legacyHandler, studioLocation),
                "business" to studioLocation.toPropertiesMap(),
                "business_location" to studioLocation.toLocationPropertiesMap(),
                "order" to (order?.toPropertiesMap(legacyHandler, studioLocation) ?: emptyMap())
            )
        )
    }

    private fun getEventPropertiesForCheckout(
        studioLocation: StudioLocation,
        order: Order?,
        introOffer: IntroOffer,
    ): Map<String, Any> {
        // "order" and "items" become null when there is no order. Items are tagged with the intro
        // offer's isPromotedInConnect, whereas the items map in the APM handler is given the
        // offer's name.
        return prepareForCheckoutFlow(
            mapOf(
                "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
                "business" to studioLocation.toPropertiesMap(),
                "items" to order?.getItemPropertyMap(
                    location = studioLocation,
                    isPromotedInConnect = introOffer.isPromotedInConnect
                )
            )
        )

    }
}
