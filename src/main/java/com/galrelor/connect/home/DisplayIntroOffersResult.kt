/*
 * Exposes the view model's displayOrHideIntroOffers step under a suspending result name.
 */
package com.galrelor.connect.home

suspend fun RecommendedHomeViewModel.displayIntroOffersResult() = displayOrHideIntroOffers()
