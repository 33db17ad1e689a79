/*
 * Holds a list of recommendations, an optional heading and a HERO or SCROLLABLE slot context.
 */
package com.zalvilin.discosdk.models

data class RecommendationGroup(
    val recommendations: List<Recommendation>,
    val slotContext: SlotContext,
    val heading: String?
) {
    enum class SlotContext {
        HERO,
        SCROLLABLE,
    }
}
