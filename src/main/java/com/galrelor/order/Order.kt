/*
 * Immutable snapshot of an order that bundles its totals, state, items and payment methods with
 * the legacy cart it wraps.
 */
package com.galrelor.order

import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.payments.CheckoutPaymentMethod

data class Order(
    val id: String,
    val orderId: Long,
    val total: OrderTotal,
    val state: OrderState,
    val items: List<OrderItem>,
    val paymentMethods: List<CheckoutPaymentMethod>,
    val legacy: Cart,
    val failureReasons: List<String>,
)
