/*
 * Maps a nullable OriginComponent to OriginInfo's counterpart: only VIEW_PRICING_BUTTON maps, and
 * everything else, including null, returns null.
 */
package com.galrelor.connect.analytics

import com.galrelor.analytics.OriginInfo

internal fun OriginComponent?.toDomain(): OriginInfo.OriginComponent? {
    return when (this) {
        OriginComponent.VIEW_PRICING_BUTTON -> OriginInfo.OriginComponent.VIEW_PRICING_BUTTON
        else -> null
    }
}
