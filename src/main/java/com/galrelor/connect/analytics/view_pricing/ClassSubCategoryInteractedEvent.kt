/*
 * Analytics event for a catalog-item interaction: its metadata extends the base context with the
 * item, described together with its already formatted price string, and an optional rank.
 */
package com.galrelor.connect.analytics.view_pricing

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.analytics.toMetadata

data class ClassSubCategoryInteractedEvent(
    val currencyFormattedPricing: String,
    val catalogItem: CatalogItem,
    val viewPricingEvent: BusinessBaseData,
    val rank: Int? = null
) {

    val metadata = viewPricingEvent.metadata + mapOf(
        "catalog_item" to catalogItem.toMetadata(currencyFormattedPricing = currencyFormattedPricing),
        "rank" to rank
    )
}
