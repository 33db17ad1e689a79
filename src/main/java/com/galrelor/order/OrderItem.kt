/*
 * One order line, with identifiers, name, total and auto-pay flag, kept beside its legacy cart
 * item.
 */
package com.galrelor.order

import com.galrelor.android.api.sales.model.pos.cart.CartItem
import java.math.BigDecimal

data class OrderItem(
    val recordId: String,
    val id: String,
    val name: String,
    val total: BigDecimal,
    val isAutoPayItem: Boolean,
    val legacy: CartItem,
)
