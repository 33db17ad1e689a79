/*
 * Assembles the analytics payload for a tap on a deals search result, merging origin, rank, deal,
 * business and location details into one map.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.Rank

data class DealsSearchResultListTapEvent(
    val originView: DealsSearchResultListTapOriginView,
    val rank: Rank,
    val deal: DealData,
    val business: Business,
    val businessLocation: LocationData,
    val originComponent: OriginComponent? = null,
) {
    /**
     * The maps are joined with plus, so a later key replaces an earlier one; rank's entries sit at
     * top level rather than nested, and a null component keeps its key.
     */
    val metadata: Map<String, Any?>
        get() =
            mapOf("origin_view" to originView.value) +
                    mapOf("origin_component" to originComponent?.componentName) +
                    rank.metadata +
                    mapOf("deal" to deal.metadata) +
                    mapOf("business" to business.metadata) +
                    mapOf("business_location" to businessLocation.metadata)
}
