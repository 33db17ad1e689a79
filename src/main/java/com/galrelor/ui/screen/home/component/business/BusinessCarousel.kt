/*
 * Shows a titled horizontal carousel of businesses inside DMSansTheme by handing
 * ViewPagerCarouselContainer the list, a card builder, both click callbacks and a page size. Each
 * card is drawn by BusinessCard on a white background, with a fixed width from a dimension
 * resource. The preview below feeds it the two entries from BusinessSamples and passes no-op
 * callbacks.
 */
package com.galrelor.ui.screen.home.component.business

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.component.carousel.ViewPagerCarouselContainer
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun BusinessCarousel(
    title: String,
    businesses: List<BusinessModel>,
    onCardClick: (BusinessModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) {
    DMSansTheme {
        // The card width and pageSize both read carousel_business_card_width, so editing that one
        // resource changes both values together.
        ViewPagerCarouselContainer(
            title = title,
            items = businesses,
            cardContent = { item ->
                BusinessCard(
                    model = item,
                    modifier = Modifier
                        .background(Color.White)
                        .width(dimensionResource(R.dimen.carousel_business_card_width))
                )
            },
            onCardClick = onCardClick,
            onSeeAllClick = onSeeAllClick,
            pageSize = dimensionResource(R.dimen.carousel_business_card_width)
        )
    }
}

// Preview Usage
@Preview(showBackground = true)
@Composable
fun BusinessCarouselPreview() {
    val sampleBusinesses = BusinessSamples.sampleBusinesses

    BusinessCarousel(
        title = "Try something new",
        businesses = sampleBusinesses,
        onCardClick = { _, _ -> },
        onSeeAllClick = {}
    )
}
