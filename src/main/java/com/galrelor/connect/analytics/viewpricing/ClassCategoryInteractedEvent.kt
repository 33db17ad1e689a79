/*
 * Extends the base pricing metadata with the chosen category and its rank.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.ServiceCategory

data class ClassCategoryInteractedEvent (
	val serviceCategory: ServiceCategory,
	val viewPricingEvent: BusinessBaseData,
	val rank: Int? = null,
) {
	/**
	 * A null rank still adds a "rank" key, mapped to null.
	 */
	val metadata = viewPricingEvent.metadata.plus(
		mapOf(
			"service_category" to serviceCategory.toMetadata(),
			"rank" to rank
		)
	)
}
