/*
 * Shows every discovery model as one page of a titled, horizontally paged carousel, drawing each
 * page with DiscoveryCard. Clicks are not handled here. The caller's callback is handed to the
 * container, which supplies its arguments.
 */
package com.galrelor.ui.screen.home.component.discovery

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.component.carousel.ViewPagerCarouselContainer
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun DiscoveryCarousel(
    onCardClick: (DiscoveryModel, Int) -> Unit
) {
    DMSansTheme {
        // pageSize fixes each page's width from a dimension resource. The cards themselves get no
        // modifier and wrap their content.
        ViewPagerCarouselContainer(
            title = stringResource(id = R.string.discover_more),
            items = DiscoveryModelsDataSource.discoveryModels,
            cardContent = { model ->
                DiscoveryCard(
                    model = model,
                )
            },
            onCardClick = onCardClick,
            pageSize = dimensionResource(id = R.dimen.carousel_discovery_card_width)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun DiscoveryCarouselPreview() {
    DiscoveryCarousel(
        onCardClick = { _, _ -> }
    )
}
