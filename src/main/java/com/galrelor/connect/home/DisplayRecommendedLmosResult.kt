/*
 * Exposes the view model's displayOrHideRecommendedLmos step under a suspending result name.
 */
package com.galrelor.connect.home

suspend fun RecommendedHomeViewModel.displayRecommendedLmosResult() = displayOrHideRecommendedLmos()
