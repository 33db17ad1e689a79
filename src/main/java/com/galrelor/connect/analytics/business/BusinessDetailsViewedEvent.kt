/*
 * Holds the origin and optional business details of a business-details view, flattened into a
 * snake_case metadata map.
 */
package com.galrelor.connect.analytics.business

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData

data class BusinessDetailsViewedEvent(
    val originView: String?,
    val originComponent: String?,
    val business: Business?,
    val businessLocation: LocationData?,
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView,
        "origin_component" to originComponent,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
    ),
)
