/*
 * Loads a location from a location reference, taken from saved state or passed to init, then asks
 * the appointment data source for that location's appointment services. It publishes them as
 * categories, grouped by service group name with a count label, or publishes an empty state when
 * nothing is returned. The steps run in order: location lookup, then reference conversion, then
 * service load. handleItemClick can only build an Intent after that chain has stored the
 * reference, and it posts null before then.
 */
package com.galrelor.connect.appointments

import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.viewmodels.RoutineServicesViewModel
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.Location

import kotlinx.coroutines.launch

class AppointmentCategoryViewModel(
    appContext: Context,
    val locationRepository: LocationDataSource,
    val appointmentRepository: AppointmentDataSource,
    val arguments: SavedStateHandle?
) :
    ViewModel() {

    /**
     * Set only after the location has loaded and converted back into a reference, so it reflects
     * the loaded location rather than the raw argument.
     */
    private var _locationReference: LocationReference? = null
    private val resources: Resources = appContext.resources

    var location: Location? = null

    private val _emptyState = MutableLiveData<EmptyState>()
    val emptyState: LiveData<EmptyState> = _emptyState

    private val _activityToLaunch = MutableLiveData<Intent>()
    val activityToLaunch: LiveData<Intent> = _activityToLaunch

    private val _categories = MutableLiveData<List<AppointmentServiceAttributes>>()
    /**
     * Groups services by serviceGroupName and labels each group with the num_appointments plural
     * resource. For example, two "Massage" services and one "Facial" give ("Facial", label for 1)
     * and ("Massage", label for 2), sorted by name. A null group name becomes "" and sorts first.
     */
    val categories: LiveData<List<Pair<String, String>>?> =
        _categories.map { servicesList ->
            servicesList?.let { serviceAppointments ->
                serviceAppointments.groupBy { it.serviceGroupName }.mapNotNull { serviceList ->
                    val count = serviceList.value.size
                    if(count > 0) {
                        serviceList.key.orEmpty() to resources.getQuantityString(R.plurals.num_appointments, count, count)
                    } else {
                        null
                    }
                }.sortedBy { it.first }
            }
        }

    /**
     * Starts loading as soon as the view model is built, if the saved-state handle carries a
     * location reference under this key.
     */
    init {
        arguments?.get<LocationReference>("KEY_LOCATION_REFERENCE")
            ?.let { locationRef ->
                init(locationRef)
            }
    }

    /**
     * A null reference does nothing and posts no empty state, so observers see no value at all.
     */
    fun init(locationReference: LocationReference?) {
        if (locationReference != null) {
            viewModelScope.launch {
                location = locationRepository.getLocation(locationReference)
                // If the location lookup returns null or the conversion yields null, no service
                // load happens and no empty state is posted.
                location?.toLocationReference()?.let {
                    _locationReference = it
                    loadAppointmentList(_locationReference)
                }
            }
        }
    }

    private fun loadAppointmentList(locationReference: LocationReference?) {
        if (locationReference != null) {
            appointmentRepository.getAppointmentServices(
                locationReference,
                {
                    // A null or empty result posts the empty state; a non-empty one posts the
                    // categories and clears the empty state with null. The empty branch leaves any
                    // earlier categories value in place.
                    it
                        ?.takeIf { appt -> appt.isNotEmpty() }
                        ?.let { list ->
                            _categories.postValue(list)
                            _emptyState.postValue(null)
                        }
                        ?: run {
                            _emptyState.postValue(
                                EmptyState(
                                    null,
                                    resources.getString(R.string.no_appointments_available),
                                    null
                                )
                            )
                        }
                }
            )
        } else {
            _emptyState.postValue(
                EmptyState(
                    null,
                    resources.getString(R.string.no_appointments_available),
                    null
                )
            )
        }
    }

    fun handleItemClick(context: Context, itemId: String?) {
        // Posts a null Intent when the location reference has not been set yet. Otherwise the
        // clicked group name becomes the category of the service list screen, along with a new
        // ScheduleSubCategorySelected event.
        _activityToLaunch.postValue(_locationReference?.let {
            AppointmentServiceListActivity.newIntent(
                context, it, itemId, RoutineServicesViewModel.ServicesScheduleEvents.ScheduleSubCategorySelected()
                    )
        })
    }
}
