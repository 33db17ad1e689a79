/*
 * Renders the surge last-minute offers carousel and sends offer taps and the see-all action to
 * HomeFragment.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.domain.ClassTypeObject
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.lastminuteofferssurge.LastMinuteOffersSurgeCarousel

/**
 * Tap position N selects lastMinuteSurgeOffers[N], so this list must match serviceModels item for
 * item.
 */
internal class LastMinuteOffersSurgeCarouselContent(
    private val serviceModels: List<ServiceModel>,
    private val fragment: HomeFragment,
    private val lastMinuteSurgeOffers: List<ClassTypeObject>
) {
    @Composable
    operator fun invoke() {
        LastMinuteOffersSurgeCarousel(
            serviceModels,
            { _, index ->
                fragment.onLastMinuteOffersSurgeClick(lastMinuteSurgeOffers[index], index)
            },
            { fragment.onLastMinuteOffersSurgeSeeAllClick() }
        )
    }
}
