package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Service

/**
 * Analytic event when tap handler gets execute
 *
 * @property deal - Will be filled only for [OriginComponent.INTRO_OFFERS]
 * @property originComponent - name of the list that was tapped
 * @property service - Will be filled only for [OriginComponent.LAST_MINUTE_OFFERS_LIST]
 */
data class DealsHomeInteractedEvent(
    val deal: DealData?,
    val originComponent: OriginComponent,
    val business: Business,
    val service: Service?,
    val businessLocation: LocationData,
    val location: GlobalLocation
) {
    /**
     * Rebuilt on each access. deal and service are null for the component that lacks them. Those
     * null entries stay in this map, and the tracker strips them with filterNullValues before
     * sending. Keys are all distinct, so no entry overwrites another.
     */
    val metadata: Map<String, Any?>
        get() = mapOf("origin_view" to OriginView.DEALS_HOME.viewName) +
                mapOf("deal" to deal?.metadata) +
                mapOf("business" to business.metadata) +
                mapOf("business_location" to businessLocation.metadata) +
                mapOf("origin_component" to originComponent.componentName) +
                mapOf("service" to service?.metadata)
}
