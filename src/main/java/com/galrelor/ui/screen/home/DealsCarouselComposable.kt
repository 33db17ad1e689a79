/*
 * Shows a horizontally paged row of deal listing cards and reports taps and page changes through
 * the caller's action callbacks. The pager state takes its size from the model list. A coroutine
 * effect watches the current page and reports each change. Each page draws the model at its index
 * as a fixed-width clickable card. A preview feeds in two sample deal models.
 */
package com.galrelor.ui.screen.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrelor.ui.common.views.BusinessListingCard
import com.galrelor.ui.common.views.BusinessListingCardActions
import com.galrelor.ui.common.views.BusinessListingModel
import com.galrelor.ui.common.views.BusinessListingType
import com.galrelor.ui.theme.LorrenorTheme

@Composable
fun DealsCarouselComposable(
    dealsModels: List<BusinessListingModel>,
    actions: BusinessListingCardActions
) {
    LorrenorTheme {
        // The page count is given as a lambda, so the pager reads dealsModels.size again as
        // needed; an empty list gives zero pages and no cards.
        val pagerState = rememberPagerState(pageCount = { dealsModels.size })

        // Keyed on pagerState, so the collector starts once per state rather than on every
        // recomposition; snapshotFlow emits the starting page and then only on changes, and a null
        // onCardScrolledTo skips the report.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect { page -> actions.onCardScrolledTo?.invoke(page) }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With 16dp of start padding and 300dp cards spaced 16dp apart, the second card starts
            // at 332dp, so only part of it shows on narrower layouts.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(start = 16.dp),
                pageSize = PageSize.Fixed(300.dp),
                pageSpacing = 16.dp,
                verticalAlignment = Alignment.Top,
            ) { page ->
                BusinessListingCard(
                    modifier = Modifier.width(300.dp).clickable {  actions.onCardClick(page) },
                    businessModel = dealsModels[page],
                )
            }
        }
    }
}

@Composable
@Preview
fun DealsCarouselPreview() {
    val dealsModels = listOf<BusinessListingModel>(
        BusinessListingModel(
            studioName = "Studio Name",
            type = BusinessListingType.Deal,
            studioType = "Fitness - Yoga",
            galleryImageUrl = "https://lh3.googleusercontent.com/p/AF1QipNhpJ-7eKizQ-Ix9Wxhr8gTSpnwupdiM__tfMw=s1600-w2000",
            showRating = true,
            location = "King West, Toronto",
            distance = "1.2 km away",
            rating = 3.5f,
            ratingCount = 123,
            favorite = true,
            tagText = "\$35 - 2 Class Trial"
        ),
        BusinessListingModel(
            studioName = "Second Studio",
            type = BusinessListingType.Deal,
            studioType = "Fitness - Yoga",
            galleryImageUrl = "https://lh3.googleusercontent.com/p/AF1QipNhpJ-7eKizQ-Ix9Wxhr8gTSpnwupdiM__tfMw=s1600-w2000",
            showRating = true,
            location = "Pauper East, Toronto",
            distance = "2.0 km away",
            rating = 4.1f,
            ratingCount = 123,
            favorite = true,
            tagText = "\$2 - 2 Class Trial"
        ),
    )
    // Both callbacks are empty, so the preview shows the layout only.
    DealsCarouselComposable(dealsModels, BusinessListingCardActions(
        onCardClick = {  },
        onCardScrolledTo = {}
    ))
}
