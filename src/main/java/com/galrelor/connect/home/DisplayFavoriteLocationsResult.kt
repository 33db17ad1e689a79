/*
 * Passes the refresh flag unchanged to the view model's displayOrHideFavoriteLocations step.
 */
package com.galrelor.connect.home

suspend fun RecommendedHomeViewModel.displayFavoriteLocationsResult(forceRefresh: Boolean) =
    displayOrHideFavoriteLocations(forceRefresh)
