/*
 * Builds tab-selection metadata holding just the favorites view as origin.
 */
package com.galrelor.connect.analytics.favorites

import com.galrelor.connect.analytics.OriginView

class FavoritesTabSelectedEvent {
    fun toMetaData(): Map<String, Any?> {
        return mapOf("origin_view" to OriginView.FAVORITES.viewName)
    }
}
