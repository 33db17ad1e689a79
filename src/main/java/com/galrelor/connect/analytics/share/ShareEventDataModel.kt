/*
 * Gathers the fields of a share action and turns them into analytics metadata under the keys
 * origin_view, origin_component, share_mode and location.
 */
package com.galrelor.connect.analytics.share

import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ShareEventDataModel(
    val originView: OriginView?,
    val originComponent: OriginComponent? = null,
    val mode: String,
    val location: GlobalLocation
) {
    /**
     * Missing origins give null entries that stay in the returned map; ShareEventTracker filters
     * the map before sending it.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView?.viewName,
            "origin_component" to originComponent?.componentName,
            "share_mode" to mode,
            "location" to location.metadata
        )
    }
}
