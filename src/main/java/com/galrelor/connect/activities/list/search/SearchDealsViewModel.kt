/*
 * Runs deal searches through the API data source, turns each raw response into a
 * DealsSearchResponseV2 and posts it to dealsResponse, and logs analytics and user-flow events for
 * the deals screens. Both search methods share lastSearchRequest: each cancels the previous
 * unfinished request before starting its own, so only the newest result should reach observers.
 * searchDeals retries itself when nothing is found, first widening the radius to 50 and then
 * clearing the query, and records this in hasSearchExtended. The class also builds the location
 * hint text and saves a searched location along with its time zone, looked up in the background.
 */
package com.galrelor.connect.activities.list.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.maps.model.LatLng
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2
import com.galrelor.android.api.sales.model.search.SearchModel
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.deals.DealsEventTracker
import com.galrelor.connect.analytics.deals.DealsSearchResultListEventKey
import com.galrelor.connect.common.AppLocationState
import com.galrelor.connect.common.GlobalLocationIndicatorState
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.TimeZoneApi
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.api.ExploreType
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent.DealsAtLocationCardTap
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent.DealsSearchCarouselCardTap
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent.DealsSearchListCardTap
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent.DealsSearchResults
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent.DealsSearchSeeAll
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchDealsViewModel(
    private val swamisAPI: SwamiApiDataSource,
    private val globalLocationIndicatorRepository: GlobalLocationIndicatorRepository,
    private val timeZoneApi: TimeZoneApi
) : ViewModel() {

    /**
     * Holds whichever search request was issued last by either search method; it is replaced on
     * every call.
     */
    private var lastSearchRequest: MBRequest<*>? = null

    /**
     * Written with postValue because the API listeners may run off the main thread; a failed
     * request posts null, so observers must handle a null value.
     */
    private val _dealsResponse = MutableLiveData<DealsSearchResponseV2>()
    val dealsResponse: LiveData<DealsSearchResponseV2>
        get() = _dealsResponse

    /**
     * Set to true when searchDeals widens the radius or drops the query on its own; this class
     * never sets it back to false.
     */
    var hasSearchExtended = false

    /**
     * Reading this before the first searchDeals call throws, because it is lateinit. It refers to
     * the same object the retries change, so it reflects the widened radius or the cleared query.
     */
    lateinit var lastSearchedModel: SearchModel

    fun searchDeals(searchModel: SearchModel) {
        lastSearchedModel = searchModel
        // Only a request that is still running is cancelled; a finished one is left as it is.
        lastSearchRequest?.let { if (it.isDone) null else it }?.run { cancel() }

        lastSearchRequest = swamisAPI.searchDeals(
            radiusInMeters = searchModel.radius.toDouble().interpretRadiusForApi(ExploreType.DEALS),
            latitude = searchModel.latitude,
            longitude = searchModel.longitude,
            query = searchModel.query,
            minPrice = searchModel.priceLow,
            maxPrice = searchModel.priceHigh,
            dealsPerSubscriber = searchModel.numberOfDealsPerSubscriber,
            onlyFavoriteSubscribers = searchModel.limitDealsToFavoriteSubscribers,
            onlyQualifiedDeals = searchModel.includeUnqualified?.let { !it } ?: true,
            successListener = {
                // If nothing is found initially, automatically expand search radius or drop search query
                if (!it.data.isNullOrEmpty() || !(searchModel.radius < 50.0)) {
                    // Reached when there are results or the radius is already 50 or more. When
                    // there are still no results and the query is not empty, the query is cleared
                    // and the search runs again. Example: radius 10 with query "yoga" returns
                    // nothing, so the radius becomes 50; if that is still empty, the query becomes
                    // "" and a third request runs. If that is empty too, the empty result is
                    // posted. This allows at most three requests per call.
                    if (it.data.isNullOrEmpty() && !searchModel.query.isNullOrEmpty()) {
                        hasSearchExtended = true
                        // This changes the caller's SearchModel in place, so the caller sees the
                        // cleared query after the call.
                        searchModel.query = ""
                        searchDeals(searchModel)
                    } else {
                        val newResults = DealsSearchResponseV2().apply {
                            // mapNotNull drops items whose attributes are missing or whose
                            // conversion gives null, so count may be larger than data.size.
                            data = it.data?.mapNotNull { d ->
                                val location = d.getRelationshipAttributes<LocationAttributes>(it, "location")
                                val deal = d.attributes?.toDomainModel(location)
                                deal?.takeIf{ deal != null }?.let {
                                    // Caches the location attributes in the shared location
                                    // repository, keyed by master location id. A later deal at the
                                    // same location overwrites the entry.
                                    ServiceLocator.locationRepository.introOfferLocations[it.location.masterLocationId] =
                                        location
                                }
                                // The domain model is built from the attributes alone, so the id
                                // is copied from the raw item.
                                deal?.id = d.id
                                deal
                            }?.toTypedArray()
                            // Missing paging metadata defaults each of skip, top and count to 0.
                            skip = it.meta?.start ?: 0
                            top = it.meta?.pageCount ?: 0
                            count = it.meta?.found?.toInt() ?: 0
                        }
                        _dealsResponse.postValue(newResults)
                    }
                } else {
                    // The radius was below 50, so it is set to 50 and the search repeats. Because
                    // the radius is then 50, this branch cannot run a second time, which ends the
                    // widening.
                    hasSearchExtended = true
                    searchModel.radius = 50.0
                    searchDeals(searchModel)
                }
            },
            errorListener = {
                _dealsResponse.postValue(null)
            }
        )
    }

    /**
     * Fetches the deals of a single location by its master location id. Unlike searchDeals, it
     * never retries on an empty result and does not fill the intro offer location cache.
     */
    fun searchDealsByMasterLocationID(masterLocationID: Int, onlyQualifiedDeals: Boolean) {
        // Cancels an unfinished earlier request so that a late response from it cannot overwrite
        // this one.
        lastSearchRequest?.let { if (it.isDone) null else it }?.run { cancel() }

        lastSearchRequest = swamisAPI.searchDealsByInventoryReference(
            inventoryReference = InventoryRefJsonModel(
                mb_master_location_id = masterLocationID
            ),
            successListener = {
                val newResults = DealsSearchResponseV2().apply {
                    data = it.data?.mapNotNull { d ->
                        val location = d.getRelationshipAttributes<LocationAttributes>(
                            it,
                            "location"
                        )
                        // Items that fail to convert are dropped, the same as in searchDeals.
                        val deal = d.attributes?.toDomainModel(location)
                        deal?.id = d.id
                        deal
                    }?.toTypedArray()
                    // Paging fields fall back to 0 when the metadata is absent.
                    skip = it.meta?.start ?: 0
                    top = it.meta?.pageCount ?: 0
                    count = it.meta?.found?.toInt() ?: 0
                }
                _dealsResponse.postValue(newResults)
            },
            errorListener = {
                _dealsResponse.postValue(null)
            },
            onlyQualifiedDeals = onlyQualifiedDeals
        )
    }

    /**
     * Turns the repository's indicator state into display text. CurrentLocation gives the hint
     * resource, NoLocation gives empty text, and every other state shows its own location text.
     */
    fun getGlobalLocationQuery(isLocationEnabled: Boolean): StringValue {
        val appLocationState = if (isLocationEnabled)
            AppLocationState.LocationServicesEnabled
        else
            AppLocationState.LocationServicesDisabled

        return when (val indicatorState =
            globalLocationIndicatorRepository.getIndicatorState(appLocationState)) {
            is GlobalLocationIndicatorState.CurrentLocation -> StringValue.Resource(R.string.search_current_location_hint)
            is GlobalLocationIndicatorState.NoLocation -> StringValue.Empty
            else -> StringValue.AnyValue(indicatorState.locationText)
        }
    }

    fun consumeSearchedLocation(latitude: Double, longitude: Double) {
        // A coordinate of exactly 0.0 is treated as no location. This means points on the equator
        // or the prime meridian are ignored as well.
        if (latitude == 0.0 || longitude == 0.0) {
            return;
        }

        // The coordinates are saved at once, before the slower time zone lookup starts.
        globalLocationIndicatorRepository.saveLastSearchedLocation(latitude, longitude)

        // The lookup runs on the IO dispatcher inside viewModelScope, so it is cancelled if the
        // ViewModel is cleared. A null time zone leaves the stored id as it was.
        viewModelScope.launch(Dispatchers.IO) {
            timeZoneApi.getTimeZoneFromApi(LatLng(latitude, longitude))
                ?.let { timeZone ->
                    SharedPreferencesUtils.saveTimeZoneIdForSelectedLocation(timeZone.id)
                }
        }
    }

    fun trackIntroOffersSearchPageViewed() {
        // The flow event is added first so that the path logged below already includes it.
        UserCheckoutFlowTracking.addUserFlowEvent(DealsSearchResults)
        mutableMapOf<String, Any>(
            "Path" to UserCheckoutFlowTracking.getUserFlowPath()
        ).also {
            AnalyticsUtils.logEvent("Intro Offers", "Search page viewed", it)
        }
    }

    fun trackNoIntroOffersDisplayed(currentSearchModel: ConnectSearchModel?){
        AnalyticsUtils.logSearchEvent(
            "No intro offers displayed", currentSearchModel,
            false, "Screen name", "Intro Offers"
        )
    }

    /**
     * The logged Count is the number of carousel cards passed in.
     */
    fun trackIntroOfferCarouselDisplayed(currentSearchModel: ConnectSearchModel?, introOffers: Array<IntroOfferCardViewModel>){
        AnalyticsUtils.logSearchEvent(
            "Intro Offers", "Intro offer carousel displayed",
            currentSearchModel, false,
            "Count", introOffers.size
        )
    }

    fun trackIntroOfferCardTapped(deal: IntroOfferCardViewModel?) {
        // The card carries its deal as JSON in jsonTag, which is parsed back into a Deal for the
        // events below.
        val dealSearchModel = SafeGson.fromJson(deal?.jsonTag, Deal::class.java)
        AnalyticsUtils.logDealEvent("Intro Offers", "Intro offer card tapped", dealSearchModel)

        // Add User Flow
        UserCheckoutFlowTracking.addUserFlowEvent(DealsSearchCarouselCardTap)

        //Also send the new event
        trackPromotedIntroOfferClicked(dealSearchModel!!, -1)
    }

    /**
     * Logs a search event with the result count, the section and the current user-flow path.
     */
    fun trackIntroOffersSearch(
        lastSearchModel: ConnectSearchModel?,
        count: Int,
        sectionName: String
    ) {
        // Track search
        AnalyticsUtils.logSearchEvent("Intro Offers", "Search",
            lastSearchModel, false,
            "Count", count, "Section name", sectionName,
            "Path", UserCheckoutFlowTracking.getUserFlowPath()
        )
    }

    /**
     * List card tap: sends the legacy event, the flow step and a tracker event with origin
     * INTRO_OFFERS_LIST.
     */
    fun trackDealCardClicked(deal: Deal, rank: Int) {
        AnalyticsUtils.logDealEvent("Intro Offers", "Card clicked", deal, "Featured", false)

        // Add User Flow
        UserCheckoutFlowTracking.addUserFlowEvent(DealsSearchListCardTap)

        //Also send the new event
        DealsEventTracker.trackDealsSearchResultListTap(
            DealsSearchResultListEventKey.CARD,
            rank,
            deal,
            deal.location,
            OriginComponent.INTRO_OFFERS_LIST
        )
    }

    /**
     * Used only for carousel taps, with origin INTRO_OFFERS instead of the list origin.
     */
    private fun trackPromotedIntroOfferClicked(dealSearchModel: Deal, rank: Int) {
        /*Send analytic event for Promoted deal clicks*/
        DealsEventTracker.trackDealsSearchResultListTap(
            DealsSearchResultListEventKey.CARD,
            rank,
            dealSearchModel,
            dealSearchModel.location,
            OriginComponent.INTRO_OFFERS
        )
    }

    fun trackDealsForStudio(location: Location, count: Int) {
        DealsEventTracker.trackStudioDealsViewed(count, location)
    }

    /**
     * Card tap on a business's own deals list, reported to the deals tracker, the analytics log
     * and the user flow.
     */
    fun trackDealsAtBusinessCardClicked(deal: Deal, rank: Int) {
       //Send deals tracker
        DealsEventTracker.trackStudioDealCardInteracted(rank, deal);

        AnalyticsUtils.logDealEvent("Deals At Business", "Card clicked", deal)

        // Add User Flow
        UserCheckoutFlowTracking.addUserFlowEvent(DealsAtLocationCardTap)
    }

    /**
     * Logs the studio name, adds the See All flow step and sends a SEE_ALL_BUTTON tap with its
     * rank.
     */
    fun trackIntroOffersSeeAllClicked(dealSearchItem: Deal, rank: Int) {
        hashMapOf<String, Any>(
            "Studio name" to dealSearchItem.subscriber.name
        ).also { AnalyticsUtils.logEvent("Intro Offers", "See all clicked", it) }

        // Add user flow
        UserCheckoutFlowTracking.addUserFlowEvent(DealsSearchSeeAll)

        /*Send analytic event for Intro Offers See All Clicked*/
        DealsEventTracker.trackDealsSearchResultListTap(
            DealsSearchResultListEventKey.SEE_ALL_BUTTON,
            rank,
            dealSearchItem,
            dealSearchItem.location,
            OriginComponent.INTRO_OFFERS_LIST
        )
    }
}
