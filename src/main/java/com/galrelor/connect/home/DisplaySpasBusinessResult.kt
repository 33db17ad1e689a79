/*
 * Suspending extension on RecommendedHomeViewModel that simply delegates to
 * displayOrHideSpasBusiness.
 */
package com.galrelor.connect.home

internal suspend fun RecommendedHomeViewModel.displaySpasBusinessResult() =
    displayOrHideSpasBusiness()
