/*
 * Records taps on search result cards as analytics click events. Each public method fixes an
 * interaction type and a tap origin view, converts its domain object (Location, ClassTypeObject or
 * Deal) into analytics business, location, service or deal data, and delegates to trackSearchTap.
 * trackSearchTap builds a SearchResultSelectedEvent, flattens its metadata and passes the result
 * through filterNullValues. It then sends one Click Event through the tracker held by
 * AnalyticsLocator. The object keeps no state between calls.
 */
package com.galrelor.connect.analytics.search.cardtap

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.DealData
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.Rank
import com.galrelor.connect.analytics.Service
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toDealData
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.analytics.search.SearchResultInteractedEventType
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location

object SearchCardTapEventTracker {
    /**
     * Passes no service or deal, so both stay null in the event.
     */
    fun trackBusinessCardTapped(rank: Int, location: Location, isSpellCorrected: Boolean) {
        trackSearchTap(
            SearchResultInteractedEventType.BUSINESS_CARD,
            rank,
            location.toBusiness(),
            businessLocation = location.toLocationData(),
            searchResultTapOriginView = SearchResultTapOriginViewValue.BUSINESS_SEARCH_RESULTS,
            isSpellCorrected = isSpellCorrected
        )
    }

    /**
     * Same data as a business card tap; only the origin view differs (SEARCH_RESULTS_MAP).
     */
    fun trackMapBusinessCardTapped(rank: Int, location: Location, isSpellCorrected: Boolean) {
        trackSearchTap(
            SearchResultInteractedEventType.BUSINESS_CARD,
            rank,
            location.toBusiness(),
            businessLocation = location.toLocationData(),
            searchResultTapOriginView = SearchResultTapOriginViewValue.SEARCH_RESULTS_MAP,
            isSpellCorrected = isSpellCorrected
        )
    }

    /**
     * Business data comes from cto.location, but the location data is built from cto itself.
     */
    fun trackClassCardTapped(rank: Int, cto: ClassTypeObject, isSpellCorrected: Boolean) {
        trackSearchTap(
            SearchResultInteractedEventType.CLASS_TIME_CARD,
            rank,
            cto.location.toBusiness(),
            cto.toService(),
            businessLocation = cto.toLocationData(),
            searchResultTapOriginView = SearchResultTapOriginViewValue.CLASS_SEARCH_RESULTS,
            isSpellCorrected = isSpellCorrected
        )
    }

    /**
     * Sends the same payload as a class card tap, but with the CLASS_TIME_BUTTON type and the
     * BUSINESS_SEARCH_RESULTS view.
     */
    fun trackClassChipTapped(rank: Int, cto: ClassTypeObject, isSpellCorrected: Boolean) {
        trackSearchTap(
            SearchResultInteractedEventType.CLASS_TIME_BUTTON,
            rank,
            cto.location.toBusiness(),
            cto.toService(),
            businessLocation = cto.toLocationData(),
            searchResultTapOriginView = SearchResultTapOriginViewValue.BUSINESS_SEARCH_RESULTS,
            isSpellCorrected = isSpellCorrected
        )
    }

    /**
     * The only path that fills deal; both the business and its location come from deal.location.
     */
    fun trackIntroOfferCardTapped(rank: Int, deal: Deal, isSpellCorrected: Boolean) {
        trackSearchTap(
            SearchResultInteractedEventType.INTRO_OFFER_CARD,
            rank,
            deal.location.toBusiness(),
            deal = deal.toDealData(),
            businessLocation = deal.location.toLocationData(),
            searchResultTapOriginView = SearchResultTapOriginViewValue.BUSINESS_SEARCH_RESULTS,
            isSpellCorrected = isSpellCorrected
        )
    }

    /**
     * Service and deal default to null, so callers name only the arguments their card type
     * supplies.
     */
    private fun trackSearchTap(
        key: SearchResultInteractedEventType,
        rank: Int,
        business: Business,
        service: Service? = null,
        deal: DealData? = null,
        businessLocation: LocationData,
        searchResultTapOriginView: SearchResultTapOriginViewValue,
        isSpellCorrected: Boolean,
    ) {
        // originComponent is INTRO_OFFERS only for an intro offer card tap. Every other key gets
        // null, which getMetadata turns into an empty origin_component string.
        val event = SearchResultSelectedEvent(
            rank = Rank(rank),
            searchResultTapOriginView = SearchResultTapOriginView(searchResultTapOriginView),
            business = business,
            service = service,
            deal = deal,
            businessLocation = businessLocation,
            isSpellCorrected = isSpellCorrected,
            originComponent = if (key == SearchResultInteractedEventType.INTRO_OFFER_CARD) OriginComponent.INTRO_OFFERS else null
        )

        // The event name is key.type. The flattened map carries null values for unset service,
        // deal or spell correction before filterNullValues runs.
        val eventToTrack = Event(key.type, EventType.Click, event.getMetadata().filterNullValues())
        AnalyticsLocator.analyticsTracker.track(eventToTrack)
    }
}
