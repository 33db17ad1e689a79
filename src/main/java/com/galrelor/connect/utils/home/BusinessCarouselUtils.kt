/*
 * Turns deals or plain locations into the cards of a home screen business carousel. Deals are
 * first resolved to a domain location through the intro offer location cache in the service
 * locator, while plain locations are used directly. Both paths meet in one private builder that
 * fills the label, distance, rating and offer tag fields from the location and the optional deal.
 */
package com.galrelor.connect.utils.home

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.ui.screen.home.component.business.BusinessModel
import com.galrelor.domain.Location as DomainLocation

object BusinessCarouselUtils {
    fun mapDealsToBusinessModels(deals: List<Deal>, currentLocation: Location): List<BusinessModel> {
        // Deals whose master location id has no cached intro offer location, or whose entry
        // converts to a null domain location, are dropped rather than shown without data.
        return deals.mapNotNull { deal ->
            val locationAttribute =
                ServiceLocator.locationRepository.introOfferLocations[deal.location.masterLocationId]
            val location = locationAttribute?.toDomainModel()
            if (locationAttribute != null && location != null) {
                createBusinessModel(deal, location, currentLocation)
            } else {
                null
            }
        }
    }

    fun mapLocationsToBusinessModels(
        locations: List<DomainLocation>,
        currentLocation: Location,
    ): List<BusinessModel> {
        // Only the first three locations become cards, and none of them carries a deal.
        return locations.take(3).map { location ->
            createBusinessModel(null, location, currentLocation)
        }
    }

    private fun createBusinessModel(
        deal: Deal? = null,
        location: DomainLocation,
        currentLocation: Location,
    ): BusinessModel {
        // The tag is worked out once so that the show flag and the text agree: an empty tag hides
        // it.
        val introOfferTag = getIntroOfferTag(deal, location)
        return BusinessModel(
            imageUrl = location.imageUrl ?: "",
            shouldShowCategoryLabel = location.categoryTypes.isNullOrEmpty().not(),
            categoryLabel = getCategoryLabel(location),
            name = location.studioName,
            locationLabel = getLocationLabel(location),
            distance = getDistance(location, currentLocation),
            shouldShowRating = location.totalConnectRatings > 0,
            ratingLabel = location.averageConnectRating.toString(),
            shouldShowOfferTag = introOfferTag.isNotEmpty(),
            offerTag = introOfferTag
        )
    }

    private fun getIntroOfferTag(
        deal: Deal?,
        location: DomainLocation,
    ): String {
        val price = deal?.let {
            PaymentUtils.getFormattedCurrency(
                it.price,
                location.locale,
                false
            )
        }
        val name = Utils.unescapeAndStripHtml(deal?.name)
        // A formatted price P and a name N give "P - N". With no deal the price is null, so the
        // tag is the stripped name, or empty when that is null.
        return when {
            price != null && name != null -> "$price - $name"
            price == null -> name ?: ""
            else -> price
        }
    }

    // Replaces the last comma of the category list with " &".
    private fun getCategoryLabel(location: DomainLocation): String {
        val label = location.categoryTypes?.run {
            val seperatorIndex = lastIndexOf(',')
            // For "Yoga, Pilates, Barre" the last comma sits before " Barre", giving "Yoga,
            // Pilates & Barre". The second part keeps its leading space, which supplies the gap
            // after the ampersand. A comma at index 0 or at the very end leaves the text
            // unchanged.
            if (seperatorIndex > 0 && seperatorIndex != length - 1) {
                val categoryOne = substring(0, seperatorIndex)
                val categoryTwo = substring(seperatorIndex + 1, length)
                "$categoryOne &$categoryTwo"
            } else {
                this
            }
        }

        return label ?: ""
    }

    private fun getLocationLabel(location: DomainLocation): String {
        // Null or blank parts are dropped before joining with the default ", " separator. A city
        // alone gives just the city, and neither part gives an empty string.
        return listOf(location.city, location.stateProvCode).filterNot { it.isNullOrBlank() }
            .joinToString()
    }

    private fun getDistance(
        location: DomainLocation,
        currentLocation: Location,
    ): String {
        val currentLatLng = LatLng(
            currentLocation.latitude,
            currentLocation.longitude,
        )
        val locationLatLng = LatLng(location.latitude, location.longitude)

        // US locations are measured in miles and all others in kilometres, taken from the metre
        // distance divided by 1000, so 2500 metres becomes 2.5.
        return if (location.countryCode == "US") {
            val distanceInMiles = GeoLocationUtils.distanceBetweenLatLngsInMiles(currentLatLng, locationLatLng)
            GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, distanceInMiles, 1, false)!!
        } else {
            val distanceInKilometers = GeoLocationUtils.distanceBetweenLatLngsInMeters(currentLatLng, locationLatLng) / 1000
            GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, distanceInKilometers, 1, false)!!
        }
    }
}
