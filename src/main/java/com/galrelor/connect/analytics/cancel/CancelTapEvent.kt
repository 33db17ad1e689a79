/*
 * Carries the fields of one cancel-button tap and the metadata map derived from them.
 */
package com.galrelor.connect.analytics.cancel

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

/**
 * metadata is a constructor parameter with a default, so it takes part in equals, and copy()
 * reuses the old map unless metadata is passed again.
 */
data class CancelTapEvent (
    val originView: OriginView,
    val cancellationStatus: String,
    val service: Service?,
    val serviceType: String?,
    val business: Business?,
    val businessLocation: LocationData?,
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView.viewName,
        "cancellation_status" to cancellationStatus,
        "service" to service?.metadata,
        "service_type" to serviceType,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata
    )
)
