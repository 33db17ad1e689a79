/*
 * Loads class data from several services and keeps the results in memory. Classes looked up by
 * inventory reference JSON go through ClassesCache. A miss fetches the class and its status from
 * the gateway in parallel and stores the merged object; a hit can have only its status refreshed.
 * Classes looked up by site and class id come from the class service and are combined with gateway
 * pricing responses held in a map that addClassTimesResponseToCache fills. Class lists for a
 * location and date range combine two callback requests and are cached only when both succeed.
 */
package com.galrelor.connect.classes

import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.domain.ClassTypeObject
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.updateWithStatus
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.ClassStatusResponse
import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.gateway.util.GatewayModelUtils
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.FavoriteClass
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The key is the JSON of an InventoryRefJsonModel built from the location id and the class id.
 * addClassTimesResponseToCache builds its map keys the same way, so the two can be looked up
 * against each other.
 */
internal fun ClassTypeObject.getCacheKey() =
    InventoryRefJsonModel(this.location.id, this.id).toJson()

class ClassesRepository(
    private val locationService: MbDataService.LocationService,
    private val enrollmentService: MbDataService.EnrollmentService,
    private val classService: MbDataService.ClassService,
    private val gatewayService: SwamisAPI,
    private val mbCache: MbCacheService,
    private val classMemCache: ClassesCache
) {
    // Gateway response per class key, kept in insertion order. One response is stored under every
    // class it contains. In this class, entries are only added or replaced, never removed.
    private val mbClassToGatewayResponseMap = linkedMapOf<String, GatewayClassTimesResponse>()

    // On a cache miss the class is fetched. On a hit with forceStatusRefresh set, only its status
    // is refreshed, and any failure during that refresh clears the entry. The result is read back
    // from the cache after these steps, so a failed fetch returns null, and a stored null counts
    // as a miss on the next call.
    suspend fun getClassDetails(inventorySource: String, classRefJson: String, forceStatusRefresh: Boolean = false, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): ClassTypeObject? {
        if(classMemCache.get(classRefJson) == null) {
            classMemCache.set(classRefJson, getClassDetailsWithRefJsonFromApi(inventorySource, classRefJson, scope))
        } else if (forceStatusRefresh) {
            getClassStatus(inventorySource, classRefJson)?.let { classStatusResponse ->
                classMemCache.get(classRefJson)?.updateWithStatus(classStatusResponse.data?.attributes) ?: classMemCache.set(classRefJson, null) // Class couldn't be updated, clear it from the cache
            } ?: classMemCache.set(classRefJson, null) // API request for status failed, so clear the class from the cache
        }
        return classMemCache.get(classRefJson)
    }

    // Any exception thrown while awaiting the gateway callback becomes null, so callers see a
    // failed request the same way as a missing response.
    internal suspend fun getClassStatus(inventorySource: String, inventoryRef: String): ClassStatusResponse? = try {
        awaitCallbackResponse { callback, error -> gatewayService.getClassStatus(inventorySource, inventoryRef, successListener = callback, errorListener = error) }
    } catch (e: Exception) {
        null
    }

    // Runs the class search and the status request concurrently in the scope's context. It returns
    // the class with its status applied, or null when either request yields nothing.
    private suspend fun getClassDetailsWithRefJsonFromApi(inventorySource: String = "MB", inventoryRefJson: String, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) = withContext(scope.coroutineContext) {
        val classJob = async {
            // Searches for exactly one inventory reference. The response's relevancy meta is saved
            // to preferences as a side effect, and only the first resource is converted.
            awaitCallbackResponse<GatewayClassTimesResponse> { callback, error ->
                gatewayService.searchClasses(inventory = listOf(InventoryReference(inventorySource, arrayOf(inventoryRefJson))), successListener = callback, errorListener = error)
            }?.let { response ->
                response.meta?.let { it.saveClassTimesSearchRelevancyMetaToPreference() }
                response.data?.firstOrNull()?.let { resource ->
                    resource.attributes?.let {
                        it.toDomainModel(
                            location = resource.getRelationshipAttributes(
                                response,
                                "location"
                            ) as LocationAttributes?,
                            course = resource.getRelationshipAttributes(
                                response,
                                "course"
                            ) as CourseAttributes?,
                            staff = resource.getRelationshipAttributes(
                                response,
                                "staff"
                            ) as InstructorAttributes?
                        )
                    }
                }
            }
        }
        val statusJob = async {
            getClassStatus(inventorySource, inventoryRefJson)?.data?.attributes
        }
        // The status is awaited first; if it is null, the class job's result is dropped. Both jobs
        // are children of this block, so it still waits for the class job to finish.
        statusJob.await()?.let { statusAttributes ->
            classJob.await()?.updateWithStatus(statusAttributes)
        }
    }

    // Parses each resource's inventory ref JSON and stores the whole response under a key rebuilt
    // from the master location id and the class id. Resources without attributes or ref JSON, a
    // null parse result, or a missing id are skipped.
    fun addClassTimesResponseToCache(gatewayClassTimesResponse: GatewayClassTimesResponse) {
        gatewayClassTimesResponse.data?.mapNotNull { gatewayClassTimeResource ->
                gatewayClassTimeResource.attributes?.inventoryRefJson?.let {
                    SafeGson.fromJson<InventoryRefJsonModel>(it, InventoryRefJsonModel::class.java)
                }
            }?.forEach { inventoryRef ->
                runIfNotNull(inventoryRef.mb_master_location_id, inventoryRef.mb_class_id) { locationId, classId ->
                    val className = InventoryRefJsonModel(locationId, classId).toJson()
                    mbClassToGatewayResponseMap[className] = gatewayClassTimesResponse // Cache this class details
                }
            }
    }

    // Returns the first FavoriteClass from the service, or null on an empty result or an
    // exception. classId is passed before locationId in the service call.
    private suspend fun getFullClassFromApi(locationId: Int, classId: Long, scope: CoroutineScope) = withContext(scope.coroutineContext) {
        try {
            awaitAPIResponse<Array<FavoriteClass>> { listener, errorListener ->
                classService.getClassInformation(classId, locationId, listener, errorListener)
            }?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    // On success the response is also added to mbClassToGatewayResponseMap before it is returned.
    // An exception gives null and leaves the map unchanged.
    private suspend fun getGatewayClassesFromApi(classIdentifiers: List<InventoryReference>, scope: CoroutineScope) = withContext(scope.coroutineContext) {
        try {
            awaitCallbackApiResponse<GatewayClassTimesResponse> { callback, errorListener ->
                gatewayService.getClassPricingInformation(classIdentifiers, callback, errorListener)
            }?.also {
                addClassTimesResponseToCache(it)
            }
        } catch (e: Exception) { // Quiet any errors
            null
        }
    }

    @Deprecated("This should be covered by [getClassStatus] but is not currently")
    suspend fun getClassPaymentStatus(inventoryRefJson: String, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) = withContext(scope.coroutineContext) {
        try {
            SafeGson.fromJson<InventoryRefJsonModel>(inventoryRefJson, InventoryRefJsonModel::class.java)?.let { inventoryRef ->
                if(inventoryRef.mb_class_id == null || inventoryRef.mb_site_id == null) return@withContext null
                awaitAPIResponse<ClassPaymentStatus> { listener, errorListener ->
                    classService.getPaymentStatus(inventoryRef.mb_class_id!!, inventoryRef.mb_site_id!!, listener, errorListener)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    @Deprecated("Site ID and class instance ID are deprecated in favor of inventory ref JSON")
    suspend fun getClassDetails(siteId: Int, classInstanceId: Long, forceMetaRefresh: Boolean = false, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): FavoriteClass? {
        val fullClass = getFullClassFromApi(siteId, classInstanceId, scope = scope) ?: return null
        val cacheKey = fullClass.getCacheKey()

        // The extra request is made only while the scope is active, and only when a refresh is
        // forced or nothing is stored yet for this key. The class is returned either way.
        if (scope.coroutineContext.isActive && (forceMetaRefresh || !mbClassToGatewayResponseMap.containsKey(cacheKey))) {
            getGatewayClassesFromApi(CloudSearchUtils.toInventoryIdentifiers(listOf(fullClass)), scope)
        }
        GatewayModelUtils.assignGatewayPropertiesToClasses(mbClassToGatewayResponseMap[cacheKey], listOf(fullClass), mbCache.getUserSites())

        return fullClass
    }


    // Serves a cached list immediately when there is one. Otherwise it requests classes and
    // single-day enrollments for the same location and range and merges both into one list. Items
    // appear in the order the requests complete, and a partial list is passed on but not cached.
    fun getClasses(locationId: Int, siteLocationId: Int, range: Pair<Calendar, Calendar>, callback: (List<ClassTypeObject>) -> Unit) {
        // The return inside also exits getClasses, so no requests are made on a cache hit.
        classMemCache.get(locationId, siteLocationId, range)?.also { callback(it); return }
        /* make sure both calls complete before we send data to a listener */
        val doneCounter = AtomicInteger(2)
        val allClasses = mutableListOf<ClassTypeObject>()
        val anyFailed = AtomicBoolean(false)
        // Used both as the error callback and as the end of the success path. Only the call that
        // brings the count to zero invokes the callback, so the listener is called once. The list
        // is cached only when neither request failed.
        val safeBlock = { error: Any? ->
            if (error != null) anyFailed.set(true)
            if (doneCounter.decrementAndGet() == 0) {
                if (!anyFailed.get()) classMemCache.set(locationId, siteLocationId, range, allClasses)
                callback(allClasses)
            }
        }
        val safeSuccessBlock = { classes: Array<out ClassTypeObject> ->
            allClasses.addAll(classes)
            safeBlock(null)
        }
        locationService.getClassesForSpecificLocation(
            locationId,
            siteLocationId,
            CLASSES_PAGE_SIZE,
            range.first,
            range.second,
            null,
            safeSuccessBlock,
            safeBlock
        )

        // The range end is cloned so the caller's Calendar, which also backs the cache key, stays
        // unchanged. Example: a range ending at midnight on the 8th gives enrollments up to the
        // 7th.
        val endDate = (range.second.clone() as Calendar).also {
            // Enrollments end one day before the range end
            it.add(Calendar.DAY_OF_YEAR, -1)
        }
        enrollmentService.getSingleDayEnrollments(
            locationId,
            siteLocationId,
            null,
            null,
            range.first,
            endDate,
            CLASSES_PAGE_SIZE,
            safeSuccessBlock,
            safeBlock
        )
    }

    // Any exception thrown while awaiting the bookability response becomes null.
    private suspend fun getClassTimesBookabilities(locationReference: LocationReference, startTimeFrom: Calendar, startTimeTo: Calendar): ClassTimesBookabilityResponse? = try {
        awaitCallbackResponse { callback, error -> gatewayService.getClassTimesBookability(locationReference, startTimeFrom, startTimeTo, callback, error) }
    } catch (e: Exception) {
        null
    }

    companion object {
        /**
         * Passed as the page-size argument of both list requests in getClasses.
         */
        private const val CLASSES_PAGE_SIZE = 1000
    }
}
