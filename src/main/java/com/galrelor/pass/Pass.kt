/*
 * Holds a pass's name, sale price, session count and expiry text, together with the catalog item
 * it was built from.
 */
package com.galrelor.pass

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import java.math.BigDecimal

data class Pass(
    val id: String?,
    val name: String?,
    val salePrice: BigDecimal,
    val sessionCount: Int,
    val expirationString: String?,
    val type: String?,
    val isPromotedInConnect: Boolean,
    val legacyItem: CatalogItem
)
