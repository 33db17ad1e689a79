/*
 * Holds one payment made on an order being returned, with its amount as a BigDecimal; Identifier,
 * LastFour and GiftCardExternalId may be null.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderPaymentForReturn(
    val Identifier: String?,
    val OrderPaymentId: Long,
    val OrderId: Long,
    val State: String,
    val TypeId: Int,
    val Name: String,
    val Type: String,
    val Amount: BigDecimal,
    val Notes: String,
    val CashEquivalent: Boolean,
    val LastFour: String?,
    val GiftCardExternalId: String?
)
