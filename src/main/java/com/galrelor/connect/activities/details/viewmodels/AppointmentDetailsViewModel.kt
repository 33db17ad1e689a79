/*
 * Loads one appointment booking for a details screen, publishes it and its location as LiveData,
 * and lets the screen cancel or share it. retrieveAppointmentVisit must run first. It fills both
 * the appointmentVisit LiveData and the private visit field, and cancelAppointment and the share
 * method read these back. Cancellation results reach the screen only as ToastViewState values, and
 * their flags tell it whether to refresh the widget and close.
 */
package com.galrelor.connect.activities.details.viewmodels

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.FavoriteStaffRepository
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.withCancellabilityStatus
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import kotlinx.coroutines.launch

class AppointmentDetailsViewModel(
    private val swamiApiDataSource: SwamiApiDataSource,
    private val userRepository: UserDataSource,
    private val locationRepository: LocationRepository,
    private val favoriteStaffRepository: FavoriteStaffRepository
) : ViewModel() {

    /**
     * Both flags stay false on every path except a successful cancel, so an observer refreshes the
     * widget and finishes only then.
     */
    data class ToastViewState(
        @StringRes val toastMessageId: Int,
        val updateWidget: Boolean = false,
        val finished: Boolean = false
    )

    private val _appointmentVisit = MutableLiveData<AppointmentTypeVisit?>()
    val appointmentVisit: LiveData<AppointmentTypeVisit?> = _appointmentVisit

    private val _location = MutableLiveData<Location?>()
    val location: LiveData<Location?> = _location

    private val _toastMessage = MutableLiveData<ToastViewState>()
    val toastMessage: LiveData<ToastViewState> = _toastMessage

    /**
     * Holds the domain visit from the last retrieval so that a successful cancel removes that same
     * booking from the cache. It is null until a retrieval completes, and it stays null when the
     * booking wasn't found.
     */
    private var visit: Visit? = null

    /**
     * The booking is read from the user's cached bookings first, then from the upcoming bookings.
     * The location is posted before the visit; a visit that can't be found posts null.
     */
    fun retrieveAppointmentVisit(bookingRefJson: String?) {
        if (bookingRefJson.isNullOrBlank()) {
            _appointmentVisit.postValue(null)
            return
        }
        viewModelScope.launch {
            // fetchUpcomingAppointment is called only when the cached lookup yields null.
            val booking = userRepository.getVisit(bookingRefJson)
                ?: userRepository.fetchUpcomingAppointment(bookingRefJson)
            val domainVisit = booking?.toDomainModel()
            visit = domainVisit
            val appointmentTypeVisit = domainVisit?.let {
                // A visit that converts to any other type fails the safe cast and is handled like
                // a missing booking.
                DomainObjectUtils.convertToBaseVisit(it) as? AppointmentTypeVisit
            }
            if (appointmentTypeVisit == null) {
                _appointmentVisit.postValue(null)
                return@launch
            }
            // The location is posted while the cancellability request is still pending, so
            // observers can receive it before the visit appears.
            _location.postValue(locationRepository.getLocation(appointmentTypeVisit.locationReference))
            _appointmentVisit.postValue(
                appointmentTypeVisit.withCancellabilityStatus(fetchCancellabilityStatus(bookingRefJson))
            )
        }
    }

    /**
     * A failed check counts as not cancellable.
     */
    private suspend fun fetchCancellabilityStatus(bookingRefJson: String): CancellabilityStatusCode {
        return try {
            // An exception thrown while waiting becomes null here. A null anywhere along the
            // response chain then falls through to the default after the catch.
            awaitCallbackResponse<CancellabilityResponse> { success, error ->
                swamiApiDataSource.getCancellabilityStatus(bookingRefJson, success, { error(it) })
            }?.data?.attributes?.status?.code
        } catch (_: Exception) {
            null
        } ?: CancellabilityStatusCode.NOT_CANCELLABLE
    }

    /**
     * A successful delete drops the booking from the cache, refreshes the widget and closes the
     * screen; a failure only shows a toast.
     */
    fun cancelAppointment() {
        // Reads the LiveData's current value. A cancel made before retrieval's postValue has been
        // delivered finds null and takes the failure path.
        val bookingRefJson = _appointmentVisit.value?.BookingRefJson
        if (bookingRefJson.isNullOrBlank()) {
            _toastMessage.postValue(ToastViewState(R.string.appointment_cancel_failed_message))
            return
        }
        swamiApiDataSource.deleteBooking(
            bookingRefJson,
            {
                // Uses the visit kept at retrieval, not the posted appointment.
                visit.removeBookingFromCache()
                _toastMessage.postValue(
                    ToastViewState(R.string.appointment_cancelled_message, updateWidget = true, finished = true)
                )
            },
            {
                _toastMessage.postValue(ToastViewState(R.string.appointment_cancel_failed_message))
            }
        )
    }

    fun launchShareAppointmentBookingIntent(context: Context) {
        // The current appointment is passed as it is, even when it is null.
        IntentUtils.shareAppointmentBookingIntent(context, _appointmentVisit.value)
    }
}
