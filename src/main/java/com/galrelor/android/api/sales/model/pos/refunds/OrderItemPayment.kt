/*
 * Links an order item to an order payment by id, and carries the amount, taxes, discounts and
 * reconciliation amounts.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

/**
 * This is not a data class, so instances compare by identity.
 */
class OrderItemPayment(
    val Id: Long,
    val OrderItemId: Long,
    val OrderPaymentId: Long,
    val PaymentAmount: BigDecimal,
    val Taxes: List<OrderItemPaymentTax>,
    val Discounts: List<OrderItemPaymentDiscount>,
    val ManuallyCreated: Boolean,
    val PaymentReconciliation: OrderItemPaymentReconciliation
)
