/*
 * Wraps a read-only, non-null list of EOrderReturnAction values.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderReturnActions (
    val Actions: List<EOrderReturnAction>
)
