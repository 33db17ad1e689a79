/*
 * Holds the fields of a contracts-viewed analytics event and flattens them into a string-keyed
 * metadata map when constructed.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ContractsViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val sizeOfLoadedContracts: Int
) {
    /**
     * Computed once at construction; a null origin or business gives a null entry, while
     * results_count is always present, even at zero.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "results_count" to sizeOfLoadedContracts
    )
}
