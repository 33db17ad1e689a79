/*
 * Holds the Location for a services schedule screen and logs analytics for that screen's schedule
 * events. initialize loads the location in a coroutine and posts it to LiveData.
 * sendServicesScheduleEvent reads the current LiveData value, so events logged before the load
 * lands carry no location fields. Events form a sealed Parcelable hierarchy with fixed names, and
 * only the two selection events carry an index.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.fetchEventingStudioId
import com.galrelor.domain.Location

import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class RoutineServicesViewModel(
    private val locationRepository: LocationDataSource,
) : ViewModel() {

    private val _location = MutableLiveData<Location?>()
    val location: LiveData<Location?> = _location
    /**
     * A null reference skips the repository and posts null, clearing any location already shown.
     */
    fun initialize(locationReference: LocationReference?) {
        viewModelScope.launch {
            // postValue updates the value later on the main thread, so location.value may still be
            // stale right after this coroutine finishes.
            _location.postValue(locationReference?.let {
                locationRepository.getLocation(it, true)
            })
        }
    }
    fun sendServicesScheduleEvent(event: ServicesScheduleEvents) {
        AnalyticsUtils.logEvent(
            event.eventName,
            buildMap {
                // Each location key is added only when its source is present, so a missing
                // location or reference leaves that key out instead of logging null.
                location.value?.let {
                    put("location_id", it.id)
                }
                location.value?.toLocationReference()?.let { reference ->
                    put("inventory_source", reference.inventory_source)
                    reference.fetchEventingStudioId()?.let {
                        put("studio_id", it)
                    }
                }
                // selectedIndex is zero-based but is logged one-based: index 0 logs
                // selection_index 1, and a null index omits the key.
                event.selectedIndex?.let { put("selection_index", it + 1) }
            }
        )
    }
    /**
     * Subclasses override selectedIndex as their own constructor property so that Parcelize writes
     * it when the event is parcelled. The objects keep the default of null.
     */
    sealed class ServicesScheduleEvents(
        val eventName: String,
        open var selectedIndex: Int? = null,
    ) : Parcelable {
        @Parcelize
        object ServicesClassesShown : ServicesScheduleEvents("booking_schedule_classes_view")

        @Parcelize
        object ServicesAppointmentsShown : ServicesScheduleEvents("booking_schedule_appointment_view")

        @Parcelize
        class ScheduleCategorySelected(
            override var selectedIndex: Int? = null,
        ) : ServicesScheduleEvents("booking_schedule_appointment_category_tap", selectedIndex)

        @Parcelize
        class ScheduleSubCategorySelected(
            override var selectedIndex: Int? = null,
        ) : ServicesScheduleEvents("booking_schedule_appointment_subcategory_tap", selectedIndex)
    }
}
