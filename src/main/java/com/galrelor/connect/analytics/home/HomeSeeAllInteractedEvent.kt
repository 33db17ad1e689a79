/*
 * Builds the analytics metadata for a home see-all interaction, with the origin view defaulting to
 * home.
 */
package com.galrelor.connect.analytics.home

import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class HomeSeeAllInteractedEvent(
    val originView: OriginView = OriginView.HOME,
    val originComponent: OriginComponent?,
    val location: LocationData?
) {
    /**
     * A null component is sent as an empty string, but a null location stays null under its key.
     */
    fun getMetadata() = mapOf(
        "origin_view" to originView.viewName,
        "origin_component" to (originComponent?.componentName ?: ""),
        "location" to location?.metadata
    )
}
