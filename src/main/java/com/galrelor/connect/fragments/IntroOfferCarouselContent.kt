/*
 * Renders the home screen intro offer carousel in Compose. Each deal is matched to a cached
 * location by master location id, turned into a listing model, and dropped if either step yields
 * null. Card clicks go back to the fragment with the deals that were kept.
 */
package com.galrelor.connect.fragments

import android.location.Location

import androidx.compose.runtime.Composable

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.utils.convertToBusinessListingModel
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.ui.common.views.BusinessListingCardActions
import com.galrelor.ui.screen.home.DealsCarouselComposable

class IntroOfferCarouselContent(
    private val introOffers: List<Deal>,
    private val fragment: HomeFragment,
    private val currentLocation: Location
) {
    @Composable
    fun Content() {
        // Rebuilt on every recomposition; holds only deals that produced a listing model, so
        // carousel index i maps to shownIntroOffers[i].
        val shownIntroOffers = mutableListOf<Deal>()
        val introOfferListingModels = introOffers.mapNotNull { deal ->
            val introOfferLocation =
                ServiceLocator.locationRepository.introOfferLocations[deal.location.masterLocationId]

            val locationModel = introOfferLocation?.toDomainModel()

            if (introOfferLocation != null && locationModel != null) {
                deal.convertToBusinessListingModel(
                    locationModel,
                    currentLocation,
                    fragment.requireContext()
                ).also { if (it != null) shownIntroOffers.add(deal) }
            } else {
                null
            }
        }
        DealsCarouselComposable(
            introOfferListingModels,
            actions = BusinessListingCardActions(
                onCardClick = { index ->
                    fragment.onIntroOffersCardClick(
                        shownIntroOffers,
                        index
                    )
                },
            )
        )
    }
}
