/*
 * Holds the staff tab view data and turns it into metadata: the origin view and component names
 * plus the count under results_count.
 */
package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class StaffTabViewedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val resultSize: Int,
) {
    fun toMetaData() = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "results_count" to resultSize,
    )
}
