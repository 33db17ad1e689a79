/*
 * Wraps an optional origin view for a settings menu interaction and turns it into analytics
 * metadata under the origin_view key.
 */
package com.galrelor.connect.analytics.settings

import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues

data class SettingsMenuInteractedEvent(
    val originView: OriginView? = null
) {
    /**
     * The entry's value is the view's viewName, or null when no originView was given, before
     * filterNullValues runs on the map.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView?.viewName
        ).filterNullValues()
    }
}
