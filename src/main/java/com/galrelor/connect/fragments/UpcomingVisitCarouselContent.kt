/*
 * Renders the upcoming visits carousel with a count label built from the visits, and forwards card
 * taps and the see-all action to HomeFragment.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.connect.utils.home.UpcomingVisitCarouselUtils
import com.galrelor.domain.connv1.Visit
import com.galrelor.ui.screen.home.component.upcomingvisit.UpcomingVisitCarousel
import com.galrelor.ui.screen.home.component.upcomingvisit.UpcomingVisitModel

internal class UpcomingVisitCarouselContent(
    private val upcomingVisits: List<UpcomingVisitModel>,
    private val visits: List<Visit>,
    private val fragment: HomeFragment
) {
    @Composable
    operator fun invoke() {
        UpcomingVisitCarousel(
            upcomingVisits,
            UpcomingVisitCarouselUtils.getVisitsCountLabel(visits).orEmpty(),
            { _, index ->
                fragment.onUpcomingVisitsCardClick(visits[index], index)
            },
            { fragment.onUpcomingVisitsSeeAllClick() }
        )
    }
}
