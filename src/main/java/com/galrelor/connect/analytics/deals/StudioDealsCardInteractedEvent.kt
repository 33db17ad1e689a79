/*
 * Packages a tap on a studio deals card as analytics metadata: getMetadata builds a five-key map
 * from origin view name, rank and the nested metadata of deal, business and location, keeping
 * absent parts as null values.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

data class StudioDealsCardInteractedEvent(
    val originView: OriginView?,
    val rank: Int,
    val deal: DealData?,
    val business: Business?,
    val businessLocation: LocationData?
) {
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView?.viewName,
            "deal" to deal?.metadata,
            "business" to business?.metadata,
            "rank" to rank,
            "business_location" to businessLocation?.metadata
        )
    }
}
