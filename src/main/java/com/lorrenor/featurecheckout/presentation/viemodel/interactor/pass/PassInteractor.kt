/*
 * Adapts the shared gift-card-capable checkout flow to buying a pass. Nearly every handler and
 * repository is passed straight to DefaultInteractorWithGiftCardPayment, and this class adds only
 * the pass-specific pieces. Its analytics maps are rebuilt on every read from the current param
 * and data.order, so they show the order as it stands at that moment. Family member queries go to
 * the family account handler, while picking a member runs initialize again with the existing
 * param. Liability waiver failures are shown by changing the pass UI state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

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
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FamilyAccountInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultFamilyAccountHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.pass.Pass

import javax.inject.Inject

/**
 * Only legacyHandler and familyAccountHandler are kept as properties here: legacyHandler feeds the
 * metadata and property conversions in the analytics maps, and familyAccountHandler serves the
 * FamilyAccountInteractor calls.
 */
class PassInteractor @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val familyAccountHandler: DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>,
    giftCardHandler: DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>,
    uiHandler: PassUIHandler,
    initializerHandler: PassInitializer,
    paymentHandler: DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>,
    beginCheckoutHandler: PassBeginCheckoutHandler,
    prerequisiteHandler: DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>,
    apmHandler: PassApmHandler,
    scaResultHandler: PassSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractorWithGiftCardPayment<CheckoutParam.Pass, CheckoutInteractorState.Pass, CheckoutUIState.Pass>(
    giftCardHandler,
    uiHandler,
    initializerHandler,
    paymentHandler,
    beginCheckoutHandler,
    prerequisiteHandler,
    apmHandler,
    scaResultHandler,
    orderRepository,
    userRepository,
), FamilyAccountInteractor {
    /**
     * Computed anew on each access, so a read before the order loads sees data.order as null.
     */
    override val viewEventProperties: Map<String, Any> get() {
        // In that null case the "order" entry becomes an empty map rather than null.
        return getEventProperties(
            param.analyticsInfo.originView,
            param.analyticsInfo.originComponent,
            param.pass,
            param.studioLocation,
            data.order
        )
    }

    /**
     * Unlike viewEventProperties, the "order" and "items" entries stay null when there is no order
     * yet, and prepareForCheckoutFlow receives them as they are.
     */
    override val checkoutProperties: Map<String, Any> get() {
        return getEventPropertiesForCheckout(
            param.studioLocation,
            data.order,
            param.pass,
        )
    }

    /**
     * Fixed value that marks every event from this interactor as a pass checkout.
     */
    override val checkoutType: OriginInfo.CheckoutType get() {
        return OriginInfo.CheckoutType.PASS
    }

    /**
     * Only the handler's selection is reset here, and no re-initialization follows, unlike
     * setSelectedFamilyMember.
     */
    override fun resetSelectedFamilyMemberToPrimary() {
        familyAccountHandler.resetDependentUserToPrimary()
    }

    /**
     * Passes through whatever member the handler currently holds, including null.
     */
    override suspend fun getSelectedFamilyMemberId(): String? {
        return familyAccountHandler.getSelectedFamilyMemberId()
    }

    override suspend fun setSelectedFamilyMember(memberId: String?, memberName: String?) {
        // The member arguments are not used; the checkout is re-initialized with the current param
        initialize(param)
    }

    /**
     * originView is reduced to its view name, while originComponent goes in as the object itself.
     */
    private fun getEventProperties(
        originView: OriginInfo.OriginView?,
        originComponent: OriginInfo.OriginComponent?,
        pass: Pass,
        studioLocation: StudioLocation,
        order: Order?,
    ) = prepareForCheckoutFlow(
        mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent,
            "catalog_item" to pass.toMetadata(legacyHandler, studioLocation),
            "business" to studioLocation.toPropertiesMap(),
            "business_location" to studioLocation.toLocationPropertiesMap(),
            "order" to order?.toPropertiesMap(legacyHandler, studioLocation).orEmpty()
        ),
    )

    /**
     * The pass is read only for its isPromotedInConnect flag, which is handed to the item property
     * mapping. The order-based entries come from the same legacyHandler and studioLocation used
     * for the view event map.
     */
    private fun getEventPropertiesForCheckout(
        studioLocation: StudioLocation,
        order: Order?,
        pass: Pass,
    ) = prepareForCheckoutFlow(
        mapOf(
            "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
            "business" to studioLocation.toPropertiesMap(),
            "items" to order?.getItemPropertyMap(
                studioLocation,
                isPromotedInConnect = pass.isPromotedInConnect
            )
        ),
    )

    /**
     * Uses copy, so only liabilityWaiverUI changes and the rest of the pass UI state is kept.
     */
    override fun handleLiabilityWaiverError() {
        uiHandler.updateUI { it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error) }
    }
}
