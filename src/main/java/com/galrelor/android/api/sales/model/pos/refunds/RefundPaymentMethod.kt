/*
 * Describes a payment method that a refund can go to, with string-to-string Metadata; no field is
 * nullable.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class RefundPaymentMethod(
    val Identifier: String,
    val Type: String,
    val TypeId: Int,
    val Name: String,
    val Metadata: Map<String, String>
)
