/*
 * Shows last-minute offers by wrapping the shared ServiceCarousel in DMSansTheme under the
 * R.string.price_drop title, and previews it with the shared sample services.
 */
package com.galrelor.ui.screen.home.component.service.lastminuteoffers

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.screen.home.component.service.ServiceCarousel
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.ServiceModelSamples
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun LastMinuteOffersCarousel(
    lastMinuteOffers: List<ServiceModel>,
    onCardClick: (ServiceModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) {
    DMSansTheme {
        // The title is resolved with stringResource during composition; the list and both
        // callbacks pass to ServiceCarousel unchanged.
        ServiceCarousel(
            title = stringResource(R.string.price_drop),
            services = lastMinuteOffers,
            onCardClick = onCardClick,
            onSeeAllClick = onSeeAllClick
        )
    }
}

/**
 * Renders in a 400 by 400 dp frame with a background.
 */
@Preview(
    showBackground = true,
    widthDp = 400,
    heightDp = 400
)
@Composable
fun LastMinuteOffersCarouselPreview() {
    // Use the shared data from ServiceModelSamples
    val sampleServices = ServiceModelSamples.sampleServices

    // Both click handlers are empty lambdas here, so taps in the preview do nothing.
    LastMinuteOffersCarousel(
        lastMinuteOffers = sampleServices,
        onCardClick = { _, _ -> },
        onSeeAllClick = { }
    )
}
