/*
 * Models a deal details view as an analytics event that implements Origin and extends the metadata
 * from Origin's own getter with nested deal, business and location metadata.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.Origin
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class DealDetailsViewedEvent(
    override val originView: OriginView?,
    override val originComponent: OriginComponent?,
    val deal: DealData?,
    val business: Business?,
    val businessLocation: LocationData?
) : Origin {
    /**
     * With map plus, the right-hand entries win on key clashes, so these three override any
     * same-named keys from super.metadata.
     */
    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf(
            "deal" to deal?.metadata,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
}
