/*
 * Runs a paged location search and then, for each distinct inventory reference among the returned
 * locations, fetches class times in parallel on the IO dispatcher. It drops classes that have
 * already started, groups the rest by location id, and posts one BusinessAndActivities per
 * location to businessAndActivitiesList. A separate callback-based deal search posts intro offer
 * cards, or null when there are none or the request fails, to searchedDeals. Callers read and
 * write the public fields page, noBusinessFound, isLoadingInProgress, job and lastSearchModel, and
 * page must be set before a search because the location request reads it. The tracking methods
 * forward to analytics along with lastSearchModel and isSpellCorrected.
 */
package com.galrelor.connect.explore.result.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.analytics.search.SearchEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.analytics.search.cardtap.SearchCardTapEventTracker
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.ExploreType
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.IntroOfferAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.tomorrowAtMidnight
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.BusinessAndActivities

import java.util.Calendar

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Location and deal searches go through the injected swamiApiDataSource, while class times are
 * requested from the SwamisAPI singleton directly.
 */
class BusinessAndActivitiesViewModel(private val swamiApiDataSource: SwamiApiDataSource) :
    ViewModel() {

    /**
     * Written with postValue because updates come from a coroutine or from network callbacks, not
     * necessarily the main thread.
     */
    private val _businessAndActivitiesList = MutableLiveData<List<BusinessAndActivities>>()
    val businessAndActivitiesList: LiveData<List<BusinessAndActivities>> = _businessAndActivitiesList

    /**
     * Null means the deal search returned no data or failed; an array means at least one response
     * item was present.
     */
    private val _searchedDeals = MutableLiveData<Array<IntroOfferCardViewModel>?>()
    val searchedDeals: LiveData<Array<IntroOfferCardViewModel>?> = _searchedDeals

    /**
     * Sent as the page number of the location search; nothing in this class advances it, so
     * callers must change it to load further pages.
     */
    var page = 1
    /**
     * Holds the latest location search so that starting a new one cancels the previous coroutine
     * before it can post stale results.
     */
    var job: Job? = null
    /**
     * Set true only when a location page comes back empty and reset to false when it has results;
     * a failed request leaves it unchanged.
     */
    var noBusinessFound = false
    /**
     * Set true when a location search starts and false once it fails, comes back empty, or has
     * posted its list.
     */
    var isLoadingInProgress = false
    var lastSearchModel: ConnectSearchModel? = null

    /**
     * Read once when the view model is created, so later changes to the tracker's auto-suggest
     * attributes are not picked up by the card-tap events.
     */
    var isSpellCorrected: Boolean =
        SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected == true



    companion object {
        /**
         * Each location on a page can trigger its own class-times request, so one page costs at
         * most five parallel class requests.
         */
        const val LOCATIONS_PAGE_SIZE = 5;
        /**
         * Only the first page of class times is requested per location, so a location with more
         * than 100 matching classes shows just the first 100 returned.
         */
        const val CLASS_TIMES_PAGE_SIZE = 100
    }

    /**
     * Fetches one page of locations and their upcoming classes, then publishes the combined list
     * or an empty list; a failed location request posts nothing, so observers keep the previous
     * value.
     */
    fun getBusinessAndActivitiesList(
        connectSearchModel: ConnectSearchModel
    ) {
        // Marked before the cancel and launch so callers polling the flag see loading even while
        // the old job is being replaced.
        isLoadingInProgress = true;
        if (job?.isActive == true)
            job?.cancel()

        job = viewModelScope.launch {
            // Null when the location request threw, because getFilteredLocations maps every
            // exception to null.
            val locationModels = getFilteredLocations(connectSearchModel)?.getAttributes()
            if (locationModels == null) isLoadingInProgress = false

            if (locationModels != null) {
                // An empty page is a real result: it sets noBusinessFound and posts an empty list
                // so the screen can show its no-results state.
                if (locationModels.isEmpty()) {
                    isLoadingInProgress = false;
                    noBusinessFound = true;
                    _businessAndActivitiesList.postValue(emptyList())
                    return@launch
                }

                noBusinessFound = false
                // Locations without an inventory reference get no class request but still appear
                // in the output with an empty class list; distinct stops a shared reference from
                // being queried twice.
                val locationRefList = locationModels.mapNotNull { location ->
                    location?.inventoryRefJson
                }.distinct()


                // Each async child's result lines up with locationRefList order. A failing class
                // request yields null, which the conversion turns into an empty list, so one bad
                // location does not drop the others.
                val combinedList = withContext(Dispatchers.IO) {
                    val classTypeObjectList = arrayListOf<ClassTypeObject>()
                    val classTimeModelList = locationRefList.map { locationRef ->
                        async {
                            getClassesForLocation(
                                connectSearchModel,
                                locationRef
                            )
                        }
                    }.awaitAll()


                    //Classes within a Location
                    classTimeModelList.forEach { classTimeModel ->
                        classTypeObjectList.addAll(
                            convertGatewayClassTimesResponseToClassTypeObject(
                                classTimeModel
                            )
                        )
                    }

                    //Remove the classes which are in past.
                    val currentDate = getCalendarInstanceForSearch()
                    // Keeps only classes whose start is strictly after the current search time;
                    // with a current time of 10:00, a class at 10:00 is removed and one at 10:01
                    // is kept.
                    val newClassTypeList = arrayListOf<ClassTypeObject>().let {
                        classTypeObjectList.forEach { classTypeObject ->
                            val instance = getCalendarInstanceForSearch().apply {
                                // Each class gets its own calendar from
                                // getCalendarInstanceForSearch, so it is compared under the same
                                // calendar settings as currentDate.
                                time = classTypeObject.startDate
                            }
                            if (instance.after(currentDate))
                                it.add(classTypeObject)
                        }
                        // Returns the filled list so newClassTypeList holds only the future
                        // classes, in their original order.
                        return@let it
                    }

                    //Class list grouped by location Id.
                    val classListMap = newClassTypeList.groupBy { classTypeObject ->
                        classTypeObject.location.id
                    }

                    //Convert Locations model to domain model.
                    val locationList = locationModels.mapNotNull { locationModel ->
                        locationModel?.toDomainModel()
                    }


                    //Map of Location list with class list.
                    return@withContext arrayListOf<BusinessAndActivities>().also { businessAndActivitiesArray ->
                        locationList.forEach { location ->
                            businessAndActivitiesArray.add(
                                BusinessAndActivities(
                                    location,
                                    classListMap[location.id] ?: emptyList()
                                )
                            )
                        }

                    }

                }
                // Reached only for a non-empty location page; the list keeps the order of the
                // location response, with one entry per location that mapped to a domain model.
                isLoadingInProgress = false;
                _businessAndActivitiesList.postValue(combinedList)
            }
        }
    }

    /**
     * Changes the caller's model in place: top becomes 3 and numberOfDealsPerSubscriber becomes 1,
     * and both values stay on the model after the call.
     */
    fun searchDeals(
        connectSearchModel: ConnectSearchModel
    ) {
        connectSearchModel.top = 3 // top 3 intro offers
        connectSearchModel.numberOfDealsPerSubscriber = 1 // only need 1 deal per subscriber
        // The radius is read from the model, which searchDeals does not change, then interpreted
        // for the deals explore type rather than for locations.
        val radius = connectSearchModel.radius.interpretRadiusForApi(
            ExploreType.DEALS
        )
        // onlyQualifiedDeals is true when includeUnqualified is null or false and false only when
        // it is true; the results arrive through the listeners, not a return value.
        swamiApiDataSource.searchDeals(
            pageSize = connectSearchModel.top,
            radiusInMeters = radius,
            latitude = connectSearchModel.latitude,
            longitude = connectSearchModel.longitude,
            query = SearchUtil.getDealsSearchQuery(connectSearchModel),
            minPrice = connectSearchModel.priceLow,
            maxPrice = connectSearchModel.priceHigh,
            dealsPerSubscriber = connectSearchModel.numberOfDealsPerSubscriber,
            onlyFavoriteSubscribers = connectSearchModel.getLimitDealsToFavoriteSubscribers(),
            onlyQualifiedDeals = if (connectSearchModel.includeUnqualified != null) !connectSearchModel.includeUnqualified else true,
            successListener = { gatewayDealResponse ->

                if (gatewayDealResponse.data.isNullOrEmpty()) {
                    // Null rather than an empty array tells observers there is nothing to show.
                    _searchedDeals.postValue(null)
                    // Leaves only the success listener lambda, since the label names the
                    // searchDeals call that the lambda is passed to.
                    return@searchDeals
                }

                val attributesList = arrayListOf<Deal>()

                gatewayDealResponse.data?.forEach { deal ->
                    val attribute = deal.getRelationshipAttributes<LocationAttributes>(
                        gatewayDealResponse,
                        "location"
                    )
                    // The location relationship attributes resolved above are folded into the
                    // domain deal; a deal with null attributes gives null and is skipped.
                    val dealModel = (deal.attributes as IntroOfferAttributes?)?.toDomainModel(attribute)
                    // Caches the deal's location attributes in the shared repository map under
                    // masterLocationId, so a later deal with the same master id replaces the
                    // earlier entry.
                    dealModel?.let { currentDeal ->
                        ServiceLocator.locationRepository.introOfferLocations[currentDeal.location.masterLocationId] = attribute
                    }
                    // Only deals that converted are added, so the posted array can hold fewer
                    // cards than the response had items, including none.
                    dealModel?.let { attributesList.add(dealModel) }
                }
                _searchedDeals.postValue(IntroOfferCardViewModelAdapter.toViewModels(attributesList.toTypedArray()))
            }, errorListener = {
                _searchedDeals.postValue(null)
            }
        )
    }


    /**
     * Turns the callback-based location search into a suspend call. categoryType is a one-item
     * list holding verticalName only when that name is non-empty, otherwise null, and any
     * exception raised while awaiting becomes null.
     */
    private suspend fun getFilteredLocations(
        connectSearchModel: ConnectSearchModel
    ): GatewayLocationResponse? {
        return try {
            awaitCallbackResponse<GatewayLocationResponse> { successListener, errorListener ->
                swamiApiDataSource.searchLocations(
                    page = page,
                    pageSize = LOCATIONS_PAGE_SIZE,
                    radiusInMeters = connectSearchModel.radius.interpretRadiusForApi(
                        ExploreType.LOCATION
                    ),
                    latitude = connectSearchModel.latitude,
                    longitude = connectSearchModel.longitude,
                    query = SearchUtil.translateAndClean(connectSearchModel.query),
                    categories = SearchUtil.filterCategories(connectSearchModel.selectedClassTypes?.toAcceptedValuesList()),
                    categoryType = connectSearchModel.verticalName?.takeIf { it.isNotEmpty() }
                        ?.let { listOf(connectSearchModel.verticalName) },
                    subcategories = SearchUtil.filterSubcategories(
                        connectSearchModel.selectedClassTypes?.toAcceptedValuesList()
                    ),
                    sortType = SharedPreferencesUtils.getLastSelectedSortingOption(),
                    successListener = successListener,
                    errorListener = errorListener
                )
            }
        } catch (e: Exception) {
            // Null here makes the caller stop loading without posting anything.
            null
        }
    }


    /**
     * Resolves each class resource's location, course and staff relationships against the same
     * response, then builds a domain class that also carries the resource id and the id of its
     * location relationship. Resources with null attributes are dropped, and a null response or
     * null data gives an empty list.
     */
    @VisibleForTesting
    internal fun convertGatewayClassTimesResponseToClassTypeObject(classTimesResponse: GatewayClassTimesResponse?): List<ClassTypeObject> {
        val dataList =
            classTimesResponse?.data?.mapNotNull { resource ->
                val locationAttribute =
                    resource.getRelationshipAttributes<LocationAttributes>(
                        classTimesResponse,
                        "location"
                    )
                val courseAttributes =
                    resource.getRelationshipAttributes<CourseAttributes>(
                        classTimesResponse,
                        "course"
                    )
                val instructorAttributes =
                    resource.getRelationshipAttributes<InstructorAttributes>(
                        classTimesResponse,
                        "staff"
                    )
                val id = resource.id
                // Taken from the relationship reference itself, so the id is present even when the
                // related location's attributes are missing.
                val locationId =
                    resource.relationships?.get("location")?.data?.id

                // A null here removes the resource through mapNotNull.
                resource.attributes
                    ?.toDomainModel(
                        locationAttribute,
                        courseAttributes,
                        instructorAttributes,
                        gatewayId = id,
                        locationGatewayId = locationId
                    )
            }
            ?: emptyList<ClassTypeObject>()


        return dataList
    }


    /**
     * Requests page 1 of class times restricted to one inventory reference, using the model's
     * query, category, subcategory and vertical filters. Without a time range on the model, it
     * searches from now until the value of tomorrowAtMidnight() applied to a fresh calendar.
     */
    @VisibleForTesting
    internal suspend fun getClassesForLocation(
        connectSearchModel: ConnectSearchModel,
        locationAttribute: String
    ): GatewayClassTimesResponse? {
        // The error listener is wrapped in a lambda that forwards to onErrorResponse; any
        // exception during the await returns null to the caller.
        return try {
            awaitCallbackApiResponse<GatewayClassTimesResponse> { successListener, errorListener ->
                SwamisAPI.getInstance().searchClasses(
                    page = 1,
                    radiusInMeters = connectSearchModel.radius.interpretRadiusForApi(),
                    latitude = connectSearchModel.latitude,
                    longitude = connectSearchModel.longitude,
                    pageSize = CLASS_TIMES_PAGE_SIZE,
                    query = SearchUtil.translateAndClean(connectSearchModel.query),
                    categories = SearchUtil.filterCategories(connectSearchModel.selectedClassTypes?.toAcceptedValuesList()),
                    category_types = connectSearchModel.verticalName?.takeIf { it.isNotEmpty() }
                        ?.let { listOf(connectSearchModel.verticalName) },
                    subcategories = SearchUtil.filterSubcategories(connectSearchModel.selectedClassTypes?.toAcceptedValuesList()),
                    inventory = listOf(InventoryReference("", arrayOf(locationAttribute))),
                    startTimeRanges = listOf(connectSearchModel.timeRange ?: Pair(
                        Calendar.getInstance(),
                        Calendar.getInstance().tomorrowAtMidnight()
                    )),
                    sortType = SharedPreferencesUtils.getLastSelectedSortingOption(),
                    successListener = successListener,
                    errorListener = { errorListener.onErrorResponse(it) }
                )
            }
        } catch (e: Exception) {
            // Null is treated downstream as a location with no classes.
            null
        }
    }


    /**
     * Reports the carousel with the number of cards passed in, which may differ from the current
     * searchedDeals value.
     */
    fun trackIntroOfferCarouselDisplayed(nonEmptyDeals: Array<IntroOfferCardViewModel>) {
        AnalyticsUtils.logSearchEvent("Business Search","Intro offer carousel displayed",lastSearchModel,true,"Count",nonEmptyDeals.size)

    }

    /**
     * Logs under a different argument order than the other search events, with the screen name
     * passed as a parameter.
     */
    fun trackNoIntroOffersDisplayed() {
        AnalyticsUtils.logSearchEvent("No intro offers displayed",lastSearchModel,true, "Screen name", "Business Search")

    }

    fun trackIntroOfferCardTapped(deal: IntroOfferCardViewModel?) {
        // Gives -1 both when no deals are loaded and when the tapped card is not in the current
        // array.
        val position = searchedDeals.value?.indexOf(deal) ?: -1
        // Rebuilds the Deal from the card's JSON tag instead of keeping a reference to the domain
        // object.
        val dealModel = SafeGson.fromJson(deal?.jsonTag, Deal::class.java)
        AnalyticsUtils.logDealEvent(
            "Business Search",
            "Deal tag tapped",
            dealModel
        )
        // The position is reported one-based: the first card is 1, and a card not found in
        // searchedDeals is 0.
        SearchCardTapEventTracker.trackIntroOfferCardTapped(position+1, dealModel!!, isSpellCorrected)
    }

    /**
     * Logs the tap with lastSearchModel as it currently stands; this class never assigns it.
     */
    fun trackIntroOffersSeeAllTapped() {
        AnalyticsUtils.logSearchEvent("Business Search","See all intro offers tapped",lastSearchModel,true)

    }

    /**
     * Whether the search counts is decided entirely inside SearchEventTracker from the model
     * passed in.
     */
    fun trackIfTrueSearch(model: ConnectSearchModel) {
        SearchEventTracker.trackIfTrueSearch(model)
    }

    /**
     * The position is forwarded as given, unlike the intro offer tap, which adds one.
     */
    fun trackBusinessCardTapped(position: Int, location: Location) {
        SearchCardTapEventTracker.trackBusinessCardTapped(position, location, isSpellCorrected)
    }


}
