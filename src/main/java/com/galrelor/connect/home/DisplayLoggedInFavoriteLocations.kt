/*
 * Forwards load to the view model's favorite-locations check, passes the constructor's
 * forceRefresh flag through, and returns the pair unchanged.
 */
package com.galrelor.connect.home

class DisplayLoggedInFavoriteLocations(private val viewModel: RecommendedHomeViewModel, private val forceRefresh: Boolean) {
    suspend fun load(): Pair<HomeCarousel, Boolean> {
        return viewModel.displayOrHideFavoriteLocations(forceRefresh)
    }
}
