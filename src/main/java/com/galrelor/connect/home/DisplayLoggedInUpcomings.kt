/*
 * Forwards load to the view model's upcomings check and returns its carousel-and-Boolean pair
 * unchanged.
 */
package com.galrelor.connect.home

import com.galrelor.data.StaticInstance

class DisplayLoggedInUpcomings(private val viewModel: RecommendedHomeViewModel, private val forceRefreshUpcomings: Boolean) {
    suspend fun load(): Pair<HomeCarousel, Boolean> {
        // StaticInstance.refreshVisits is shared state read on each call, so a refresh is
        // requested even when the constructor flag is false.
        return viewModel.displayOrHideUpcomings(forceRefreshUpcomings || StaticInstance.refreshVisits)
    }
}
