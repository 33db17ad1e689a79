/*
 * Models an interaction with deal details as an analytics event whose metadata getter flattens
 * origin names and nested deal, business and location metadata into one map.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class DealDetailsInteractedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent? = null,
    val deal: DealData?,
    val business: Business?,
    val businessLocation: LocationData?
) {
    /**
     * Built anew on each read; all five keys stay present, with null values wherever a field or
     * name is null.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "deal" to deal?.metadata,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
}
