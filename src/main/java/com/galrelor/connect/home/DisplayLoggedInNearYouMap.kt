package com.galrelor.connect.home

class DisplayLoggedInNearYouMap {

    // The map is always hidden while location is disabled
    suspend fun load(): Pair<HomeCarousel, Boolean> {
        // Fixed result; no view model is consulted, so nothing is fetched here.
        return (HomeCarousel.NEAR_YOU_MAP to false)
    }
}
