/*
 * Groups an item's net, asking and payment amounts as exact BigDecimal values with its tax,
 * discount and payment lists.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderItemCost(
    val NetPrice: BigDecimal,
    val AskingPrice: BigDecimal,
    val PaymentAmount: BigDecimal,
    val Taxes: List<OrderItemTax>,
    val Discounts: List<OrderItemDiscount>,
    val Payments: List<OrderItemPayment>
)
