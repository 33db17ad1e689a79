/*
 * Records a studio view as a map of the result count plus an optional business and its location.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData

data class DealsStudioViewedEvent(
    val resultsCount: Int,
    val business: Business?,
    val businessLocation: LocationData?
) {
    /**
     * A null business or location keeps its key with a null value.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "results_count" to resultsCount,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
        )
}
