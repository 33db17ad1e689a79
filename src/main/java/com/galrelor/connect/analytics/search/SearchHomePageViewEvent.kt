/*
 * Builds the metadata for the search home screen view, which carries only the origin view name.
 */
package com.galrelor.connect.analytics.search

import com.galrelor.connect.analytics.OriginView

data class SearchHomePageViewEvent(
    val originView: OriginView?,
) {

    fun getMetadata(): Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
    )
}
