/*
 * Data class that names a recipient by type string, order number and reference id.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderItemRecipient(
    val OrderItemRecipientType: String,
    val Order: Int,
    val RecipientReferenceId: Long
)
