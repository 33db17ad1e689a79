/*
 * Groups the origin, business, service and location of a class-details view and exposes them as
 * one snake_case metadata map.
 */
package com.galrelor.connect.analytics.classdetails

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.Service

data class ClassDetailsViewedEvent(
    val originView: String,
    val originComponent: String,
    val business: Business,
    val service: Service,
    val businessLocation: LocationData,
) {
    /**
     * Rebuilt on each access from the current properties; every field is non-null, so each key is
     * present and nested objects contribute their own metadata.
     */
    val metadata: Map<String, Any>
        get() = mapOf(
            "origin_view" to originView,
            "origin_component" to originComponent,
            "business" to business.metadata,
            "service" to service.metadata,
            "business_location" to businessLocation.metadata,
        )
}
