/*
 * Adds a tapped catalog item and its rank to the base pricing metadata.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.analytics.toMetadata

data class ClassSubCategoryInteractedEvent (
	val currencyFormattedPricing: String,
	val catalogItem: CatalogItem,
	val viewPricingEvent: BusinessBaseData,
	val rank: Int? = null,
){
	/**
	 * The caller supplies the price already formatted as text, and it is passed into the item's
	 * metadata conversion.
	 */
	val metadata = viewPricingEvent.metadata.plus(
		mapOf(
			"catalog_item" to catalogItem.toMetadata(currencyFormattedPricing),
			"rank" to rank
		)
	)
}
