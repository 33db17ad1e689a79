/*
 * Flattens the origin view, component, business and location into one metadata map that the
 * interacted events extend with their own entries.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class BusinessBaseData (
	val originView: OriginView?,
	val originComponent: OriginComponent? = null,
	val business: Business? = null,
	val businessLocation: LocationData? = null,
) {
	/**
	 * Built once when the object is constructed, and a null field still yields its key, mapped to
	 * null.
	 */
	val metadata = mapOf(
		"origin_view" to originView?.viewName,
		"origin_component" to originComponent?.componentName,
		"business" to business?.metadata,
		"business_location" to businessLocation?.metadata
	)
	
}
