/*
 * Builds auto-suggest analytics events and sends them through the shared tracker from
 * AnalyticsLocator. Each method wraps its inputs in one of the event data classes and turns that
 * into a metadata map with null values removed. It then posts an Event with a fixed name and type.
 */
package com.galrelor.connect.analytics.autosuggest

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object AutoSuggestEventTracker {

    fun trackNoSuggestionsEvent(autoCompleteResults: AutoCompleteResults?, query: String?, location: GlobalLocation?) {
        // Fires when results are missing, there are no locations, or the tags list holds exactly
        // one entry. For example, 3 locations with 1 tag still sends an event. The same checks
        // reappear as the businesses_no_results and categories_no_results flags.
        if (autoCompleteResults == null ||
            autoCompleteResults.locations.isEmpty() || autoCompleteResults.tags.size == 1) {
            // A null query becomes an empty search term, and the origin view is read from
            // SearchFlowTracker rather than passed in by the caller.
            val event = AutoSuggestNoResultsEvent(
                autoCompleteResults,
                SearchFlowTracker.autoSuggestOriginView,
                query ?: "",
                location
            )
            AnalyticsLocator.analyticsTracker
                .track(Event("auto_suggest_no_results", EventType.ScreenViewed, event.getMetadata().filterNullValues()))
        }
    }

    /**
     * Origin view and component are fixed to the auto-suggest list, while the event is named after
     * the business card component; a null rank is dropped from the payload.
     */
    fun trackBusinessInteractedEvent(business: Business, rank: Int? = null) {
        val event = AutoSuggestBusinessInteractedEvent(
            OriginView.AUTO_SUGGEST_LIST,
            OriginComponent.AUTO_SUGGEST_LIST_ITEM,
            business,
            rank
        )
        AnalyticsLocator.analyticsTracker
            .track(Event(OriginComponent.BUSINESS_CARD.componentName, EventType.Click, event.getMetadata().filterNullValues()))
    }

    /**
     * Recorded as a click on the see-all button, tagged with whichever component the caller
     * passes.
     */
    fun trackShowMoreInteractedEvent(originComponent: OriginComponent) {
        val event = AutoSuggestSeeAllInteractedEvent(originComponent)
        AnalyticsLocator.analyticsTracker
            .track(Event("see_all_button", EventType.Click, event.getMetadata().filterNullValues()))
    }

}
