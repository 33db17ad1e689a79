/*
 * Holds a discount amount tied to one order item payment by id, compared by identity.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

class OrderItemPaymentDiscount(
    val OrderItemPaymentId: Long,
    val Amount: BigDecimal,
    val DiscountReferenceNumber: Int
)
