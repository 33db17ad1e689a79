/*
 * Holds the business and location for a billing details screen view, turned into metadata that the
 * tracker sends under a caller-chosen name.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData

/**
 * Represents the billing details screen viewed event
 */
data class BillingDetailsScreenViewedEvent(
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    /**
     * Carries no origin view, because the event name already says which billing screen was shown.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
    }
}
