/*
 * Renders a titled carousel of last-minute surge service offers by wrapping the shared
 * ServiceCarousel in DMSansTheme, supplying a localized heading and forwarding the list and both
 * click callbacks unchanged; a preview feeds it sample data with no-op callbacks.
 */
package com.galrelor.ui.screen.home.component.service.lastminuteofferssurge

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.screen.home.component.service.ServiceCarousel
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.ServiceModelSamples
import com.galrelor.ui.screen.home.component.service.lastminuteoffers.LastMinuteOffersCarousel
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun LastMinuteOffersSurgeCarousel(
    lastMinuteSurgeOffers: List<ServiceModel>,
    onCardClick: (ServiceModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) = DMSansTheme {
    // Arguments are positional, so their order must match ServiceCarousel's parameters: heading,
    // items, card callback, then see-all callback.
    ServiceCarousel(
        stringResource(R.string.almost_sold_out),
        lastMinuteSurgeOffers,
        onCardClick,
        onSeeAllClick
    )
}

@Preview
@Composable
fun LastMinuteOffersSurgeCarouselPreview() {
    val sampleServices = ServiceModelSamples.sampleServices
    LastMinuteOffersSurgeCarousel(sampleServices, { _, _ -> }, {})
}
