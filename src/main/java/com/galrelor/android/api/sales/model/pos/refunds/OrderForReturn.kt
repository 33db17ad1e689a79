/*
 * Gathers one order's consumer, location, date, item list, payments, refund payment methods and
 * totals into a single model.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.util.Date

data class OrderForReturn(
    val OrderId: Long,
    val Consumer: OrderConsumer,
    val Location: OrderLocation,
    val OrderDate: Date,
    val Items: List<OrderItemForReturn>,
    val Payments: List<OrderPaymentForReturn>,
    val RefundPayments: List<RefundPaymentMethod>,
    val Totals: OrderTotalsForReturn
)
