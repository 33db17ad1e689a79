/*
 * Models a home search-bar tap as an origin view plus an optional location. It exposes them as a
 * metadata map whose location entry is null when location is null.
 */
package com.galrelor.connect.analytics.home

import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

data class HomeSearchBarInteractedEvent(
    val originView: OriginView = OriginView.HOME,
    val location: LocationData?,
) {
    val metadata
        get() =
            mapOf(
                "origin_view" to originView.viewName,
                "location" to location?.metadata
            )
}
