/*
 * Mutable return request whose item id and quantity stay null until they are set.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderItemReturnRequest(
        var OrderItemId: Long? = null,
        var Quantity: Int? = null
)
