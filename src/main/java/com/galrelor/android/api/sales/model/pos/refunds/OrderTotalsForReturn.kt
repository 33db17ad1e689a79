/*
 * Immutable monetary totals for an order being returned, each a non-null BigDecimal.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderTotalsForReturn(
    val Tax: BigDecimal,
    val SubTotal: BigDecimal,
    val Discounts: BigDecimal,
    val Net: BigDecimal,
    val Total: BigDecimal
)
