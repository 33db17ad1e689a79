/*
 * Shows upcoming visits by handing the visits, a title from string resources and a caller-supplied
 * count label to LazyRowCarouselContainer inside DMSansTheme, with each item drawn as an
 * UpcomingVisitCard. Both click callbacks pass straight through unchanged, and a preview feeds the
 * composable the shared sample visits.
 */
package com.galrelor.ui.screen.home.component.upcomingvisit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.component.carousel.LazyRowCarouselContainer
import com.galrelor.ui.theme.DMSansTheme

/**
 * visitsCountLabel is passed on as given and is never derived from visits.size, so the caller must
 * keep the label and the list consistent.
 */
@Composable
fun UpcomingVisitCarousel(
    visits: List<UpcomingVisitModel>,
    visitsCountLabel: String,
    onCardClick: (UpcomingVisitModel, Int) -> Unit,
    onSeeAllClick: () -> Unit,
) {
    // The container and every card are composed inside DMSansTheme.
    DMSansTheme {
        // Each card gets a white background and sizes to its content, but never wider than the
        // carousel_upcoming_visit_card_width dimension.
        LazyRowCarouselContainer(
            title = stringResource(R.string.upcoming),
            itemsCountLabel = visitsCountLabel,
            items = visits,
            cardContent = { item ->
                UpcomingVisitCard(
                    item = item,
                    modifier = Modifier
                        .background(Color.White)
                        .wrapContentWidth()
                        .widthIn(max = dimensionResource(id = R.dimen.carousel_upcoming_visit_card_width))
                )
            },
            onCardClick = onCardClick,
            onSeeAllClick = onSeeAllClick
        )
    }
}

@Preview (showBackground = true)
@Composable
fun UpcomingVisitCarouselPreview() {
    // The label "2" is set by hand to match the two sample visits.
    UpcomingVisitCarousel(
        visits = UpcomingVisitSamples.sampleUpcomingVisits,
        visitsCountLabel = "2",
        onCardClick = { _, _ -> },
        onSeeAllClick = { },
    )
}
