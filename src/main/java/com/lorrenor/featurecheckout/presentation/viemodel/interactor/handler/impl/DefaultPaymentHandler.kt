/*
 * Keeps a checkout state's payment data in step with the user's choice and builds analytics
 * payloads for payment events. A new default method updates the order first, then yields state
 * holding both the new method and the updated order. Both payloads take the studio from param and
 * the order from state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.application.analytics.getEventPropertiesForPayment
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PaymentHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import javax.inject.Inject

/**
 * Open so subclasses can override single steps; it holds no mutable fields, so each result depends
 * only on the arguments.
 */
open class DefaultPaymentHandler<P : CheckoutParam, D : CheckoutInteractorState> @Inject constructor(
    private val updateOrderWithPaymentMethod: UpdateOrderWithPaymentMethod,
    private val legacyHandler: LegacyHandler,
) : PaymentHandler<P, D> {

    override fun setNewPaymentConfig(
        data: D,
        param: P,
        newConfig: CheckoutPaymentConfig,
    ): D {
        return data.updateWithPaymentConfig(newConfig)
    }

    override fun getPaymentEventPayload(
        data: D,
        param: P,
    ): Map<String, Any> {
        // Tags the payload with the quick book dialog as origin view and, unlike the
        // selected-method payload, passes no payment method name.
        return getEventPropertiesForPayment(
            originView = OriginInfo.OriginView.QUICK_BOOK_DIALOG,
            studioLocation = param.studio,
            legacyHandler = legacyHandler,
            order = data.order,
        )
    }

    override fun getPaymentMethodSelectedEventPayload(
        data: D,
        param: P,
    ): Map<String, Any> {
        // The name is null when the state holds no payment method; no origin view is passed here.
        return getEventPropertiesForPayment(
            paymentMethodName = data.paymentMethod?.name,
            studioLocation = param.studio,
            legacyHandler = legacyHandler,
            order = data.order,
        )
    }

    override suspend fun setNewDefaultPaymentMethod(
        data: D,
        param: P,
        newMethod: CheckoutPaymentMethod,
    ): D {
        // The order is updated first, while data still holds the old method to pass as
        // existing. If this call throws, no updated state is returned.
        val order = updateOrderWithPaymentMethod(
            order = data.order,
            studio = param.studio,
            existing = data.paymentMethod,
            newPaymentMethod = newMethod,
        )

        // Sets the method first, then the order returned above, on the result of that step, so the
        // returned state carries both changes.
        return data.updateWithPaymentMethod<D>(newMethod)
            .updateWithOrder(order)
    }
}
