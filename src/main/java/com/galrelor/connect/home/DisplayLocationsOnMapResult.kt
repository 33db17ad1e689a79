/*
 * Exposes the view model's displayLocationsOnMap step under a suspending result name.
 */
package com.galrelor.connect.home

suspend fun RecommendedHomeViewModel.displayLocationsOnMapResult() = displayLocationsOnMap()
