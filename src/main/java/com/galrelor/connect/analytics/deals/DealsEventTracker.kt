/*
 * Turns deal-related screen views and taps into analytics events. Each public method builds an
 * event object from domain models (Deal, DealLocation, ClassTypeObject, Location), converted with
 * the toDealData, toBusiness and toLocationData extensions. It takes that object's metadata map,
 * applies filterNullValues, and wraps the result in an Event with a name and an EventType for
 * AnalyticsLocator.analyticsTracker. The event name is a fixed view name, a caller key, a
 * component name, a category value or the literal "card". Deal details views and purchases are
 * also reported to ServiceLocator.abTestFramework.
 */
package com.galrelor.connect.analytics.deals

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealLocation
import com.galrelor.android.api.sales.model.search.SearchModel
import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.Rank
import com.galrelor.connect.analytics.Service
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toDealData
import com.galrelor.connect.analytics.toGlobalLocationForEvent
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.explore.filters.CategoriesGroup
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.ABHelperUtils

object DealsEventTracker {

    /**
     * Recomputed on every access rather than stored, so each event carries the global indicator
     * location saved in shared preferences at the moment of tracking, converted by
     * toGlobalLocationForEvent.
     */
    private val location
        get() : GlobalLocation {
            val location = SharedPreferencesUtils.getGlobalIndicatorLocation()
            return location.toGlobalLocationForEvent()
        }

    //tapping on the search bar in Deals Home
    @JvmStatic
    fun trackDealsSearch(searchModel: SearchModel) = with(searchModel) {
        // A null query is sent as an empty string. Query and radius are read from the SearchModel
        // through the with receiver. Only this method and the next are @JvmStatic, so only they
        // are callable as static methods from Java.
        val metadata = DealsSearchEvent(OriginView.DEALS_LISTING, query ?: "", location, radius).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.DEALS_HOME.viewName,
                EventType.Search,
                metadata.filterNullValues()
            )
        )
    }

    //after search is performed
    @JvmStatic
    fun trackDealsSearchResults(searchQuery: String?, radius: Double?, resultNumer: Int){
        // Same empty-string fallback for a null query; the result count and radius go into the
        // payload of a screen-view event for the listing.
        val metadata = DealsSearchResultsEvent(searchQuery ?: "", location, resultNumer, radius).metadata

        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.DEALS_LISTING.viewName,
                EventType.ScreenViewed,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * The category group's value becomes the event name, so each category group is reported as its
     * own screen.
     */
    fun trackLMOsViewed(category: CategoriesGroup, resultsCount: Int) {
        val metadata = LMOListViewedEvent(location, resultsCount).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                category.value,
                EventType.ScreenViewed,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * The components come from the enum constant, so the metadata differs only by which of the
     * three home states is passed, plus the current location.
     */
    fun trackDealsHomeViewed(state: DealsHomeState) {
        val metadata = DealsHomeViewedEvent(locationData = location, components = state.components).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.DEALS_HOME.viewName,
                EventType.ScreenViewed,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * Business and location data are taken from the separate dealLocation argument, not
     * deal.location. The origin view is always the search results list, and the caller's key
     * decides the event name.
     */
    fun trackDealsSearchResultListTap(key: DealsSearchResultListEventKey,
                                      rank: Int,
                                      deal: Deal,
                                      dealLocation: DealLocation,
                                      originComponent: OriginComponent? = null) {
        val metadata = DealsSearchResultListTapEvent(DealsSearchResultListTapOriginView.DEALS_SEARCH_RESULTS,
                Rank(rank),
                deal.toDealData(),
                dealLocation.toBusiness(),
                dealLocation.toLocationData(),
                originComponent).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key.value,
                EventType.Click,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * Intro offers carry deal data but no service.
     */
    fun trackIntroOfferInteractedEvent(deal: Deal) {
        trackDealsHomeInteracted(
            component = OriginComponent.INTRO_OFFERS,
            dealData = deal.toDealData(),
            business = deal.location.toBusiness(),
            businessLocation = deal.location.toLocationData(),
            service = null
        )
    }

    /**
     * The reverse of intro offers: no deal data, but a service. The business comes from the
     * object's location, while the location data is derived from the object itself.
     */
    fun trackLMOInteractedEvent(cto: ClassTypeObject) {
        trackDealsHomeInteracted(
                component = OriginComponent.LAST_MINUTE_OFFERS_LIST,
                dealData = null,
                business = cto.location.toBusiness(),
                businessLocation = cto.toLocationData(),
                service = cto.toService()
        )
    }

    /**
     * Shared by both home card taps. Every interaction is sent as a click named "card", with the
     * origin view fixed to Deals Home inside DealsHomeInteractedEvent and the current global
     * location added.
     */
    private fun trackDealsHomeInteracted(
        component: OriginComponent,
        dealData: DealData?,
        business: Business,
        businessLocation: LocationData,
        service: Service?
    ) {
        val metadata = DealsHomeInteractedEvent(
            deal = dealData,
            originComponent = component,
            business = business,
            businessLocation = businessLocation,
            service = service,
            location = location
        ).metadata

        AnalyticsLocator.analyticsTracker.track(
            Event(
                "card",
                EventType.Click,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * originView and originComponent may be null and are passed to the event object unchanged.
     */
    fun trackDealDetailsViewed(originView: OriginView?, originComponent: OriginComponent?, deal: Deal) {
        val metadata = DealDetailsViewedEvent(
            originView = originView,
            originComponent = originComponent,
            deal = deal.toDealData(),
            business = deal.location.toBusiness(),
            businessLocation = deal.location.toLocationData()
        ).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.DEAL_DETAILS.viewName,
                EventType.ScreenViewed,
                metadata.filterNullValues()
            )
        )
        // After the analytics event, the same view is reported to the A/B test framework under a
        // fixed name with the current user attributes.
        ServiceLocator.abTestFramework.track("Android - Deal Details Viewed", ABHelperUtils.getUserAttributes())
    }

    /**
     * Overload for taps identified by a caller-chosen key; no origin component is set here.
     */
    fun trackDealDetailsInteracted(key: String, deal: Deal) {
        val metadata = DealDetailsInteractedEvent(
            originView = OriginView.DEAL_DETAILS,
            deal = deal.toDealData(),
            business = deal.location.toBusiness(),
            businessLocation = deal.location.toLocationData()
        ).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key,
                EventType.Click,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * Overload where the component both names the event and is recorded as its origin component.
     */
    fun trackDealDetailsInteracted(
        component: OriginComponent,
        deal: Deal
    ) {
        val metadata = DealDetailsInteractedEvent(
            originView = OriginView.DEAL_DETAILS,
            originComponent = component,
            deal = deal.toDealData(),
            business = deal.location.toBusiness(),
            businessLocation = deal.location.toLocationData()
        ).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                component.componentName,
                EventType.Click,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * The location parameter shadows the private location property, so this event holds only the
     * studio's business data and no global location.
     */
    fun trackStudioDealsViewed(
        studioDealsCount: Int,
        location: Location
    ) {
        val metadata = DealsStudioViewedEvent(
            resultsCount = studioDealsCount,
            business = location.toBusiness(),
            businessLocation = location.toLocationData()
        ).metadata
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.BUSINESS_DEALS.viewName,
                EventType.ScreenViewed,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * cardRank is stored as a plain Int here, whereas the search list wraps its rank in Rank. The
     * click shares the "card" name with Deals Home taps and differs from them by its business
     * deals origin view.
     */
    fun trackStudioDealCardInteracted(
        cardRank: Int,
        deal: Deal
    ){
        val metadata = StudioDealsCardInteractedEvent(
            originView = OriginView.BUSINESS_DEALS,
            rank = cardRank,
            deal = deal.toDealData(),
            business = deal.location.toBusiness(),
            businessLocation = deal.location.toLocationData()
        ).getMetadata()
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "card",
                EventType.Click,
                metadata.filterNullValues()
            )
        )
    }

    /**
     * Goes only to the A/B test framework; no analytics event is recorded for the purchase here.
     */
    fun trackDealDetailsPurchasedOptimizelyEvent() {
        ServiceLocator.abTestFramework.track("Android - Deal Purchased", ABHelperUtils.getUserAttributes())
    }

}
