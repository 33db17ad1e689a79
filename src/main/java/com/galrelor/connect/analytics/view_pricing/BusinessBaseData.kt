/*
 * Holds the origin and business context shared by view-pricing analytics events and flattens it
 * into a metadata map, nesting the business and location metadata. Absent parts still appear as
 * keys with null values.
 */
package com.galrelor.connect.analytics.view_pricing

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class BusinessBaseData(
    val originView: OriginView?,
    val originComponent: OriginComponent? = null,
    val business: Business? = null,
    val businessLocation: LocationData? = null
) {
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
    )
}
