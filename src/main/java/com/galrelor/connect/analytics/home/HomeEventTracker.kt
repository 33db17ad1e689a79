/*
 * Reports home-screen analytics: which carousels were shown, and taps on cards, see-all buttons
 * and the search bar. Each method builds a small event model and adds the global location read
 * from shared preferences. It then wraps the model's metadata, passed through filterNullValues, in
 * an Event and hands it to the tracker from AnalyticsLocator. The carousel report is a suspend
 * function and sends through trackAsync, while the three click methods call track. Carousel
 * visibility comes from a list of carousel-and-shown pairs, read by two lookup helpers that differ
 * only in what a missing carousel means.
 */
package com.galrelor.connect.analytics.home

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toDealData
import com.galrelor.connect.analytics.toGlobalLocationForEvent
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.analytics.home.viewed.CardCollectionViewedEvent
import com.galrelor.connect.analytics.home.viewed.Cards
import com.galrelor.connect.home.HomeCarousel
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.LocationSmall
import com.galrelor.domain.connv1.Visit

object HomeEventTracker {

    /**
     * The location is read again on each call, so every event carries the location stored at the
     * moment it is sent.
     */
    private fun getLocation() = SharedPreferencesUtils.getGlobalIndicatorLocation().toGlobalLocationForEvent()

    suspend fun trackHomeCarouselsViewedEvent(
        results: List<Pair<HomeCarousel, Boolean>>,
    ) {
        // An empty results list is treated as the no-location layout and uses
        // Cards.noLocationCards without looking anything up.
        val cards = if (results.isEmpty()) {
            Cards.noLocationCards()
        } else {
            // Most carousels count as hidden when they are absent from results, but NEAR_YOU_MAP
            // and DISCOVERY count as shown. The three unnamed arguments are fixed values for the
            // Cards parameters in those positions.
            Cards(
                favoriteBusinesses = isCarouselDisplayed(results, HomeCarousel.FAVORITE_BUSINESSES),
                upcomingClasses = isCarouselDisplayed(results, HomeCarousel.UPCOMING_CLASSES),
                introOffers = isCarouselDisplayed(results, HomeCarousel.INTRO_OFFERS),
                nearYouMap = isStaticCarouselDisplayed(results, HomeCarousel.NEAR_YOU_MAP),
                similarHistory = isCarouselDisplayed(results, HomeCarousel.SIMILAR_HISTORY),
                discovery = isStaticCarouselDisplayed(results, HomeCarousel.DISCOVERY),
                lmoSurge = isCarouselDisplayed(results, HomeCarousel.LMO_SURGE),
                spas = isCarouselDisplayed(results, HomeCarousel.SPAS),
                false,
                lmo = isCarouselDisplayed(results, HomeCarousel.LMO),
                enableLocation = isCarouselDisplayed(results, HomeCarousel.ENABLE_LOCATION),
                true,
                true
            )
        }

        val event = CardCollectionViewedEvent(
            cards = cards,
            location = getLocation()
        )

        // Unlike the click methods, this report goes through trackAsync inside the suspend call.
        AnalyticsLocator.analyticsTracker.trackAsync(
            Event(
                name = "home",
                type = EventType.ScreenViewed,
                data = event.metadata.filterNullValues(),
            )
        )
    }

    /**
     * Every input is optional, and each one that is present is converted to its analytics form;
     * position is sent as the card's rank.
     */
    fun trackHomeCardClickEvent(
        componentName: OriginComponent?,
        position: Int? = null,
        classTypeObject: ClassTypeObject? = null,
        visit: Visit? = null,
        locationObject: Location? = null,
        locationSmall: LocationSmall? = null,
        deal: Deal? = null,
        categoryId: String? = null
    ) {
        // classTypeObject wins over visit, and locationObject over locationSmall, when both are passed.
        val service = classTypeObject?.toService() ?: visit?.toService()
        val business = locationObject?.toBusiness() ?: locationSmall?.toBusiness()
        // Only a full Location (locationObject) gives businessLocation; a LocationSmall alone leaves it null.
        val businessLocation = locationObject?.toLocationData()
        // A null deal leaves dealData null, so the deal entry is dropped by the filtering below.
        val dealData = deal?.toDealData()

        // categoryId is lowercased so that differently cased values are sent the same way.
        val event = HomeCardInteractedEvent(
            originComponent = componentName,
            rank = position,
            service = service,
            business = business,
            businessLocation = businessLocation,
            deal = dealData,
            location = getLocation(),
            category = categoryId?.lowercase()
        )

        // The card click is sent through track, without suspending.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "card",
                type = EventType.Click,
                data = event.metadata.filterNullValues()
            )
        )
    }

    /**
     * A null originComponent is passed on unchanged. This event model exposes its metadata through
     * getMetadata() rather than a property.
     */
    fun trackHomeSeeAllEvent(
        originComponent: OriginComponent?,
    ) {
        val event = HomeSeeAllInteractedEvent(
            originComponent = originComponent,
            location = getLocation()
        )

        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "see_all_button",
                type = EventType.Click,
                data = event.getMetadata().filterNullValues()
            )
        )
    }

    /**
     * The search-bar event carries only the default HOME origin view and the current location.
     */
    fun trackHomeSearchBarClick() {
        val event = HomeSearchBarInteractedEvent(
            location = getLocation()
        )

        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "search_bar",
                type = EventType.Click,
                data = event.metadata.filterNullValues()
            )
        )
    }

    /**
     * This uses the first pair whose carousel matches, and either a missing carousel or a false
     * flag gives false. For example, with [(SPAS, true)], SPAS gives true and LMO gives false.
     */
    private fun isCarouselDisplayed(
        results: List<Pair<HomeCarousel, Boolean>>,
        carousel: HomeCarousel
    ): Boolean {
        return results.find { it.first == carousel }?.second == true
    }

    /**
     * This does the same lookup, but a missing carousel counts as displayed, so only an explicit
     * false hides it. For example, with [(SPAS, true)], DISCOVERY gives true; with [(DISCOVERY,
     * false)], it gives false.
     */
    private fun isStaticCarouselDisplayed(
        results: List<Pair<HomeCarousel, Boolean>>,
        carousel: HomeCarousel
    ): Boolean {
        return results.find { it.first == carousel }?.second ?: true
    }
}
