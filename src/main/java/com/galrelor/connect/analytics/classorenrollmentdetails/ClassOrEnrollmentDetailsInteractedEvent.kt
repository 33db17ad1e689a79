/*
 * Holds the data for a click on a class or enrollment detail screen and flattens it into a
 * string-keyed map for the tracker.
 */
package com.galrelor.connect.analytics.classorenrollmentdetails

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

data class ClassOrEnrollmentDetailsInteractedEvent(
    val originView: OriginView,
    val business: Business,
    val service: Service,
    val businessLocation: LocationData,
) {
    /**
     * Each nested entry holds that part's own metadata, and the origin view is stored as its
     * viewName string.
     */
    fun getMetadata(): Map<String, Any?> =
        mapOf(
            "origin_view" to originView.viewName,
            "business" to business.metadata,
            "service" to service.metadata,
            "business_location" to businessLocation.metadata,
        )
}
