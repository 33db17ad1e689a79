/*
 * Suspend step on the booking view model that fetches the location, the matching staff entry, the
 * appointment service and its bookability from repositories, then merges them into one
 * booking-data state. The location is stored on the view model as soon as a location reference is
 * given. Booking data is built only when a service reference JSON is also present. After
 * publishing that state it requests credit cards for the location, then the cancellation policy,
 * in that order.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.activities.workflow.booking.model.AppointmentBookingData
import com.galrelor.connect.activities.workflow.booking.model.AppointmentBookingDataState
import com.galrelor.connect.utils.api.getDefaultRequiredFieldStatus
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.StaffReference

internal suspend fun AppointmentBookingViewModel.loadBookingData(
    locationReference: LocationReference?,
    appointmentServiceRefJson: String?,
    staffRefJson: String?,
    staffDisplayRefJson: String?,
    durationInMins: Int
) = run {
    // A null location reference skips everything, leaving location and the booking-data state
    // unchanged.
    locationReference?.let { locationRef ->
        location = ServiceLocator.locationRepository.getLocation(locationRef)

        // Without a service reference the location is still stored, but no booking data, cards or
        // policy are loaded.
        appointmentServiceRefJson?.let { appointmentServiceRef ->
            val staffFilterJson = if (staffRefJson.isNullOrBlank()) {
                //pass in staffRef only if its provided
                staffDisplayRefJson
            } else {
                staffRefJson
            }

            // Only the first staff entry is kept. A null or empty result gives a null appointment
            // in the published state.
            val appointment = ServiceLocator.appointmentRepository.getAppointmentStaff(
                locationRef,
                appointmentServiceRef,
                staffFilterJson
            )
                ?.firstOrNull()
            val service = ServiceLocator.appointmentRepository.getAppointmentService(
                locationRef,
                appointmentServiceRef
            )?.toDomainModel()
            service?.also {
                // The staff id is parsed only from the explicit staff ref, never from the display
                // ref that may have served as the filter. A null ref or a null parse result leaves
                // it null.
                val staffId = staffRefJson?.let {
                    SafeGson.fromJson(
                        staffRefJson,
                        AppointmentStaffRefJsonModel::class.java
                    )?.mb_staff_id
                }
                it.selectedStaffReference = StaffReference().apply {
                    // A missing id falls back to 0, and staffReference copies that same id. For
                    // example, mb_staff_id 42 gives id 42 and staffReference 42.
                    id = staffId ?: 0
                    staffReference = id
                    duration = durationInMins
                }
            }

            val bookability = ServiceLocator.appointmentRepository.getAppointmentBookability(
                locationRef,
                appointmentServiceRef
            )?.toDomainModel()

            // The default status is used when payment is required or the inventory source equals
            // BOOKER, ignoring case. Only otherwise is a site-specific status looked up by siteId,
            // and a null location still gets the default.
            val requiredFieldsStatus =
                if (bookability?.paymentRequired() == true) getDefaultRequiredFieldStatus()
                else if ("BOOKER".equals(location?.inventorySource, true)) {
                    getDefaultRequiredFieldStatus()
                } else {
                    location.let {
                        if (it != null) getRequiredFieldsStatusState(it.siteId)
                        else getDefaultRequiredFieldStatus()
                    }
                }

            // All parts go into the state in a single assignment, so observers get them together.
            _appointmentBookingDataState.value = AppointmentBookingDataState(
                appointmentBookingData = AppointmentBookingData(
                    appointmentStaffAttributes = appointment,
                    location = location,
                    appointmentType = service,
                    bookabilityStatus = bookability,
                    requiredFieldsStatus = requiredFieldsStatus
                )
            )

            // Runs only after the booking-data state is set, and is passed the possibly null
            // location.
            fetchCreditCards(location)
            getCancellationPolicy()
        }
    }
}
