/*
 * Returns the ENABLE_LOCATION carousel paired with true, unlike the category group and discovery
 * results.
 */
package com.galrelor.connect.home

suspend fun enableLocationCarouselResult() = Pair(HomeCarousel.ENABLE_LOCATION, true)
