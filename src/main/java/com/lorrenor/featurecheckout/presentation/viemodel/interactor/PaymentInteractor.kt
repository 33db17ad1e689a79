/*
 * Contract for reading and replacing the checkout payment config and default payment method, and
 * for building event payloads.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

interface PaymentInteractor {
    suspend fun setNewPaymentConfig(newConfig: CheckoutPaymentConfig)
    suspend fun setNewDefaultPaymentMethod(newMethod: CheckoutPaymentMethod)
    /**
     * Nullable, so a checkout may have no default payment method, while paymentConfig always has a
     * value.
     */
    val defaultPaymentMethod: CheckoutPaymentMethod?
    val paymentConfig: CheckoutPaymentConfig
    fun getPaymentEventPayload(): Map<String, Any>
    fun getPaymentMethodSelectedEventPayload(): Map<String, Any>
}
