/*
 * Holds the data for the add-card screen view event and flattens it into a metadata map, which
 * AddPaymentCardEventTracker filters and sends.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData

/**
 * Represents the Add Credit Card Screen Viewed event
 */
data class AddCardDetailsScreenViewedEvent(
    private val originView: String?,
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    /**
     * A null originView, business or location still gives a key, mapped to null.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
    }
}
