/*
 * Holds the context of one business-details analytics event and flattens it into a map keyed by
 * snake_case names, with each nested object contributing its own metadata map or null.
 */
package com.galrelor.connect.analytics.business

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.Service

data class BusinessDetailsEvent(
    val originView: String?,
    val originComponent: String?,
    val business: Business?,
    val businessLocation: LocationData?,
    val service: Service? = null,
    val dealData: DealData? = null
) {
    /**
     * Built once when the object is created; as a body property it is left out of equals,
     * hashCode, toString and copy.
     */
    val metadata = mapOf(
        "origin_view" to originView,
        "origin_component" to originComponent,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "deal" to dealData?.metadata,
        "service" to service?.metadata
    )
}
