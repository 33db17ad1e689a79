/*
 * Renders the last-minute offers carousel and forwards offer taps and the see-all action to
 * HomeFragment.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.domain.ClassTypeObject
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.lastminuteoffers.LastMinuteOffersCarousel

/**
 * The tapped position indexes sortedLastMinuteOffers, so that list must be in the same order as
 * serviceModels. The position itself is also handed to the fragment.
 */
internal class LastMinuteOffersCarouselContent(
    private val serviceModels: List<ServiceModel>,
    private val fragment: HomeFragment,
    private val sortedLastMinuteOffers: List<ClassTypeObject>
) {
    @Composable
    operator fun invoke() {
        LastMinuteOffersCarousel(
            serviceModels,
            { _, index ->
                fragment.onLastMinuteOfferClick(sortedLastMinuteOffers[index], index)
            },
            { fragment.onLastMinuteOffersSeeAllClick() }
        )
    }
}
