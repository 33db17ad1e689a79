/*
 * Immutable gift card record with nullable text fields, a required BigDecimal credit amount, and a
 * CatalogItem in legacy.
 */
package com.galrelor.giftcard

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import java.math.BigDecimal

data class GiftCard(
    val id: String?,
    val name: String?,
    val type: String?,
    val creditAmount: BigDecimal,
    val isPromotedInConnect: Boolean,
    val expirationString: String?,
    val legacy: CatalogItem
)
