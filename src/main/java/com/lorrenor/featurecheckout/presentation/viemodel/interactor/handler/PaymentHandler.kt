/*
 * Declares payment operations on checkout state: two analytics payload builders and two updates
 * returning a state of type D, one applying a payment configuration directly and the other setting
 * a default payment method in a suspending call.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

interface PaymentHandler<in P : CheckoutParam, D : CheckoutInteractorState> {
    fun getPaymentEventPayload(data: D, param: P): Map<String, Any>
    fun getPaymentMethodSelectedEventPayload(data: D, param: P): Map<String, Any>
    fun setNewPaymentConfig(data: D, param: P, newConfig: CheckoutPaymentConfig): D
    suspend fun setNewDefaultPaymentMethod(data: D, param: P, newMethod: CheckoutPaymentMethod): D
}
