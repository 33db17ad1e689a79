/*
 * Builds the payload for viewing the offers list; the caller supplies location and count, while
 * origin view and component are fixed constants.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class LMOListViewedEvent(
    val locationData: LocationData,
    val resultsCount: Int
) {
    /**
     * The origin entries are the same on every instance; only location and count vary.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "location" to locationData.metadata,
            "results_count" to resultsCount,
            "origin_view" to OriginView.DEALS_HOME.viewName,
            "origin_component" to OriginComponent.LAST_MINUTE_OFFERS_LIST.componentName
        )
}
