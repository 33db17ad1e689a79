/*
 * Pairs the visible home cards with a location and nests both metadata maps under "cards" and
 * "location" keys.
 */
package com.galrelor.connect.analytics.home.viewed

import com.galrelor.connect.analytics.GlobalLocation

data class CardCollectionViewedEvent(
    val cards: Cards,
    val location: GlobalLocation,
    val metadata: Map<String, Any> = mapOf("cards" to cards.metadata) +
            mapOf("location" to location.metadata)
)
