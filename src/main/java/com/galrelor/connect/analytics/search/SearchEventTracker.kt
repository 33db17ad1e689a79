/*
 * Sends search analytics events and fills their origin, rank and auto-suggest fields from the
 * shared state in SearchFlowTracker. The home page view and results view events are sent on every
 * call. The search event is sent only while trueSearchFlow is set, and it also reports an A/B test
 * exposure chosen from the user flow path. After a search event the rank and auto-suggest
 * attributes are cleared, so callers must set them again before each search they describe.
 */
package com.galrelor.connect.analytics.search

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.AutoSuggestType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.buildFilterData
import com.galrelor.connect.analytics.buildSearchLocation
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.framework.abvariant.ABHelperUtils

object SearchEventTracker {

    @JvmStatic
    fun trackSearchHomePageView() {
        val eventMetadata = SearchHomePageViewEvent(SearchFlowTracker.searchOriginView)
        AnalyticsLocator.analyticsTracker
            .track(
                Event(
                    name = "search",
                    type = EventType.ScreenViewed,
                    data = eventMetadata.getMetadata().filterNullValues(),
                ),
            )
    }

    @JvmStatic
    fun trackIfTrueSearch(searchModel: ConnectSearchModel) {
        if (SearchFlowTracker.trueSearchFlow) {
            val userCheckoutFlow = UserCheckoutFlowTracking.getUserFlowPath()

            // The auto-suggest check runs first, so a flow path that contains both TermAutoSuggest
            // and FullTextSearch reports the auto-suggest key. A path with neither gives a blank
            // key, and no A/B exposure is tracked.
            val analyticsAbTestKey = when {
                userCheckoutFlow.contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name) ->
                    "Android - Search - Auto Suggest"

                userCheckoutFlow.contains(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch.name) ->
                    "Android - Search - Full text"

                else -> ""
            }

            if (analyticsAbTestKey.isNotBlank()) {
                ServiceLocator.abTestFramework.track(analyticsAbTestKey, ABHelperUtils.getUserAttributes())
            }

            // A null query is sent as an empty search term and leaves isMultiWord null. A query of
            // " yoga class " trims to "yoga class", which contains a space and gives true, while
            // "yoga" gives false.
            val eventMetadata = SearchEvent(
                originView = SearchFlowTracker.searchOriginView,
                originComponent = SearchFlowTracker.searchOriginComponent,
                searchTerm = searchModel.query ?: "",
                enteredTerm = SearchFlowTracker.autoSuggestTagAttributes?.tagValue,
                rank = SearchFlowTracker.searchRank,
                searchLocation = buildSearchLocation(searchModel),
                filter = buildFilterData(searchModel),
                autoSuggestType = AutoSuggestType.safeValueOf(
                    SearchFlowTracker.autoSuggestTagAttributes?.tagType ?: "",
                ),
                isSpellCorrected = SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected,
                isMultiWord = searchModel.query?.trim()?.contains(' '),
            )
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    name = OriginView.SEARCH_HOME.viewName,
                    type = EventType.Search,
                    data = eventMetadata.metadata.filterNullValues(),
                ),
            )

            // reset the variables
            SearchFlowTracker.searchRank = null
            // This is cleared like searchRank so that a later search, such as one typed without
            // auto-suggest, does not report this search's tag values. trueSearchFlow and the
            // origin fields stay set.
            SearchFlowTracker.autoSuggestTagAttributes = null
        }
    }

    /**
     * Reports the results screen whether or not trueSearchFlow is set. The event name comes from
     * searchResultsType, and the multi-word flag follows the same trim-and-space rule as the
     * search event.
     */
    @JvmStatic
    fun trackSearchResultsView(searchModel: ConnectSearchModel, resultsCount: Long, searchResultsType: SearchResultsType) {
        val eventMetadata = SearchResultsPresentedEvent(
            originView = SearchFlowTracker.searchOriginView,
            originComponent = SearchFlowTracker.searchOriginComponent,
            searchLocation = buildSearchLocation(searchModel),
            resultsCount = resultsCount,
            searchTerm = searchModel.query ?: "",
            filter = buildFilterData(searchModel),
            isMultiWord = searchModel.query?.trim()?.contains(' '),
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = searchResultsType.type,
                type = EventType.ScreenViewed,
                data = eventMetadata.metadata.filterNullValues(),
            ),
        )
    }
}
