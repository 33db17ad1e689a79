/*
 * Supplies the contract-specific parts of the checkout interactor on top of DefaultInteractor,
 * which receives most handlers and both repositories and provides the param, data and uiHandler
 * used here. It adds the analytics properties for viewing and for checking out, the contract
 * checkout type, FTC tracking data and a liability waiver error state. Every value is built from
 * param and data at the moment it is read.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.analytics.getEventPropertiesForContract
import com.lorrenor.featurecheckout.application.analytics.getEventPropertiesForContractCheckout
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.DefaultInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.analytics.OriginInfo
import javax.inject.Inject

/**
 * Only ftcHandler and legacyHandler are kept as fields here; every other dependency is only
 * forwarded to the base class constructor.
 */
class ContractInteractor @Inject constructor(
    private val ftcHandler: ContractFTCHandler,
    private val legacyHandler: LegacyHandler,
    initializerHandler: ContractInitializer,
    uiHandler: ContractUIHandler,
    paymentHandler: ContractPaymentHandler,
    beginCheckoutHandler: ContractBeginCheckoutHandler,
    prerequisiteHandler: DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>,
    apmHandler: ContractApmHandler,
    scaResultHandler: ContractSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractor<CheckoutParam.Contract, CheckoutInteractorState.Contract, CheckoutUIState.Contract>(
    initializerHandler = initializerHandler,
    uiHandler = uiHandler,
    paymentHandler = paymentHandler,
    beginCheckoutHandler = beginCheckoutHandler,
    prerequisiteHandler = prerequisiteHandler,
    apmHandler = apmHandler,
    scaResultHandler = scaResultHandler,
    orderRepository = orderRepository,
    userRepository = userRepository
), FTCInteractor {

    /**
     * Reads param and data on every call, so the properties use the order as it stands
     * at that moment, not at construction.
     */
    override val viewEventProperties: Map<String, Any> get() = getEventPropertiesForContract(
        param.analyticsInfo.originView,
        param.contract,
        legacyHandler,
        param.studio,
        data.order
    )

    /**
     * This is rebuilt on each read, like viewEventProperties, so the first-time-purchase flag and
     * the order reflect the current data.
     */
    override val checkoutProperties: Map<String, Any> get() = getEventPropertiesForContractCheckout(
        param.studio,
        data.order,
        legacyHandler,
        param.contract,
        data.isFirstTimePurchase
    )

    /**
     * This is a fixed value: this interactor always reports a contract checkout.
     */
    override val checkoutType: OriginInfo.CheckoutType get() = OriginInfo.CheckoutType.CONTRACT

    /**
     * Passes the current param and data to the FTC handler, so the tracking data follows later
     * changes to the order.
     */
    override fun getFtcData(): FTCTrackingData = ftcHandler.getFtcTrackingData(param, data)

    override fun handleLiabilityWaiverError() {
        // Only liabilityWaiverUI is replaced; copy keeps every other part of the current contract
        // UI state.
        uiHandler.updateUI { it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error) }
    }

}
