/*
 * Forwards load to the view model's map display call and returns its pair unchanged.
 */
package com.galrelor.connect.home

class DisplayGuestLocationLocationsOnMap(private val viewModel: RecommendedHomeViewModel) {

    suspend fun load(): Pair<HomeCarousel, Boolean> {
        return viewModel.displayLocationsOnMap()
    }
}
