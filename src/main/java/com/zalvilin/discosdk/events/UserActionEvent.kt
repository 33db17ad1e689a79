/*
 * Models the user interactions the SDK reports: three widget events with no data, and brand and
 * element events that carry the recommendation and the initiating target involved. Each case
 * overrides toString, so a logged event shows its kind and its offer heading or id instead of the
 * default data-class output.
 */
package com.zalvilin.discosdk.events

import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Recommendation

/**
 * Because the class is sealed, a when over its cases can be exhaustive, so adding a case forces
 * every such when to handle it.
 */
sealed class UserActionEvent {

    data object WidgetLoad : UserActionEvent() {
        override fun toString(): String {
            return "Widget Load"
        }
    }

    data object WidgetDisplay : UserActionEvent() {
        override fun toString(): String {
            return "Widget Display"
        }
    }

    data object WidgetView : UserActionEvent() {
        override fun toString(): String {
            return "Widget View"
        }
    }

    data class BrandDisplay(
        val recommendation: Recommendation,
        val target: DiscoEvent.InitiatingTarget,
    ) : UserActionEvent() {
        override fun toString(): String {
            // Uses the heading and falls back to the offer id when the heading is null.
            val offer = recommendation.offer.heading ?: recommendation.offer.id
            return "Brand Display - offer: $offer, initiating target: $target"
        }
    }

    data class BrandView(
        val recommendation: Recommendation,
        val target: DiscoEvent.InitiatingTarget,
    ) : UserActionEvent() {
        override fun toString(): String {
            val offer = recommendation.offer.heading ?: recommendation.offer.id
            return "Brand View - offer: $offer, initiating target: $target"
        }
    }

    data class BrandClick(
        val recommendation: Recommendation,
        val asset: Offer.Asset?,
        val target: DiscoEvent.InitiatingTarget,
    ) : UserActionEvent() {
        override fun toString(): String {
            val offer = recommendation.offer.heading ?: recommendation.offer.id
            val target = target
            // Prints "none" when there is no asset or the asset has no image URL.
            val asset = asset?.imageUrl ?: "none"
            return "Brand Click - offer: $offer, initiating target: $target, asset: $asset"
        }
    }

    data class ElementClick(
        val recommendation: Recommendation?,
        val target: DiscoEvent.InitiatingTarget,
    ) : UserActionEvent() {
        override fun toString(): String {
            // Prints "none" when there is no recommendation; otherwise it tries the heading, then
            // the id, then "none".
            val offer = recommendation?.offer?.heading ?: recommendation?.offer?.id ?: "none"
            return "Element Click - offer: $offer, initiating target: $target"
        }
    }

}
