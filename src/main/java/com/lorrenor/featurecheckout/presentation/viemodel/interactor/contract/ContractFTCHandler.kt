package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData

import javax.inject.Inject

class ContractFTCHandler @Inject constructor() :
    FTCHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract> {

    /**
     * The contract id is sent as the platinum id. The client id comes from the order's orderId,
     * which is a different field from the order id.
     */
    override fun getFtcTrackingData(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState.Contract,
    ) = FTCTrackingData(
        orderId = data.order.id,
        siteId = param.studio.identifiers.siteId.toString(),
        platinumId = param.contract.id.toString(),
        clientId = data.order.orderId.toString(),
    )
}
