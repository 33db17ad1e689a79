/*
 * Loads the appointment services, staff and bookability for a location, reading a cache first and
 * calling SwamisAPI only when the cache has nothing or a refresh is forced. Services are cached in
 * MBStaticCache under the location's ref JSON, staff under the service ref JSON, and bookability
 * in a map held by this instance. The suspend paths wrap the callback-style API with
 * awaitCallbackApiResponse and turn any thrown exception into null. After a fetch, each services
 * and staff path returns what the cache then holds, not the response object itself.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.util.isMatchingApptJson
import com.galrelor.data.services.MBStaticCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppointmentRepository(
    private val cache: MBStaticCache,
    private val service: SwamisAPI
) : AppointmentDataSource {

    /**
     * Bookability answers keyed by appointment service ref JSON. A key mapped to null still counts
     * as an answer, so a null result is not fetched again until a forced refresh.
     */
    private val serviceToBookabilityMap = mutableMapOf<String, AppointmentBookabilityAttributes?>()

    override fun getAppointmentServices(
        locationReference: LocationReference,
        callback: ((result: List<AppointmentServiceAttributes>?) -> Unit)?,
        forceRefresh: Boolean
    ) {
        val location_ref_json = locationReference.location_ref_json
        // The cache is read twice here: once to test and once to pass on. `result` is Unit? when
        // this branch runs, and whatever service.getAppointmentServices returns when the other
        // branch runs.
        val result = if (!forceRefresh && cache.getAppointmentServices(location_ref_json) != null) {
            callback?.invoke(cache.getAppointmentServices(location_ref_json))
        } else {
            service.getAppointmentServices(locationReference,
                { apptResponse ->
                    cache.setAppointmentServices(
                        location_ref_json,
                        apptResponse.data?.map { it.attributes })
                    // The callback gets the list read back from the cache, so it sees the same
                    // value that later cache hits will return.
                    callback?.invoke(cache.getAppointmentServices(location_ref_json))
                },
                {
                    // A failed request does not touch the cache. The callback gets whatever was
                    // cached before, which is an earlier list on a forced refresh and otherwise
                    // null.
                    callback?.invoke(cache.getAppointmentServices(location_ref_json))
                })
        }

        // This fires only when the chosen branch gave null. When no callback was passed, the safe
        // call makes it do nothing.
        if (result == null) {
            callback?.invoke(null)
        }
    }

    private suspend fun getAppointmentServices(
        locationReference: LocationReference,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): List<AppointmentServiceAttributes>? = withContext(scope.coroutineContext) {
        if (!forceRefresh && cache.getAppointmentServices(locationReference.location_ref_json) != null) {
            cache.getAppointmentServices(locationReference.location_ref_json)
        } else {
            val apptResponse = getAppointmentServicesFromApi(locationReference)
            if (apptResponse != null) {
                cache.setAppointmentServices(locationReference.location_ref_json,
                    apptResponse.data?.mapNotNull { it.attributes })
            } else if (forceRefresh) {
                cache.setAppointmentServices(locationReference.location_ref_json, null)
            }

            cache.getAppointmentServices(locationReference.location_ref_json)
        }
    }

    // Returns null when the request fails
    private suspend fun getAppointmentServicesFromApi(locationReference: LocationReference): AppointmentServiceResponse? {
        return try {
            // Exceptions raised while awaiting the API, which presumably includes the error
            // callback, end up as a null result instead of propagating.
            awaitCallbackApiResponse { success, error ->
                service.getAppointmentServices(locationReference, success, error)
            }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getAppointmentService(
        locationReference: LocationReference,
        appointmentReference: String,
        forceRefresh: Boolean,
        scope: CoroutineScope
    ): AppointmentServiceAttributes? = withContext(scope.coroutineContext) {
        // Reuses the cached or freshly fetched list and returns the first service whose ref JSON
        // matches by isMatchingApptJson, or null when there is none or no list.
        getAppointmentServices(locationReference, forceRefresh, scope)?.firstOrNull {
            it.appointmentServiceRefJson.isMatchingApptJson(appointmentReference)
        }
    }


    override suspend fun getAppointmentStaff(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
        forceRefresh: Boolean,
        scope: CoroutineScope
    ): List<AppointmentStaffAttributes>? = withContext(scope.coroutineContext) {
        // Staff are cached per service ref JSON only, so the same service under another location
        // shares this entry.
        if (forceRefresh || cache.getAppointmentStaff(appointmentServiceRefJson) == null) {
            val staffResponse = getAppointmentStaffFromApi(
                locationReference,
                appointmentServiceRefJson
            )
            if (staffResponse != null) {
                cache.setAppointmentStaff(
                    appointmentServiceRefJson,
                    staffResponse.data?.mapNotNull { it.attributes }
                )
            } else if (forceRefresh) {
                cache.setAppointmentStaff(appointmentServiceRefJson, null)
            }
        }
        val staffAttributes = cache.getAppointmentStaff(appointmentServiceRefJson)
        // When a staff ref is given, the list narrows to that one member. For example, with cached
        // [A, B], asking for A gives [A] and asking for C gives null. Without a staff ref, the
        // whole cached list comes back.
        return@withContext if (staffRefJson != null && staffAttributes != null) {
            val result = staffAttributes.firstOrNull { it.staffRefJson == staffRefJson }
            if (result != null) listOf(result) else null
        } else {
            staffAttributes
        }
    }

    // Returns null when the request fails
    private suspend fun getAppointmentStaffFromApi(
        locationReference: LocationReference,
        appointmentServiceRefJson: String
    ): AppointmentStaffResponse? {
        return try {
            awaitCallbackApiResponse { success, error ->
                service.getAppointmentStaff(
                    locationReference.inventory_source,
                    locationReference.location_ref_json,
                    appointmentServiceRefJson,
                    success,
                    error
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getAppointmentBookability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        forceRefresh: Boolean,
        scope: CoroutineScope
    ): AppointmentBookabilityAttributes? = withContext(scope.coroutineContext) {

        // containsKey rather than a null check, so a stored null answer is returned without
        // another request.
        if (!forceRefresh && serviceToBookabilityMap.containsKey(appointmentServiceRefJson)) {
            return@withContext serviceToBookabilityMap[appointmentServiceRefJson]
        }
        try {
            val bookabilityResponse = awaitCallbackApiResponse<AppointmentBookabilityResponse> { success, error ->
                service.getAppointmentBookability(
                    locationReference,
                    appointmentServiceRefJson,
                    success,
                    error
                )
            }

            // A response with no data or attributes stores null, which is then treated as a cached
            // answer.
            serviceToBookabilityMap[appointmentServiceRefJson] = bookabilityResponse?.data?.attributes
        } catch (e: Exception) {
        }

        // If the request threw, the map is unchanged: a forced refresh returns the earlier answer,
        // and a first attempt returns null without caching it.
        return@withContext serviceToBookabilityMap[appointmentServiceRefJson]
    }
}
