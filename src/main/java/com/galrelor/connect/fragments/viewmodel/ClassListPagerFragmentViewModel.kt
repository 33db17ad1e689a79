/*
 * Loads the classes and enrollments for a set of locations over a date range, merges them,
 * attaches pricing and publishes the result through classList. queryClasses starts one classes
 * call and one enrollments call per location, awaits them all, relinks each result to the caller's
 * Location and then prices the whole list. When a QualifiedClassFilter is present, the classes
 * call is narrowed to the program ids of the user's unexpired sessions; these are fetched once per
 * site and kept in a LiveData cache. Each remote call turns its failure into a null result, so a
 * failing location adds nothing and a pricing failure leaves the classes unpriced.
 */
package com.galrelor.connect.fragments.viewmodel

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.util.GatewayModelUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.UserSession
import com.galrelor.domain.UserSite
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ClassListPagerFragmentViewModel : ViewModel() {

    companion object {
        /**
         * Row limit passed to both the per-location classes query and the enrollments query; the
         * program-id classes query takes no limit.
         */
        private const val MAX_CLASSES_QUERIED = 1000
    }

    // Consider using a SingleLiveEvent<List<ClassTypeObject>>() here instead, as we don't normally want to show
    // stale classes results that have already been shown previously
    // e.g. <Monday Sept 1 Results> -> <Tuesday Sept 2 Results> -> <Monday Sept 1 Results> -> <Tuesday Sept 2 Results>
    internal val _classList = MutableLiveData<List<ClassTypeObject>>()
    val classList: LiveData<List<ClassTypeObject>> = _classList
    /**
     * Cache read by getProgramIdMap; it stays null until a map has been built and posted, and a
     * failed load leaves it unset so a later call tries again.
     */
    private val _siteIdToProgramIdMap = MutableLiveData<SparseArray<IntArray?>>() // (siteId, programId)

    @Deprecated("The API should be triggered from within this ViewModel, but the data is still being set externally")
    fun setClasses(classes: List<ClassTypeObject>?) {
        // postValue lets callers on any thread set the list; if several values are posted before
        // the main thread runs, observers only get the last one.
        _classList.postValue(classes)
    }

    /**
     * The filters are only checked for a QualifiedClassFilter here and are not applied to the
     * results; the merged, priced list arrives later through classList.
     */
    fun queryClasses(locations: List<Location>,
                     startDate: Calendar,
                     endDate: Calendar,
                     filters: Set<IFilter<ClassTypeObject>>?) {
        // Copies the caller's list so the background coroutine iterates a fixed set of locations.
        val locationList = ArrayList(locations)
        val classResults = mutableListOf<ClassTypeObject>()
        // Runs on the IO dispatcher in viewModelScope, so clearing the ViewModel cancels the whole
        // query.
        viewModelScope.launch(Dispatchers.IO) {

            val classApiCalls = mutableListOf<Deferred<Array<FavoriteClass>?>>()
            val enrollmentApiCalls = mutableListOf<Deferred<Array<Enrollment>?>>()

            locationList.forEach { location ->
                val programIdMap = if (filters?.any { it is QualifiedClassFilter } == true) {
                    // Called once per location; after the first successful load it returns the
                    // cached map.
                    getProgramIdMap()
                } else {
                    null
                }

                classApiCalls.add(
                    async {
                        // The lookup yields null when there is no filter, the map failed to load,
                        // or the site has no sessions, and runClassesApi then uses the
                        // unrestricted location query.
                        return@async runClassesApi(location.toLocationReference(), startDate, endDate,
                            programIdMap?.get(location.siteId))
                    }
                )
                enrollmentApiCalls.add(async {
                    return@async runEnrollmentsApi(location.toLocationReference(), startDate, endDate)
                })
            }

            // Results are awaited in launch order, so with locations A and B the list holds A's
            // classes, B's classes, A's enrollments, then B's enrollments; a null result adds
            // nothing.
            classApiCalls.forEach { job ->
                classResults.addAll(job.await() ?: emptyArray())
            }
            enrollmentApiCalls.forEach { job ->
                classResults.addAll(job.await() ?: emptyArray())
            }

            // associateBy keeps the last location when ids repeat.
            val locationMap = locationList.associateBy { it.id }

            classResults.forEach {
                // Swaps each result's location for the caller's full Location with the same id; a
                // result whose id has no match gets null.
                it.location = locationMap[it.location.id]
            }
            // Skips posting if the coroutine was cancelled while the calls were pending.
            if (isActive) {
                _classList.postValue(runAndAttachPricing(classResults))
            }
        }
    }

    /**
     * Get a map of SiteId to ProgramIds.
     * This can be called multiple times and it will only make the API call to grab the
     * information once, caching it locally.
     */
    private suspend fun getProgramIdMap(): SparseArray<IntArray?>? {
        if (_siteIdToProgramIdMap.value != null) {
            return _siteIdToProgramIdMap.value
        }
        return try {
            // Suspends until the user-sites callback fires; an error callback surfaces as an
            // exception caught below.
            val userSites = awaitCallbackResponse<List<UserSite>?> { listener, errorListener ->
                ServiceLocator.userRepository.getUserSites(listener, errorListener)
            }
            val returnVal = SparseArray<IntArray?>()
            // Sites whose getProgramIds returns null are left out of the map; a site whose
            // sessions are all expired still gets an empty array.
            userSites?.forEach { site ->
                getProgramIds(site.siteId, site.siteClientId)?.let { programIds ->
                    returnVal.put(site.siteId, programIds)
                }
            }
            // Runs off the main thread, so the cached value has to be posted
            _siteIdToProgramIdMap.postValue(returnVal)
            returnVal
        } catch (e: Exception) {
            null // Any failure leaves the map unavailable
        }
    }


    private suspend fun getProgramIds(siteId: Int, siteClientId: Int): IntArray? {
        try {
            val now = Calendar.getInstance()
            // Remaining sessions at the site; expired ones are skipped
            val sessionArray =
                awaitAPIResponse<Array<UserSession>?> { listener, errorListener ->
                    val classService = MbDataService.getServiceInstance().loadClassService()
                    // Suspends until the remaining-sessions callback fires; any error is caught
                    // below and yields null.
                    classService.getRemainingSessions(siteId,
                        siteClientId,
                        listener,
                        errorListener)
                }
            // A session is dropped once now is after its expiration date: a program 5 session
            // expiring tomorrow and a program 7 session that expired yesterday give [5]; repeated
            // program ids are kept.
            return sessionArray?.mapNotNull { session ->
                if (now.after(session.expirationDate)) null else session.programId
            }?.toIntArray()
        } catch (e: Exception) {
            // Any failure yields no program ids
        }
        return null
    }

    private suspend fun runClassesApi(location: LocationReference,
                                      startDate: Calendar,
                                      endDate: Calendar,
                                      programIds: IntArray?): Array<FavoriteClass>? {
        // A location without a reference string or with one that cannot be parsed yields null, so
        // it adds no classes.
        val refRawStr: String = location.location_ref_json ?: return null
        val jsonRefObj = SafeGson.fromJson(refRawStr, LocationRefJson::class.java) ?: return null
        return try {
            if (programIds != null) {
                // With program ids the classes come from the program-based query; otherwise from
                // the location query capped at MAX_CLASSES_QUERIED.
                awaitAPIResponse<Array<FavoriteClass>> { listener, errorListener ->
                val classService = MbDataService.getServiceInstance().loadClassService()
                // A missing site or location id in the parsed reference is sent as 0.
                classService.getClassesBasedOnProgramId(jsonRefObj.mb_site_id ?: 0,
                    jsonRefObj.mb_location_id ?: 0,
                    startDate,
                    endDate,
                    programIds,
                    listener,
                    errorListener)
            }
        } else {
            awaitAPIResponse { listener, errorListener ->
                val locationService =
                    MbDataService.getServiceInstance().loadLocationService()
                locationService.getClassesForSpecificLocation(jsonRefObj.mb_site_id ?: 0,
                    jsonRefObj.mb_location_id ?: 0,
                    MAX_CLASSES_QUERIED,
                    startDate,
                    endDate,
                    null,
                    listener,
                    errorListener)
            }
        } } catch (t: Exception) {
            // Any failure in either query is reported as null so the other locations still
            // contribute.
            return null
        }
    }

    private suspend fun runEnrollmentsApi(location: LocationReference,
                                          startDate: Calendar,
                                          endDate: Calendar): Array<Enrollment>? {
        // Same reference parsing as runClassesApi; enrollments are never narrowed by program ids.
        val refRawStr: String = location.location_ref_json ?: return null
        val jsonRefObj = SafeGson.fromJson(refRawStr, LocationRefJson::class.java) ?: return null
        return try {
            awaitAPIResponse { listener, errorListener ->
                val enrollmentService =
                    MbDataService.getServiceInstance().loadEnrollmentService()
                // Missing site or location ids in the reference are sent as 0, and results are
                // capped at MAX_CLASSES_QUERIED.
                enrollmentService.getSingleDayEnrollments(jsonRefObj.mb_site_id ?: 0,
                    jsonRefObj.mb_location_id ?: 0,
                    null,
                    null,
                    startDate,
                    endDate,
                    MAX_CLASSES_QUERIED,
                    listener,
                    errorListener)
            }
        } catch (t: Exception) {
            return null
        }
    }

    /**
     * Apply pricing options to class list.
     */
    private suspend fun runAndAttachPricing(classes: List<ClassTypeObject>): List<ClassTypeObject> {
        val pricingResponse = try {
            // One pricing request covers every class, built from their inventory identifiers.
            awaitCallbackApiResponse<GatewayClassTimesResponse> { listener, errorListener ->
                SwamisAPI.getInstance().getClassPricingInformation(
                    CloudSearchUtils.toInventoryIdentifiers(classes),
                    listener, errorListener)
            }
        }
        catch (e: Exception) {
            // Without pricing, the classes are returned with their basic information.
            return classes
        }
        // Uses the pricing response and the cached user sites to set gateway properties on the
        // classes.
        GatewayModelUtils.assignGatewayPropertiesToClasses(pricingResponse, classes, MbCacheService.get().userSites)
        // Returns the same list that was passed in, so observers see whatever the helper set on
        // its elements.
        return classes
    }
}
