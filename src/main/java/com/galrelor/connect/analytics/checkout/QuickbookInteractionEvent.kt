/*
 * Holds the common fields of a quick-book click event and exposes them under analytics key names.
 * originComponent and rank default to null, so callers can omit them and those keys still appear
 * with null values.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class QuickbookInteractionEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent? = null,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val rank: Int? = null
) {
    /**
     * A getter, so the map is rebuilt on every read.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
            "rank" to rank
        )
}
