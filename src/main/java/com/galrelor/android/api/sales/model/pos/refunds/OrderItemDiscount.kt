/*
 * Describes one discount tied to an order item by OrderItemId, with BigDecimal amount and
 * percentage plus a redemption code.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderItemDiscount(
    val DiscountReferenceNumber: Int,
    val OrderItemId: Long,
    val Amount: BigDecimal,
    val Percentage: BigDecimal,
    val RedemptionCode: String,
    val DiscountReferenceId: String
)
