/*
 * Packs a businesses tab view into metadata: origin view and component names, either possibly
 * null, plus the result count under results_count, so resultSize 0 gives results_count 0.
 */
package com.galrelor.connect.analytics.favorites.businesses

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class BusinessesTabViewedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val resultSize: Int
) {
    fun toMetaData(): Map<String, Any?> {
        val metadata = mutableMapOf<String, Any?>()

        metadata["origin_view"] = originView?.viewName
        metadata["origin_component"] = originComponent?.componentName
        metadata["results_count"] = resultSize

        return metadata
    }
}
