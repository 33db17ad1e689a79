/*
 * Holds one tap on a business in the auto-suggest list and turns it into a key-value map for an
 * analytics event.
 */
package com.galrelor.connect.analytics.autosuggest

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class AutoSuggestBusinessInteractedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business,
    val rank: Int? = null
) {
    /**
     * The business adds its own nested metadata map, and any null origin or rank stays in the map
     * until the tracker strips it with filterNullValues.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "business" to business.metadata,
            "rank" to rank
        )
    }
}
