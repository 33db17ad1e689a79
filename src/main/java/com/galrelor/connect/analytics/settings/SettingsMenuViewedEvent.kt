/*
 * Holds the origin view and optional origin component of a settings screen view and renders them
 * as analytics metadata.
 */
package com.galrelor.connect.analytics.settings

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class SettingsMenuViewedEvent(
    val originView: OriginView,
    val originComponent: OriginComponent?
) {
    /**
     * This map keeps null entries; trackSettingScreenViewed in SettingsScreenEventTracker filters
     * it before tracking.
     */
    fun toMetaData(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView.viewName,
            "origin_component" to originComponent?.componentName,
        )
    }

}
