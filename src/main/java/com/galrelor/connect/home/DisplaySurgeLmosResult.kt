/*
 * Suspending extension on RecommendedHomeViewModel that simply delegates to
 * displayOrHideRecommendedSurgeLmos.
 */
package com.galrelor.connect.home

internal suspend fun RecommendedHomeViewModel.displaySurgeLmosResult() =
    displayOrHideRecommendedSurgeLmos()
