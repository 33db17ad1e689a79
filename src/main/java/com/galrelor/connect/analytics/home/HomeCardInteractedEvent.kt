/*
 * Holds one home-card interaction and flattens it into an analytics metadata map, with nested
 * values supplying their own metadata maps.
 */
package com.galrelor.connect.analytics.home

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

/**
 * Only originComponent, rank and location must be given. The origin view defaults to HOME, and
 * every other field defaults to null.
 */
data class HomeCardInteractedEvent(
    val originView: OriginView = OriginView.HOME,
    val originComponent: OriginComponent?,
    val rank: Int?,
    val service: Service? = null,
    val business: Business? = null,
    val businessLocation: LocationData? = null,
    val deal: DealData? = null,
    val location: GlobalLocation,
    val category: String? = null,
) {
    /**
     * A null originComponent becomes an empty string, so origin_component is never null. Other
     * missing values map to null, and the tracker passes the map through filterNullValues before
     * sending it. A new value is built on every read.
     */
    val metadata
        get() =
            mapOf(
                "origin_view" to originView.viewName,
                "origin_component" to (originComponent?.componentName ?: ""),
                "rank" to rank,
                "service" to service?.metadata,
                "business" to business?.metadata,
                "business_location" to businessLocation?.metadata,
                "deal" to deal?.metadata,
                "location" to location.metadata,
                "category" to category,
            )
}
