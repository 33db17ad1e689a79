/*
 * Builds the Deals Home view payload, nesting the location metadata and the components metadata
 * under two fixed keys; the map is rebuilt on each read.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.connect.analytics.LocationData

/**
 * Analytic event when Deals Home gets shown
 */
data class DealsHomeViewedEvent(
    val locationData: LocationData,
    val components: DealsComponents
) {
    val metadata
        get() = mapOf(
            "location" to locationData.metadata,
            "components" to components.metadata
        )
}
