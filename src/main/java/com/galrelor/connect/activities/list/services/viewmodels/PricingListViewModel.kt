/*
 * Backs a pricing screen. It loads a Location, fetches class service categories from the gateway,
 * maps and sorts them, and hands them to caller callbacks; it also sends pricing analytics events.
 * A suspend wrapper turns the callback-based API call into a sequential step inside a coroutine. A
 * process-wide map, keyed by the location reference JSON, stores the raw response when a
 * development flag is on. The tracking methods read _location.value, so they report null until the
 * coroutine started by initialize has posted a location.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.volley.VolleyError
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.ClassServiceCategoryAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.newrelic.agent.android.NewRelic

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PricingListViewModel(
    private val locationRepository: LocationDataSource,
    private val swamiApi: SwamiApiDataSource = SwamisAPI.getInstance()
) : ViewModel() {
    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location> = _location

    /**
     * A null reference still posts null, which clears any earlier location.
     */
    fun initialize(locationReference: LocationReference?) {
        viewModelScope.launch {
            _location.postValue(locationReference?.let { locationRepository.getLocation(it) })
        }
    }

    fun queryClassServiceCategories(
        location: Location,
        onSuccess: (Array<ServiceCategory>) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        val coroutineScope = viewModelScope
        // Running in viewModelScope means the request and its callbacks are cancelled once the
        // view model is cleared.
        coroutineScope.launch {
            try {
                val response = fetchClassServiceCategories(location)

                // The raw response is cached before mapping, and only while the flag is on; a null
                // response removes the cache entry for that location.
                if (DevelopmentFlag.DEVELOPMENT_ENABLE_CLASS_PRICING_OPTIONS_API.isFeatureEnabled()) {
                    cacheClassServiceCategories(
                        getClassServiceCategoriesCacheKey(location),
                        response
                    )
                }
                // Entries with null attributes or a null id are dropped, and a null response or
                // null data gives an empty array, which still goes to onSuccess.
                val classServiceCategories = response?.data
                    ?.mapNotNull { mapToServiceCategory(it.attributes) }
                    ?.toTypedArray()
                    ?: arrayOf()

                onSuccess(sortCategories(classServiceCategories))
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen is not logged or reported to
                // onError as a failure.
                if (e is CancellationException) throw e
                handleException(e)
                // Every failure is wrapped in VolleyError so callers handle a single error type.
                onError(VolleyError(e))
            }
        }
    }

    fun trackTabSelectedEvent(userFlowEvent: UserCheckoutFlowTracking.UserFlowEvent) {
        // Any other event is tracked as the classes tab.
        val tabName = when (userFlowEvent) {
            UserCheckoutFlowTracking.UserFlowEvent.ClassesPricings -> "classes_tab"
            UserCheckoutFlowTracking.UserFlowEvent.AppointmentsPricings -> "appointments_tab"
            UserCheckoutFlowTracking.UserFlowEvent.ContractPricings -> "contracts_tab"
            else -> "classes_tab"
        }
        ViewPricingEventTracker.trackViewPricingTabSelectionEvent(
            tabName,
            _location.value
        )
    }

    fun trackBusinessPricingScreenViewed(
        appointmentCategoriesCount: Int? = null,
        classCategoriesCount: Int? = null,
        contractsCount: Int? = null
    ) {
        // A missing appointment count is sent as 0, while the other two counts pass through as
        // null.
        viewModelScope.launch {
            ViewPricingEventTracker.trackViewPricingScreenViewedEvent(
                _location.value,
                appointmentCategoriesCount ?: 0,
                classCategoriesCount,
                contractsCount
            )
        }
    }

    fun countUniqueAppointmentCategories(
        appointmentServiceAttributes: List<AppointmentServiceAttributes>?
    ): Int {
        if (appointmentServiceAttributes.isNullOrEmpty()) return 0

        // Counts distinct non-empty group names; for example "Yoga", "", null, "Yoga", "Pilates"
        // gives 2.
        return appointmentServiceAttributes
            .mapNotNull { it.serviceGroupName.takeIf { !it.isNullOrEmpty() } }
            .distinct()
            .size
    }

    private suspend fun fetchClassServiceCategories(location: Location): GatewayClassServiceCategoriesResponse? {
        // Suspends until the API calls back, returning the response or throwing the error so the
        // catch in queryClassServiceCategories sees it.
        return awaitCallbackResponse { callback, errorCallback ->
            swamiApi.getClassServiceCategories(
                location.toLocationReference().location_ref_json,
                callback,
                errorCallback
            )
        }
    }

    private fun mapToServiceCategory(attributes: ClassServiceCategoryAttributes?): ServiceCategory? {
        // Returns null, and so drops the category, when the attributes or their id are null; the
        // type string is converted by ProgramType.fromString.
        return attributes?.id?.let { id ->
            ServiceCategory(
                id,
                attributes.name,
                ProgramType.fromString(attributes.type)
            )
        }
    }

    // Names starting with a letter come first, then case-insensitive by trimmed name
    private fun sortCategories(categories: Array<ServiceCategory>): Array<ServiceCategory> {
        // Example: "Yoga", "3-Day Pass", "  aqua" sort to "  aqua", "Yoga", "3-Day Pass". A null
        // or blank name counts as letter-first and compares as an empty string.
        return categories.sortedWith(
            PricingListViewModelSortCategoriesThenByComparator(
                PricingListViewModelSortCategoriesComparator(),
                String.CASE_INSENSITIVE_ORDER
            )
        ).toTypedArray()
    }

    /**
     * Logs locally and also records the wrapped exception with NewRelic, so the message travels
     * with the cause.
     */
    private fun handleException(e: Exception) {
        val errorMessage = "Exception while fetching class service categories: ${e.message}"
        MBLog.e(TAG, errorMessage, e)
        NewRelic.recordHandledException(Exception(errorMessage, e))
    }

    companion object {
        private const val TAG = "PricingListViewModel"
        /**
         * A companion field, so it is shared by all instances and outlives any single view model.
         */
        private val classServiceCategoriesCacheByLocationReference =
            ConcurrentHashMap<String, GatewayClassServiceCategoriesResponse>()

        @JvmStatic
        fun getClassServiceCategoriesCacheKey(location: Location): String {
            // The same JSON string is sent to the gateway, so each cache entry matches the request
            // that filled it.
            return location.toLocationReference().location_ref_json
        }

        @JvmStatic
        fun getCachedClassServiceCategories(locationCacheKey: String): GatewayClassServiceCategoriesResponse? {
            return classServiceCategoriesCacheByLocationReference[locationCacheKey]
        }

        @JvmStatic
        fun cacheClassServiceCategories(
            locationCacheKey: String,
            response: GatewayClassServiceCategoriesResponse?
        ) {
            // Nulls are removed rather than stored because ConcurrentHashMap rejects null values.
            if (response == null) {
                classServiceCategoriesCacheByLocationReference.remove(locationCacheKey)
            } else {
                classServiceCategoriesCacheByLocationReference[locationCacheKey] = response
            }
        }
    }
}

private val TAG = PricingListViewModel::class.java.simpleName
