/*
 * Describes a tap on a book button for one service, carrying the service and the optional business
 * and business location as nested metadata on top of whatever the Origin interface's own metadata
 * supplies.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.Origin
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

data class BookTapEvent(
    override val originView: OriginView?,
    override val originComponent: OriginComponent?,
    private val service: Service,
    private val business: Business?,
    private val businessLocation: LocationData?
) : Origin {
    /**
     * Computed on every access; the right-hand map wins on duplicate keys, so these three entries
     * override same-named keys from the Origin metadata.
     */
    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf(
            "service" to service.metadata,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
}
