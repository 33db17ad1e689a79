/*
 * Holds the details of one order item offered for return: its cost, quantity, recipients, attached
 * references and string metadata.
 */
package com.galrelor.android.api.sales.model.pos.refunds

/**
 * Because this is a data class, equality compares every field, including the lists and the
 * metadata map.
 */
data class OrderItemForReturn(
    val OrderItemId: Long,
    val ItemReferenceId: Long,
    val Name: String,
    val Cost: OrderItemCost,
    val Quantity: Int,
    val VisitsRemaining: Int?,
    val ColorName: String,
    val SizeName: String,
    val Recipients: List<OrderItemRecipient>,
    val IsProduct: Boolean,
    val AttachedReferences: List<OrderItemAttachedReference>,
    val Metadata: Map<String, String>
)
