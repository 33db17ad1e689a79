/*
 * Describes a tap on a favorite business as metadata of origin view, business, business location
 * and rank.
 */
package com.galrelor.connect.analytics.favorites.businesses

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

data class BusinessInteractedEvent(
    val key: String,
    val originView: OriginView?,
    val business: Business?,
    val businessLocation: LocationData?,
    val rank: Int
) {
    /**
     * key is not written into the map; the tracker uses it as the event name instead.
     */
    fun toMetaData(): Map<String, Any?> {
        val metadata = mutableMapOf<String, Any?>()

        metadata["origin_view"] = originView?.viewName
        metadata["business"] = business?.metadata
        metadata["business_location"] = businessLocation?.metadata
        metadata["rank"] = rank

        return metadata
    }
}
