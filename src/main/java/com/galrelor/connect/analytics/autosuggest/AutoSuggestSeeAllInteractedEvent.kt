/*
 * Carries the component a see-all tap came from and exposes it as the single origin_component
 * metadata entry.
 */
package com.galrelor.connect.analytics.autosuggest

import com.galrelor.connect.analytics.OriginComponent

data class AutoSuggestSeeAllInteractedEvent(
    val originComponent: OriginComponent
) {
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_component" to originComponent.componentName
        )
    }
}
