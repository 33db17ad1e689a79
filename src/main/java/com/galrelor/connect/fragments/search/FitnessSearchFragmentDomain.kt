/*
 * Runs class searches against SwamisAPI for a ConnectSearchModel, turns each response into a
 * ClassTypeObject list and reports it through a SearchContract. runSearch builds the request from
 * the model. When a first page comes back empty, it reruns itself with a loosened model before
 * delivering. While no contract is attached, the outcome waits in failed, state and cache until
 * setContract hands it over once. Only one request is kept in ongoingRequest, and each new search
 * cancels the previous one.
 */
package com.galrelor.connect.fragments.search

import com.android.volley.Request
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.ExploreType
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.JsonMeta
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.tomorrowAtMidnight
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.dataModels.ConnectSearchModel

import java.util.Calendar
import kotlin.text.capitalize

class FitnessSearchFragmentDomain {

    /**
     * Result stored for a later setContract when a search succeeds with no contract attached; it
     * is cleared once handed over.
     */
    private var cache: Pair<List<ClassTypeObject>, JsonMeta?>? = null
    /**
     * State delivered together with cache, copied from the model when the result is stored.
     */
    private var state: SearchResultState = SearchResultState.DefaultResultState
    private var searchContract: SearchContract? = null
    /**
     * Request in flight. A new search, cancelRequests or setContract(null) cancels it, and it is
     * reset to null once a result is delivered or an error is handled.
     */
    private var ongoingRequest: Request<*>? = null
    /**
     * Outcome waiting for delivery: true means a failure is stored, false means cache holds a
     * result, and null means nothing is pending.
     */
    private var failed: Boolean? = null

    /**
     * Sets the contract
     * If a {@code SearchContract} is provided,
     * it will be immediately notified of a stored failure or a cache hit.
     * Else, the ongoing request will be cancelled.
     */
    fun setContract(contract: SearchContract?) {
        this.searchContract = contract
        contract?.let {
            when (failed) {
                true -> it.onSearchFailed()
                false -> cache?.let { (classTimes, apiResponse) ->
                    it.onSearchResultsRetrieved(classTimes, apiResponse, state)
                }
                null -> {}
            }
            // Clearing both means a stored outcome reaches only one contract, once; a second
            // setContract with no new search in between delivers nothing.
            failed = null
            cache = null
        } ?: ongoingRequest?.cancel()
    }

    fun cancelRequests() = ongoingRequest?.cancel()

    /**
     * Works on a copy so that moving the range start below never changes the model's own time
     * range.
     */
    private fun Calendar.cloneCast() = this.clone() as Calendar

    /**
     * Only page 1 triggers the fallback reruns. When currentDate is given, a range start in the
     * past is raised to it: a range starting 09:00 with currentDate 11:30 is sent as starting
     * 11:30.
     */
    fun runSearch(model: ConnectSearchModel, pageCount: Int = 1, currentDate: Calendar?) {
        ongoingRequest?.cancel()
        // With no latitude, nothing is sent. With no contract, the failure is stored for
        // setContract to deliver.
        if (model.latitude == null) {
            searchContract?.onSearchFailed() ?: let {
                failed = true
            }
            return
        }
        // The range is used only when both ends are set. Otherwise dateRange is null and the
        // request searches from now until tomorrow at midnight.
        val dateRange: Pair<Calendar, Calendar>? = model.timeRange?.let { timeRange ->
            takeIf { timeRange.first != null && timeRange.second != null }
                ?.let { Pair(timeRange.first.cloneCast(), timeRange.second.cloneCast()) }
        }
        if (currentDate != null && dateRange != null) {
            if (dateRange.first?.before(currentDate) == true) {
                dateRange.first.time = currentDate.time
            }
        }
        // Categories and subcategories are both picked by SearchUtil from the same normalized
        // class type names.
        val categories: List<String>? =
            SearchUtil.filterCategories(model.selectedClassTypes?.toAcceptedValuesList())
        val subCategories: List<String>? =
            SearchUtil.filterSubcategories(model.selectedClassTypes?.toAcceptedValuesList())
        // Each site id becomes one JSON string, and all of them go inside a single
        // InventoryReference. A null or empty id list sends no inventory filter.
        val refs = model.siteIdsToSearch?.takeIf { it.isNotEmpty() }?.run {
            val inventoryRefrenceArray = mutableListOf<String>()
            this.forEach {
                inventoryRefrenceArray.add(
                    InventoryRefJsonModel(
                        mb_site_id = it
                    ).toJson()
                )
            }
            listOf(InventoryReference(inventory_ref_jsons = inventoryRefrenceArray.toTypedArray()))
        }
        // An empty vertical name sends no vertical, so no vertical filter applies.
        val excludeVertical =
            model.verticalName?.takeIf { it.isNotEmpty() }?.let { verticalName ->
                listOf(verticalName)
            }
        ongoingRequest = SwamisAPI.getInstance().searchClasses(
            pageCount,
            radiusInMeters = model.radius.interpretRadiusForApi(ExploreType.CLASSES),
            latitude = model.latitude,
            longitude = model.longitude,
            query = model.query,
            categories = categories,
            subcategories = subCategories,
            inventory = refs,
            startTimeRanges = dateRange?.let { listOf(it) }
                ?: listOf(Pair(getCalendarInstanceForSearch(), getCalendarInstanceForSearch().tomorrowAtMidnight())),
            dynamicPricingOnly = model.dynamicPricingOnly,
            virtualOnly = model.virtualOnly,
            flexOnly = model.flexOnly,
            category_types = excludeVertical,
            sortType = SharedPreferencesUtils.getLastSelectedSortingOption(),
            successListener = { response ->
                ServiceLocator.classesRepository.addClassTimesResponseToCache(response)
                response.meta?.let {
                    it.saveClassTimesSearchRelevancyMetaToPreference()
                }
                val classObjects: List<ClassTypeObject> = response.data?.mapNotNull { resource ->
                    resource.attributes?.let {
                        // Resources without attributes are dropped. The rest are mapped together
                        // with their location, course and staff relationships, looked up in the
                        // same response.
                        it.toDomainModel(
                            resource.getRelationshipAttributes(
                                response,
                                "location"
                            ),
                            resource.getRelationshipAttributes(
                                response,
                                "course"
                            ),
                            resource.getRelationshipAttributes(
                                response,
                                "staff"
                            ),
                            gatewayId = resource.id,
                            locationGatewayId = resource.relationships?.get(
                                "location"
                            )?.data?.id
                        )
                    }
                } ?: listOf()
                when {
                    // Fallback order for an empty first page: widen the radius to 50, then drop
                    // the filters, then drop the query. Each retry changes the model so that its
                    // own condition turns false, which ends the chain. An empty later page is past
                    // the last results and is delivered as it is.
                    classObjects.isEmpty() && pageCount == 1 && model.radius < 50.0 -> {
                        // Rerunning the search with bigger radius
                        model.radius = 50.0
                        model.state = SearchResultState.ExtendedResultState
                        // The rerun starts again at page 1 and replaces ongoingRequest, so only
                        // the rerun's outcome is delivered.
                        runSearch(model, currentDate = currentDate)
                    }
                    classObjects.isEmpty() && pageCount == 1 && isFilterEnable(model) -> {
                        // Rerunning the search without Applied filters
                        model.dynamicPricingOnly = false
                        model.siteIdsToSearch = null
                        model.virtualOnly = false
                        model.selectedClassTypes = null
                        model.flexOnly = false
                        model.state = SearchResultState.ExtendedResultState
                        runSearch(model, currentDate = currentDate)
                    }
                    classObjects.isEmpty() && pageCount == 1 && !model.query.isNullOrEmpty() -> {
                        // Rerunning the search with keyword == null
                        model.query = null
                        model.state = SearchResultState.ExtendedResultState
                        runSearch(model, currentDate = currentDate)
                    }
                    else -> {
                        if (classObjects.isEmpty() && pageCount == 1) {
                            // A non-empty result or a later page keeps the model's current state,
                            // either the default or the extended state from an earlier retry.
                            model.state = SearchResultState.NoResultState
                        }
                        // With a contract attached, results go straight to it; otherwise they are
                        // stored with failed set to false for the next setContract.
                        searchContract?.let {
                            it.onSearchResultsRetrieved(
                                classObjects,
                                response.meta,
                                model.state
                            )
                        }
                            ?: let {
                                failed = false
                                state = model.state
                                cache = Pair(
                                    classObjects,
                                    response.meta
                                )
                            }
                        ongoingRequest = null
                    }
                }
            },
            errorListener = {
                searchFailedErrorListener(it)
                ongoingRequest = null
            }
        ).apply {
            tag = null
        }
    }

    /**
     * Shared error path for every request: it reports the failure to the contract, or stores it
     * for setContract when none is attached.
     */
    private val searchFailedErrorListener: ((Throwable) -> Unit) = {
        searchContract?.onSearchFailed() ?: let {
            failed = true
        }
    }

    /**
     * True when any of the five filters that the fallback branch clears is active. After that
     * branch clears them this returns false, so the branch runs at most once per chain.
     */
    private fun isFilterEnable(searchModel: ConnectSearchModel) =
        when {
            searchModel.dynamicPricingOnly -> true
            !searchModel.siteIdsToSearch.isNullOrEmpty() -> true
            searchModel.virtualOnly -> true
            !searchModel.selectedClassTypes.isNullOrEmpty() -> true
            searchModel.flexOnly -> true
            else -> false
        }

    interface SearchContract {
        fun onSearchFailed()
        fun triggerTimeZoneDifferentFromLocal()
        fun onSearchResultsRetrieved(
            classTimes: List<ClassTypeObject>,
            cloudResponse: JsonMeta?,
            state: SearchResultState
        )
    }
}

/**
 * Normalizes class type names for the API. Known names map to fixed spellings, and any other name
 * is trimmed and has its first letter capitalized. Names starting with kickboxing are dropped,
 * while names starting with boxing map to the combined value: {"kickboxing", " yoga"} gives
 * ["Yoga"], and {"boxing"} gives ["Boxing / kickboxing"]. A null set returns null.
 */
internal fun Set<String>?.toAcceptedValuesList(): List<String>? {
    return this?.mapNotNull {
        when {
            it.equals("pole fitness", true) ->
                "Pole Fitness"
            it.trim().startsWith("boxing", true) ->
                "Boxing / kickboxing"
            it.trim().startsWith("kickboxing", true) ->
                null
            it.equals("CrossFit®", true) ->
                "Crossfit"
            else ->
                it.trim().capitalize()
        }
    }
}
