/*
 * Changes how a newly chosen default payment method is applied in a contract checkout. The order
 * is recomputed through the contract use case from the current order, studio, contract and
 * existing method. The result is a state that carries both the new method and the recomputed
 * order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethodForContract
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPaymentHandler
import com.galrelor.payments.CheckoutPaymentMethod
import javax.inject.Inject

class ContractPaymentHandler @Inject constructor(
    private val updateOrderWithPaymentMethod: UpdateOrderWithPaymentMethodForContract,
    legacyHandler: LegacyHandler
) : DefaultPaymentHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>(
    updateOrderWithPaymentMethod = updateOrderWithPaymentMethod,
    legacyHandler = legacyHandler
) {

    /**
     * This suspends while the order is recomputed and hands the caller the new state instead of
     * changing data in place.
     */
    override suspend fun setNewDefaultPaymentMethod(
        data: CheckoutInteractorState.Contract,
        param: CheckoutParam.Contract,
        newMethod: CheckoutPaymentMethod
    ): CheckoutInteractorState.Contract {
        // The existing method is passed along with the new one, so the use case receives both the
        // old and the new choice.
        val updateOrder = updateOrderWithPaymentMethod.invoke(
            order = data.order,
            studio = param.studio,
            contract = param.contract,
            existing = data.paymentMethod,
            newPaymentMethod = newMethod
        )

        // The method is applied first and the order second, so the returned state carries both.
        return data.updateWithPaymentMethod<CheckoutInteractorState.Contract>(newMethod).updateWithOrder(updateOrder)
    }
}
