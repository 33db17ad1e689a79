/*
 * Maps a contract checkout's param and interactor state into FTCTrackingData. The handler has no
 * dependencies or fields, so each call depends only on its arguments.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData

import javax.inject.Inject

/**
 * The site, order and contract ids are converted with toString, while the order's id is passed in
 * unchanged.
 */
class ContractFTCHandler @Inject constructor() :
    FTCHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract> {

    /**
     * The order's id (its cart id) is the tracking id; orderId is a different field of the order.
     */
    override fun getFtcTrackingData(
        param: CheckoutParam.Contract,
        data: CheckoutInteractorState.Contract,
    ) = FTCTrackingData(
        id = data.order.id,
        siteId = param.studio.identifiers.siteId.toString(),
        orderId = data.order.orderId.toString(),
        contractId = param.contract.id.toString(),
    )
}
