/*
 * Extends the default payment handler so that changing the default payment method goes through the
 * gift-card-aware order update instead. The order is recomputed first. The state is then updated
 * with the chosen method, the new order and a gift-card flag derived from that order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPaymentHandler
import com.galrelor.payments.CheckoutPaymentMethod

import javax.inject.Inject

class DefaultPaymentWithGiftCardHandler<P : CheckoutParam, D: CheckoutInteractorState> @Inject constructor(
    private val updateOrderWithGiftCard: UpdateOrderWithPaymentAndGiftCard,
    updateOrderWithPaymentMethod: UpdateOrderWithPaymentMethod,
    legacyHandler: LegacyHandler
) : DefaultPaymentHandler<P, D>(updateOrderWithPaymentMethod, legacyHandler) {

    /**
     * The base constructor still receives the plain payment-method use case and the legacy
     * handler, but this override does not call it.
     */
    override suspend fun setNewDefaultPaymentMethod(
        data: D,
        param: P,
        newMethod: CheckoutPaymentMethod
    ): D {
        val studio = param.studio

        // Both the previously selected method and the requested one are passed, together with all
        // configured methods and the current gift-card flag.
        val order = updateOrderWithGiftCard(
            data.order,
            studio,
            data.paymentMethod,
            data.paymentConfig.paymentMethods,
            newMethod,
            data.gcSelected,
        )

        // A gift card never replaces the selected payment method.
        return data.updateWithPaymentMethod<D>(if (newMethod.isGiftCard) data.paymentMethod else newMethod)
            .updateWithOrder<D>(order)
            .updateWithGCSelected(order.paymentMethods.any { it.isGiftCard })
    }
}
