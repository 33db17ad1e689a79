package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

/**
 * This event tracks whether or not the user agreed to liability terms, if applicable.
 *
 * @property originView origin view that triggered this event.
 * @property originComponent originating component that triggered this event.
 * @property service the service details that this event is about, if applicable.
 * @property business if available, the business the event is regarding.
 * @property businessLocation the location of the business that the event is regarding.
 *
 * @constructor Create Liability Waiver Event.
 */
data class LiabilityWaiverEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent? = null,
    private val service: Service? = null,
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    /**
     * Metadata to be sent with the liability waiver event.
     */
    fun getMetadata(): Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "service" to service?.metadata,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
    )
}
