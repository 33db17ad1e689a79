/*
 * Immutable intro offer record pairing a BigDecimal sale price and session count with nullable
 * text fields.
 */
package com.galrelor.introoffer

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import java.math.BigDecimal

/**
 * The CatalogItem is carried unchanged in legacyItem.
 */
data class IntroOffer(
        val id: String?,
        val name: String?,
        val salePrice: BigDecimal,
        val sessionCount: Int,
        val expirationString: String?,
        val type: String?,
        val isPromotedInConnect: Boolean,
        val legacyItem: CatalogItem)
