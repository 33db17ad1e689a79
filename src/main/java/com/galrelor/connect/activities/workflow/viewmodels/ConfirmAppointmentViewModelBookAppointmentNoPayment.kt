/*
 * Books an appointment that needs no payment, as an extension on ConfirmAppointmentViewModel. It
 * first posts a book button state with false as its second field and shows a loader, then resolves
 * start and end times and waits for the order repository's booking result. That result drives
 * analytics logging, an error intent on failure, and finally the success message.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.viewModelScope
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.adjustedFromDefaultTimezone
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.data.services.locator.ServiceLocator
import java.util.Calendar

internal suspend fun ConfirmAppointmentViewModel.bookAppointmentNoPayment(locReference: LocationReference, nonNullAppointmentRef: String, notes: String?) {
    // Keeps the current button text, falling back to the empty string resource when no state
    // exists yet.
    _bookButtonViewState.postValue(ConfirmAppointmentViewModel.BookButtonViewState(
            _bookButtonViewState.value?.buttonTextStringId ?: R.string.empty_string, false))
    _showLoading.postValue(ConfirmAppointmentViewModel.LoaderViewState(true, appContext.getString(
            if (isRequest) R.string.request_appointment
            else R.string.booking_appointment
    )))
    // Falls back to the current time when no default time range is selected
    val startDateTime = selectedDefaultTimeRange?.first?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
    // Each fallback calls Calendar.getInstance() separately, so without a range the end may sit a
    // few milliseconds after the start.
    val endDateTime = selectedDefaultTimeRange?.second?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
    // Suspends until the booking finishes; the returned Boolean is treated as success.
    ServiceLocator.orderRepository.bookItemNoPayment(
            locationReference = locReference,
            inventoryItemRefJson = nonNullAppointmentRef,
            staffRefJson = bookingStaffRefJson,
            startTime = startDateTime,
            endTime = endDateTime,
            notes = notes,
            scope = viewModelScope
    ).let { success ->
        val startDateTimeString = DateFormatUtils.ISO_DATETIME_FORMAT.format(startDateTime)
        val endDateTimeString = DateFormatUtils.ISO_DATETIME_FORMAT.format(endDateTime)
        val startDateString = DateFormatUtils.ISO_DATE_FORMAT.format(startDateTime)
        logAppointmentEvent(success, startDateTimeString, endDateTimeString, startDateString, bookingStaffRefJson)
        logAppointmentTypeBooking(success)
        // The error intent is posted before the success value, so observers of both see the
        // failure intent first.
        if (!success){
            postBookingErrorIntent()
        }
        _successMessage.postValue(success)
    }
}
