/*
 * Turns a favorites screen view into metadata with the origin view and origin component names; a
 * null component is stored as a null value.
 */
package com.galrelor.connect.analytics.favorites

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class FavoritesViewedEvent(
    val originView: OriginView,
    val originComponent: OriginComponent?,
) {
    fun toMetaData(): Map<String, Any?> {
        val metadata = mutableMapOf<String, Any?>()

        metadata["origin_view"] = originView.viewName
        metadata["origin_component"] = originComponent?.componentName

        return metadata
    }
}
