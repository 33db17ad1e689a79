/*
 * Pairs a reference type with a reference id, both held as strings.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderItemAttachedReference(
    val AttachedReferenceType: String,
    val AttachedReferenceId: String
)
