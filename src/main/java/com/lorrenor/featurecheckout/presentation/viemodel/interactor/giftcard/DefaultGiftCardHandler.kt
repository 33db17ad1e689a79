/*
 * Applies or removes a gift card on the checkout order and folds the outcome back into the
 * interactor state. Each operation calls its use case with the studio from the param and the
 * current order and payment data. It then rebuilds the state by chaining update calls on the data
 * it was given.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.order.usecase.RemoveGiftCardFromOrder
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.GiftCardHandler

import javax.inject.Inject

class DefaultGiftCardHandler<P, D>  @Inject constructor(
    private val addGiftCardToOrder: UpdateOrderWithPaymentAndGiftCard,
    private val removeGiftCardFromOrder: RemoveGiftCardFromOrder,
) : GiftCardHandler<P, D> where  P: CheckoutParam, D: CheckoutInteractorState {

    override suspend fun addGiftCard(
        data: D,
        param: P
    ): D {
        val studio = param.studio

        // No previously selected method; the current one is the requested change.
        val order = addGiftCardToOrder(
            data.order,
            studio,
            null,
            data.paymentConfig.paymentMethods,
            data.paymentMethod,
        )

        // The gift-card flag is read from the returned order, not assumed. It is true only if any
        // of the resulting payment methods is a gift card.
        return data.updateWithGCSelected<D>(order.paymentMethods.any { it.isGiftCard }).updateWithOrder(order)
    }

    override suspend fun removeGiftCard(
        data: D,
        param: P
    ): D {
        val studio = param.studio

        val order  = removeGiftCardFromOrder(
            studio,
            data.paymentMethod,
            data.order,
        )
        // Removal clears the flag outright and re-applies the unchanged current payment method
        // before storing the new order.
        return data.updateWithGCSelected<D>(false)
            .updateWithPaymentMethod<D>(data.paymentMethod)
            .updateWithOrder(order)
    }
}
