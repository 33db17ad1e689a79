/*
 * Builds metadata for a shown list of loaded class categories, using the same four origin and
 * business keys as BusinessBaseData, written out directly, plus a count.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ClassCategoryViewedEvent (
	private val originView: OriginView?,
	private val originComponent: OriginComponent?,
	private val business: Business?,
	private val businessLocation: LocationData?,
	private val sizeOfLoadedClassCategories: Int,
) {
	/**
	 * results_count takes the size as given, for example 0 for an empty list.
	 */
	val metadata = mapOf(
		"origin_view" to originView?.viewName,
		"origin_component" to originComponent?.componentName,
		"business" to business?.metadata,
		"business_location" to businessLocation?.metadata,
		"results_count" to sizeOfLoadedClassCategories
	)
}
