/*
 * Returns the DISCOVERY carousel paired with false, reading no view-model state.
 */
package com.galrelor.connect.home

suspend fun discoveryCarouselResult() = Pair(HomeCarousel.DISCOVERY, false)
