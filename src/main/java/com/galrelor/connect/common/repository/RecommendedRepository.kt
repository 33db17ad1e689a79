/*
 * Serves recommendation lists (intro offer deals, LMO class lists, similar-history classes, three
 * flex time windows and nearby businesses) by reading the stored global indicator location,
 * calling the gateway API through suspend wrappers around its success and error callbacks, and
 * converting the JSON:API resources into domain models. Each method that calls the API first needs
 * a stored location with a nonzero time; without one, or when the call throws, it returns
 * Result.error with a bare Exception. Full parsed lists are kept in in-memory fields before being
 * trimmed for display, and clearCache resets them. Some steps also write shared state: relevancy
 * meta and dynamic pricing flags go to preferences, and intro-offer locations go into
 * ServiceLocator's location repository.
 */
package com.galrelor.connect.common.repository

import android.location.Location
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.getWeekRange
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.explore.search.saveLocationsSearchRelevancyMetaToPreference
import com.galrelor.connect.home.HomeDomainModel
import com.galrelor.connect.home.HomeDomainModelFactory
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.filterExpiredTake
import com.galrelor.connect.utils.filterPastClassesTakeOnly
import com.galrelor.connect.utils.maxLmoDistance
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingSupportedResponse
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.IntroOfferAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.api.getRecommendationSetId
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.api.sortByRanking
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import java.util.Calendar
import java.util.Date

/**
 * Holds per-instance caches, so results survive only as long as this object or until clearCache;
 * the SwamisAPI instance is used for every gateway search except the dynamic pricing support
 * check.
 */
class RecommendedRepository(private val swamisAPI: SwamisAPI) : RecommendedDataSource {

    /**
     * Supplies the calendar ranges for the flex queries; it takes no part in the requests
     * themselves.
     */
    private val homeDomainModel: HomeDomainModel = HomeDomainModelFactory.create()

    private val appContext = ConnectApp.getInstance()
    private var introOffers = emptyList<Deal>()
    /**
     * Maps a deal's subscriberProductId to its pass inventory ref JSON; it is filled only while
     * intro offers are parsed and is not reset by clearCache.
     */
    private val dealPassRefMap: MutableMap<Int, String?> = mutableMapOf()
    private var lmosAllCategories = emptyList<ClassTypeObject>()
    /**
     * Keyed by the category list itself, so only an equal list (same strings in the same order)
     * finds a stored entry; a null key is never written because the no-category case uses
     * lmosAllCategories.
     */
    private var lmosByCategories = mutableMapOf<List<String>?, List<ClassTypeObject>>()
    private var similarHistory = emptyList<ClassTypeObject>()

    private var flexStartingSoon = emptyList<ClassTypeObject>()
    private var flexEarlyBirds = emptyList<ClassTypeObject>()
    private var flexNightOwls = emptyList<ClassTypeObject>()
    /**
     * Scaled coordinate pairs already confirmed as supporting dynamic pricing; only confirmed
     * pairs are stored, so unsupported locations are checked again on every call.
     */
    private var latLongsSupported = mutableListOf<Pair<Double, Double>>()

    private var lmosSurgeAllCategories = emptyList<ClassTypeObject>()

    /**
     * Selects which of the three flex fields getFlexResult overwrites with its parsed list.
     */
    enum class FLEX {
        STARTING_SOON,
        EARLY_BIRDS,
        NIGHT_OWLS
    }

    /**
     * dealPassRefMap is left untouched here, so pass refs from earlier intro-offer loads stay
     * available.
     */
    fun clearCache() {
        introOffers = listOf()
        lmosAllCategories = listOf()
        lmosByCategories = mutableMapOf()
        similarHistory = listOf()
        flexStartingSoon = listOf()
        flexEarlyBirds = listOf()
        flexNightOwls = listOf()
        latLongsSupported = mutableListOf()
        lmosSurgeAllCategories = listOf()
    }

    /**
     * Parses every returned deal into introOffers before trimming, so the cached list can be
     * longer than the one returned.
     */
    override suspend fun getIntroOffers(): Result<List<Deal>> {
        // If location is not set through searching, return error
        val location = fetchLocation()
        if (location == null) {
            return Result.error(Exception())
        } else if (location.time == 0L) {
            return Result.error(Exception())
        }

        // fetchIntroOffers returns null on any exception, which falls through to the final error
        // result.
        val response = fetchIntroOffers(location)
        response?.let {
            // Store the location attributes of each intro offer in the location repository
            setIntroOffersInLocationRepo(response)

            introOffers = parseIntroOffersCorrelateLocationToDeal(response)

            // A null result from the trimming helper is treated as failure, the same as a missing
            // response.
            val introOffersResult = introOffers.filterExpiredTake(10, 3)
            if (introOffersResult != null) {
                return Result.success(introOffersResult)
            }
        }

        return Result.error(Exception())
    }

    /**
     * Stores each intro offer's location under the masterLocationId of the converted deal; entries
     * whose attributes are missing or fail to convert are skipped.
     */
    fun setIntroOffersInLocationRepo(response: GatewayDealResponse) {
        response.data?.forEach { jsonApiResource ->
            val relationshipAttributes = jsonApiResource.getRelationshipAttributes(response, "location") as LocationAttributes?
            (jsonApiResource.attributes as IntroOfferAttributes?)?.toDomainModel(relationshipAttributes)?.let {
                ServiceLocator.locationRepository.introOfferLocations[it.location.masterLocationId] = relationshipAttributes
            }
        }
    }

    /**
     * With pageSize null the full filtered list is cached and then trimmed by
     * filterPastClassesTakeOnly; with pageSize set nothing is cached and at most pageSize future
     * classes are returned.
     */
    private suspend fun getFilteredRecommendedLmos(categories: List<String>?, lmoFilterType: LmoFilterType = LmoFilterType.NO_FILTER, radius: Double = maxLmoDistance(), page: Int = 1, pageSize: Int? = null, disableLocationCheckBeforeLastMinuteOffer: Boolean = false): Result<List<ClassTypeObject>> {
        // If location is not set through searching, return error
        val location = fetchLocation() ?: return Result.error(Exception())

        // Check if location is supported only if disableLocationCheck is false
        if (!disableLocationCheckBeforeLastMinuteOffer) {
            // Runs the dynamic pricing support check, which also updates the dynamic pricing
            // preferences as a side effect.
            if (!checkLocationSupportsLMOs(location)) {
                return Result.error(Exception())
            }
        }

        val response = fetchRecommendedLmos(location, categories, radius, page, pageSize)
        // Relevancy meta is saved before the filter runs, so it is written even when the filtered
        // list ends up empty.
        response?.let { res ->
            res.meta?.let { meta ->
                meta.saveClassTimesSearchRelevancyMetaToPreference()
            }
            // Filter by the requested LMO type and cache the full results
            val parseRecommenderClasses = parseRecommenderClasses(res, RecommenderType.LMO)
            // Every branch drops inactive and free-to-enroll classes; DROP_IN_PRICE also drops
            // surge classes, and SURGE keeps only them.
            val filteredList = when (lmoFilterType) {
                // Drop-in price list
                LmoFilterType.DROP_IN_PRICE -> parseRecommenderClasses
                        .filter { it.isActive && !it.isFreeToEnroll && !it.isSurge  }.apply {
                            // Shares lmosAllCategories with the unfiltered no-category branch, so
                            // whichever of the two ran last without a pageSize is what that field
                            // holds.
                            if (pageSize == null) lmosAllCategories = this
                        }

                // Surge Pricing
                LmoFilterType.SURGE -> parseRecommenderClasses
                        .filter { it.isActive && !it.isFreeToEnroll && it?.isSurge == true }.apply {
                            if (pageSize == null) lmosSurgeAllCategories = this
                        }

                // Unfiltered list
                else -> parseRecommenderClasses
                        .filter { it.isActive && !it.isFreeToEnroll }.apply {
                            if (pageSize == null) { // Only cache the results if pageSize is not set
                                if (categories != null) lmosByCategories[categories] = this else lmosAllCategories = this
                            }
                        }
            }
            // Example: pageSize 5 with 12 classes whose start date is after now returns the first
            // 5 in parsed order; classes already started are removed before counting.
            if (pageSize != null) { // If only a specific number of results is wanted, filter for future dates and return
                val newFilteredList = filteredList.filter { it.startDate.after(Date()) }
                return Result.success(newFilteredList.take(pageSize))
            } else {
                filteredList.filterPastClassesTakeOnly(10, 3)?.let {
                    return Result.success(it)
                }
            }
        }
        return Result.error(Exception())
    }

    override suspend fun getRecommendedLmos(categories: List<String>?,
                                            lmoFilterType: LmoFilterType,
                                            radius: Double,
                                            page: Int,
                                            pageSize: Int?,
                                            disableLocationCheckBeforeLastMinuteOffer: Boolean
    ) = getFilteredRecommendedLmos(categories, lmoFilterType, radius, page, pageSize, disableLocationCheckBeforeLastMinuteOffer)

    /**
     * Uses the defaults: no categories, maxLmoDistance radius, page 1, no pageSize (so
     * lmosSurgeAllCategories is refreshed), and the location support check enabled.
     */
    override suspend fun getRecommendedSurgeLmos() = getFilteredRecommendedLmos(null, LmoFilterType.SURGE)

    /**
     * Unlike the LMO lists, this path performs no dynamic pricing location check and applies no
     * active or price filter before trimming.
     */
    override suspend fun getRecommendedClasses(): Result<List<ClassTypeObject>> {
        // If location is not set through searching, return error
        val location = fetchLocation() ?: return Result.error(Exception())

        val response = fetchGeneralRecommended(location)
        response?.let { res ->
            res.meta?.let { meta ->
                meta.saveClassTimesSearchRelevancyMetaToPreference()
            }
            // Parsed with the SIMILAR_HISTORY ranking so the sort order and recommendation set id
            // match the recommender used in the request.
            similarHistory = parseRecommenderClasses(res, RecommenderType.SIMILAR_HISTORY)

            similarHistory.filterPastClassesTakeOnly(10, 3)?.let {
                return Result.success(it)
            }
        }
        return Result.error(Exception())
    }

    /**
     * Example: latitude 40.0 and longitude -73.0 give the key (0.04, -0.073); only an exactly
     * equal pair skips the network call.
     */
    private suspend fun checkLocationSupportsLMOs(fetchedLocation: Location): Boolean {
        val latlon: Pair<Double, Double> = Pair(fetchedLocation.latitude / 1000.0, fetchedLocation.longitude/ 1000.0)
        val latLonSupported = if (!latLongsSupported.contains(latlon)) {
            fetchLatLonSupported(fetchedLocation)
        } else {
            true
        }
        // Written on every call, including cache hits, so the stored flag always reflects the most
        // recent check.
        SharedPreferencesUtils.setDynamicPricingAvailable(latLonSupported)

        when(latLonSupported) {
            true -> latLongsSupported.add(latlon)
            // An unsupported location also switches the dynamic pricing filter off in preferences;
            // a supported one is remembered for later calls.
            false -> SharedPreferencesUtils.setDynamicPricingFilterEnabled(false)
        }
        return latLonSupported
    }

    override fun isLocationEnabledAndAllowed(): Boolean = GeoLocationUtils.locationAccessAvailable(appContext)

    /**
     * Returns null for an id that was never stored; entries exist only after intro offers have
     * been parsed.
     */
    override fun getPassRefJsonForDeal(id: Int): String? =
        dealPassRefMap[id]

    /**
     * An empty term uses the current or last searched location; any other term uses the stored
     * searched location, and both need a nonzero location time.
     */
    override suspend fun getBusinessesForLocation(radius: Double, term: String, categoryType: List<String>): Result<List<com.galrelor.domain.Location>> {
        // Search for current location or keyword term
        val location = if (term.isEmpty()) {
            // Grab current or last searched location if search field is empty
            fetchCurrentOrLastSearchLocation()
        } else {
            fetchLocation() // Grab stored information for the location the user searched on
        }
        if (location == null) {
            return Result.error(Exception())
        }

        // Save the most recently searched map location
        SharedPreferencesUtils.saveLastHomeScreenMapLocation(location)

        val response = fetchBusinessesForLocation(location, radius, term, categoryType)
        response?.let { res ->
            res.meta?.let { meta ->
                meta.saveLocationsSearchRelevancyMetaToPreference()
            }
            // A response with no attributes at all is reported as an error instead of an empty
            // success.
            val attributes = res.getAttributes()
            if (attributes.isNullOrEmpty()) {
                return Result.error(Exception())
            }

            // We don't want to return null locations from parsed response
            val locationsList = mutableListOf<com.galrelor.domain.Location>()
            // Null attribute entries and those whose conversion yields null are skipped, so the
            // success list may be shorter than the response, or empty.
            for (attributesJson in attributes) {
                attributesJson?.let { locationAttributesObj ->
                    locationAttributesObj.toDomainModel()?.let { locationModel ->
                        locationsList.add(locationModel)
                    }
                }
            }

            return Result.success(locationsList.toList())
        }
        return Result.error(Exception())
    }

    /**
     * Asks for 10 deals around the stored coordinates; any exception from the callback wrapper
     * becomes null.
     */
    private suspend fun fetchIntroOffers(location: Location) = try {
        awaitCallbackResponse<GatewayDealResponse> { responseCallback, errorCallback ->
            swamisAPI.searchDeals(pageSize = 10
                    , latitude = location.latitude
                    , longitude = location.longitude
                    , successListener = responseCallback
                    , errorListener = errorCallback)
        }
    } catch (ex: Exception) {
        null
    }

    /**
     * Besides returning the deals, this writes each offer's location into the location repository
     * and records each pass ref in dealPassRefMap.
     */
    fun parseIntroOffersCorrelateLocationToDeal(response: GatewayDealResponse): List<Deal> {
        var tempDeal: Deal

        // Map each deal together with its location
        val dealsList: List<Deal>? = response.data?.let { data ->
            data.mapNotNull {
                // The location attributes are cast from the relationship lookup and may be null
                // when the deal has none.
                val relationshipAttributes = it.getRelationshipAttributes(response, "location") as LocationAttributes?

                // Store the location attributes keyed by the master location id from the inventory ref json
                ServiceLocator.locationRepository.introOfferLocations[relationshipAttributes?.let { locationAttributes ->
                    locationAttributes.inventoryRefJson?.let { invJsonRef ->
                        SafeGson.fromJson(invJsonRef, InventoryRefJsonModel::class.java)?.mb_master_location_id
                    }
                }] = relationshipAttributes

                // Deals without intro-offer attributes, or whose conversion yields null, are left
                // out of the result; the gateway id is copied onto each kept deal.
                tempDeal = (it.attributes as IntroOfferAttributes?)?.toDomainModel(relationshipAttributes)?.apply {
                    id = it.id
                } ?: return@mapNotNull null

                // Save off passref
                dealPassRefMap[tempDeal.subscriberProductId] = (it.attributes as IntroOfferAttributes).passInventoryRefJson

                tempDeal
            }
        }

        // An absent or empty data array yields an empty list, which getIntroOffers still passes to
        // the expiry trimming.
        return if (dealsList.isNullOrEmpty()) {
            emptyList()
        } else {
            // Convert to V2 response
            val deals = dealsList.toTypedArray()
            val dealsSearchResponse = DealsSearchResponseV2().apply {
                data = deals
                // Paging fields come from the response meta, each falling back to 0 when the meta
                // or the field is missing.
                skip = response.meta?.start ?: 0
                top = response.meta?.pageCount ?: 0
                count = response.meta?.found?.toInt() ?: 0
            }

            // The returned list is the deals array read back out of the V2 response object.
            Result.success(dealsSearchResponse.data).value.toList()
        }
    }

    /**
     * Searches class times across the week range starting now for the LMO recommender; without a
     * pageSize, 100 classes are requested.
     */
    private suspend fun fetchRecommendedLmos(location: Location, categories: List<String>?, radius: Double, page: Int = 1, pageSize: Int? = null) = try {
        awaitCallbackResponse<GatewayClassTimesResponse> { responseCallback, errorCallback ->
            swamisAPI.searchClasses(page = page
                    , pageSize = pageSize ?: 100 // Default to 100 classes when no page size is set
                    , radiusInMeters = radius
                    , latitude = location.latitude
                    , longitude = location.longitude
                    , categories = categories
                    , startTimeRanges = getWeekRange(Calendar.getInstance())
                    , recommenderType = RecommenderType.LMO
                    , successListener = responseCallback
                    , errorListener = errorCallback)
        }
    } catch (ex: Exception) {
        null
    }

    /**
     * Uses maxLmoDistance as the radius and the same week range as the LMO search, but the
     * SIMILAR_HISTORY recommender and the API's default paging.
     */
    private suspend fun fetchGeneralRecommended(location: Location) = try {
        awaitCallbackResponse<GatewayClassTimesResponse> { responseCallback, errorCallback ->
            swamisAPI.searchClasses(radiusInMeters = maxLmoDistance()
                    , latitude = location.latitude
                    , longitude = location.longitude
                    , startTimeRanges = getWeekRange(Calendar.getInstance())
                    , recommenderType = RecommenderType.SIMILAR_HISTORY
                    , successListener = responseCallback
                    , errorListener = errorCallback)
        }
    } catch (ex: Exception) {
        null
    }

    /**
     * Entries without class-time attributes, or whose conversion yields null, are dropped, so the
     * list can be shorter than response.data.
     */
    private fun parseRecommenderClasses(response: GatewayClassTimesResponse, recommenderType: RecommenderType): List<ClassTypeObject> {
        // Sort by rankings to maintain correct grouping order
        response.sortByRanking(recommenderType.type)

        return response.data?.mapNotNull {
            (it.attributes as ClassTimeAttributes?)?.toDomainModel(location = it.getRelationshipAttributes(response, "location") as LocationAttributes?
                    , course = it.getRelationshipAttributes(response, "course") as CourseAttributes?
                    , staff = it.getRelationshipAttributes(response, "staff") as InstructorAttributes?
                    , recommendationSetId = it.getRecommendationSetId(recommenderType.type))
        } ?: emptyList()
    }

    /**
     * The flex field is only reassigned when a response arrives, so after a failed fetch the list
     * stored earlier is what gets trimmed and returned.
     */
    override suspend fun getFlexStartingSoon(): Result<List<ClassTypeObject>> {
        // Time range from now until 3 hours ahead
        val timeRangeStartingSoon = homeDomainModel.getHoursFromNowTimeRange(3)
        getFlexResult(timeRangeStartingSoon, FLEX.STARTING_SOON)
        flexStartingSoon.filterPastClassesTakeOnly(10, 3)?.let {
            return Result.success(it)
        }

        return Result.error(Exception())
    }

    override suspend fun getFlexEarlyBirds(): Result<List<ClassTypeObject>> {
        // Passes 5 and 10 to the domain model to build the range list for the next three days.
        val timeRangeEarlyBirds = homeDomainModel.getNextThreeDayTimeRanges(5, 10)
        getFlexResult(timeRangeEarlyBirds, FLEX.EARLY_BIRDS)
        flexEarlyBirds.filterPastClassesTakeOnly(10, 3)?.let {
            return Result.success(it)
        }

        return Result.error(Exception())
    }

    override suspend fun getFlexNightOwls(): Result<List<ClassTypeObject>> {
        // Same three-day range builder as early birds, with 19 and 22 as its arguments.
        val timeRangeNightOwls = homeDomainModel.getNextThreeDayTimeRanges(19, 22)
        getFlexResult(timeRangeNightOwls, FLEX.NIGHT_OWLS)
        flexNightOwls.filterPastClassesTakeOnly(10, 3)?.let {
            return Result.success(it)
        }

        return Result.error(Exception())
    }

    /**
     * Callers ignore this return value and read the cached field instead, so the write to the
     * field is the part they depend on.
     */
    private suspend fun getFlexResult(timeRanges: List<Pair<Calendar, Calendar>>, flexType: FLEX): Result<List<ClassTypeObject>> {
        // If location is not set through searching, return error
        val location = fetchLocation() ?: return Result.error(Exception())

        val response = fetchFlexClasses(location, timeRanges)
        response?.let { res ->
            res.meta?.let { meta ->
                meta.saveClassTimesSearchRelevancyMetaToPreference()
            }
            val flexResponse = parseFlexResponse(res)
            when (flexType) {
                FLEX.STARTING_SOON -> flexStartingSoon = flexResponse
                FLEX.EARLY_BIRDS -> flexEarlyBirds = flexResponse
                FLEX.NIGHT_OWLS -> flexNightOwls = flexResponse
            }

            // An empty parsed list is still stored in the field but reported as an error here.
            if (flexResponse.isNotEmpty()) return Result.success(flexResponse)
        }
        return Result.error(Exception())
    }

    /**
     * Restricts the search to flex classes within the given time ranges; unlike the LMO search it
     * passes no recommender type, page or page size.
     */
    private suspend fun fetchFlexClasses(location: Location, timeRanges: List<Pair<Calendar, Calendar>>): GatewayClassTimesResponse? {
        return try {
            awaitCallbackResponse<GatewayClassTimesResponse> { responseCallback, errorCallback ->
                swamisAPI.searchClasses(radiusInMeters = 51f.interpretRadiusForApi()
                        , latitude = location.latitude
                        , longitude = location.longitude
                        , startTimeRanges = timeRanges
                        , flexOnly = true
                        , successListener = responseCallback
                        , errorListener = errorCallback)
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Same conversion as parseRecommenderClasses, but with no ranking sort and no recommendation
     * set id.
     */
    private fun parseFlexResponse(response: GatewayClassTimesResponse): List<ClassTypeObject> {
        return response.data?.mapNotNull {
            (it.attributes as ClassTimeAttributes?)?.toDomainModel(location = it.getRelationshipAttributes(response, "location") as LocationAttributes?
                    , course = it.getRelationshipAttributes(response, "course") as CourseAttributes?
                    , staff = it.getRelationshipAttributes(response, "staff") as InstructorAttributes?)
        } ?: emptyList()
    }

    /**
     * A location whose time is 0 is treated as never set and returned as null, which every
     * fetching method turns into an error.
     */
    private fun fetchLocation(): Location? {
        val location = SharedPreferencesUtils.getGlobalIndicatorLocation()
        return if (location.time == 0L) {
            null
        } else {
            location
        }
    }

    /**
     * A null response, a null isSupported flag and any exception all count as not supported.
     */
    private suspend fun fetchLatLonSupported(location: Location): Boolean {
        return try {
            val isSupported = awaitCallbackResponse<DynamicPricingSupportedResponse?> {
                    responseCallback, errorCallback -> DynamicPricingApi.getLatLonSupported(location.latitude, location.longitude, responseCallback, errorCallback)
            }
            isSupported?.isSupported ?: false
        } catch (ex: Exception) {
            false
        }
    }

    private fun fetchCurrentOrLastSearchLocation(): Location? {
        val location = SharedPreferencesUtils.getGlobalIndicatorLocation()
        return if (location.time == 0L) {
            null
        } else {
            location
        }
    }

    /**
     * The radius arrives in miles, goes through GeoLocationUtils.milesToKilometers and is
     * multiplied by 1000 to send metres; for example, a conversion result of 8.0 km sends 8000.
     */
    private suspend fun fetchBusinessesForLocation(location: Location, radius: Double, term: String, categoryType: List<String>) = try {
        awaitCallbackResponse<GatewayLocationResponse> { responseCallback, errorCallback ->
            swamisAPI.searchLocations(radiusInMeters = GeoLocationUtils.milesToKilometers(radius) * 1000
                    , latitude = location.latitude
                    , longitude = location.longitude
                    , query = term
                    , categoryTypes = categoryType
                    , successListener = responseCallback
                    , errorListener = errorCallback)
        }
    } catch (ex: Exception) {
        null
    }
}
