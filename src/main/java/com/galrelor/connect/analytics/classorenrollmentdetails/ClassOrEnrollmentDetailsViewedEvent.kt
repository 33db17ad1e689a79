/*
 * Holds the data for a view of a class or enrollment detail screen and flattens it into a
 * string-keyed map for the tracker.
 */
package com.galrelor.connect.analytics.classorenrollmentdetails

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.Service

data class ClassOrEnrollmentDetailsViewedEvent(
    val originView: String,
    val originComponent: String,
    val business: Business,
    val service: Service,
    val businessLocation: LocationData
) {
    /**
     * origin_view and origin_component are stored as the raw strings passed in, while the other
     * three keys hold each object's metadata value.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView,
            "origin_component" to originComponent,
            "business" to business.metadata,
            "service" to service.metadata,
            "business_location" to businessLocation.metadata)
    }
}
