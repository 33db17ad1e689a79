/*
 * Records which deal screen components are shown as five boolean flags, exposes them as an
 * analytics map, and offers three preset combinations through the companion object.
 */
package com.galrelor.connect.analytics.deals

data class DealsComponents(
    val introOffersCarousel: Boolean = false,
    val exploreClassesButton: Boolean = false,
    val exploreLastMinuteOffersButton: Boolean = false,
    val exploreVirtualClassesButton: Boolean = false,
    val lastMinuteOffersList: Boolean = false
) {
    /**
     * Always holds exactly these five keys with non-null Boolean values, rebuilt on each read.
     */
    val metadata: Map<String, Any>
        get() = mapOf(
            "intro_offers_carousel" to introOffersCarousel,
            "explore_classes_button" to exploreClassesButton,
            "explore_last_minute_offers_button" to exploreLastMinuteOffersButton,
            "explore_virtual_classes_button" to exploreVirtualClassesButton,
            "last_minute_offers_list" to lastMinuteOffersList
        )

    companion object {
        // Preset with exactly three flags true: explore classes button, explore last-minute offers
        // button and last-minute offers list.
        fun emptyForLocation() = DealsComponents(
            introOffersCarousel = false,
            exploreClassesButton = true,
            exploreLastMinuteOffersButton = true,
            exploreVirtualClassesButton = false,
            lastMinuteOffersList = true
        )

        // Preset showing only the intro offers carousel and the last-minute offers list.
        fun nonEmpty() = DealsComponents(
            introOffersCarousel = true,
            exploreClassesButton = false,
            exploreLastMinuteOffersButton = false,
            exploreVirtualClassesButton = false,
            lastMinuteOffersList = true
        )

        // Same result as the all-defaults constructor call: every flag false.
        fun empty() = DealsComponents(
            introOffersCarousel = false,
            exploreClassesButton = false,
            exploreLastMinuteOffersButton = false,
            exploreVirtualClassesButton = false,
            lastMinuteOffersList = false
        )
    }
}
