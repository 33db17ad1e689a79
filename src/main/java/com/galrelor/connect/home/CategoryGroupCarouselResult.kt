/*
 * Returns the CATEGORY_GROUP carousel paired with false, reading no view-model state.
 */
package com.galrelor.connect.home

suspend fun categoryGroupCarouselResult() = Pair(HomeCarousel.CATEGORY_GROUP, false)
