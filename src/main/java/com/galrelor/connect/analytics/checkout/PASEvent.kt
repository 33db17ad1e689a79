/*
 * Carries the pick-a-spot analytics fields privately and exposes them only through a metadata map.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

data class PASEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val isPASEdit: Boolean = false,
    private val service: Service?,
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    /**
     * This getter rebuilds the map on each read. "is_edit" is always a Boolean, and every other
     * value is null when its input is null. Nested objects contribute their own metadata maps.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "is_edit" to isPASEdit,
            "service" to service?.metadata,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
}
