/*
 * Turns each Resource from a book-appointment flow into the view model's booking status. On
 * success it does four things. It asks the UI to show the confirmation modal. It picks out the new
 * appointment or request ID according to the current bookability status. It sends a checkout
 * analytics event. Finally it fetches the visit for that ID. Error and Loading only replace the
 * status state, and every emission replaces the whole state.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.CheckoutEventTracker
import com.galrelor.connect.analytics.checkout.CheckoutKey
import com.galrelor.connect.common.Resource
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.ui.screen.booking.model.BookingIntentState
import com.galrelor.ui.screen.booking.model.UpdateStatusState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects BookAppointment results and tracks analytics accordingly.
 */
internal class BookAppointmentResultCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<AppointmentBookedResponse>> {
    
    /**
     * On success the steps run in order: status, modal intent, ID lookup, analytics, visit fetch.
     * The fetch reads bookedAppointmentId, so it must come after the ID is stored.
     */
    override suspend fun emit(result: Resource<AppointmentBookedResponse>) {
        when (result) {
            is Resource.Success -> {
                viewModel._bookingStatusState.value = UpdateStatusState(
                    succeeded = true
                )
                viewModel.emitBookingIntent(BookingIntentState.SHOW_BOOKING_CONFIRMATION_MODAL)
                
                // The cast requires a success result to carry non-null data.
                val appointmentBooked = result.data as AppointmentBookedResponse
                val bookabilityStatus = viewModel.appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus
                // For a bookable slot the ID comes from the first entry of the appointments map,
                // so "first" follows that map's iteration order. Any missing part of the chain
                // yields null.
                val updatedAppointmentBooked = if (bookabilityStatus?.isBookable() == true) {
                    appointmentBooked.appointments?.entries?.firstOrNull()?.value
                } else null

                val bookabilityStatus2 = viewModel.appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus
                // For a requestable slot the ID comes from the first appointment request. If the
                // status is both bookable and requestable, the bookable ID found above wins in the
                // elvis below.
                val requestedAppointmentBooked = if (bookabilityStatus2?.isRequestable() == true) {
                    appointmentBooked.appointmentsRequests?.firstOrNull()
                } else null

                // Store booked appointment ID
                viewModel.bookedAppointmentId = updatedAppointmentBooked?.id ?: requestedAppointmentBooked?.id
                
                // Track analytics
                val appointmentBookingData = viewModel.appointmentBookingDataState.value.appointmentBookingData
                // The checkout event is sent only on success, as an RWCC booking; the Error branch
                // sends none.
                CheckoutEventTracker.trackAppointmentEvent(
                    checkoutKey = CheckoutKey.BOOKING,
                    location = appointmentBookingData.location,
                    appointmentType = appointmentBookingData.appointmentType,
                    originView = OriginView.APPOINTMENT_BOOKING,
                    originComponent = OriginComponent.BOOK_BUTTON,
                    isRWCC = true
                )
                
                // Automatically fetch appointment visit after successful booking
                viewModel.getAppointmentVisit(appointmentId = viewModel.bookedAppointmentId)
            }
            is Resource.Error -> {
                // Failure neither emits a booking intent nor resets bookedAppointmentId, so an ID
                // from an earlier success stays in place.
                viewModel._bookingStatusState.value = UpdateStatusState(
                    error = result.message ?: "Unknown error"
                )
            }
            is Resource.Loading -> {
                viewModel._bookingStatusState.value = UpdateStatusState(
                    isLoading = true
                )
            }
        }
    }
}
