/*
 * Data class holding a tax amount for an order item, compared by value.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderItemTax(
    val OrderItemId: Long,
    val TaxNumberReference: Int,
    val Amount: BigDecimal
)
