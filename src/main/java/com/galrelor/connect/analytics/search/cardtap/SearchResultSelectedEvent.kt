/*
 * Holds one tapped search result and flattens it into a single metadata map. Rank and origin view
 * entries merge at the top level, while business, location, service and deal are nested under
 * their own keys.
 */
package com.galrelor.connect.analytics.search.cardtap

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.Rank
import com.galrelor.connect.analytics.Service

data class SearchResultSelectedEvent(
    val rank: Rank,
    val searchResultTapOriginView: SearchResultTapOriginView,
    val business: Business,
    val service: Service? = null,
    val deal: DealData? = null,
    val businessLocation: LocationData,
    val isSpellCorrected: Boolean? = null,
    val originComponent: OriginComponent? = null
) {
    /**
     * Maps join left to right, so a later key wins on a clash. origin_component is never null
     * because it falls back to an empty string, while service, deal and is_spell_corrected can map
     * to null; a business card tap, for example, yields service = null.
     */
    fun getMetadata() =
        rank.metadata +
                searchResultTapOriginView.metadata +
                mapOf("origin_component" to (originComponent?.componentName ?: "")) +
                mapOf("business" to business.metadata) +
                mapOf("business_location" to businessLocation.metadata) +
                mapOf("service" to service?.metadata) +
                mapOf("deal" to deal?.metadata) +
                mapOf("is_spell_corrected" to isSpellCorrected)
}
