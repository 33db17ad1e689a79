/*
 * Collects the save-phone-number result flow and turns each emission into the view model's
 * save-phone update status. Only a success also refreshes the phone field, advances the booking
 * flow and records an analytics event.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.data.services.MBAuth
import com.galrelor.ui.screen.booking.model.BookingIntentState
import com.galrelor.ui.screen.booking.model.UpdateStatusState
import kotlinx.coroutines.flow.FlowCollector

internal class SavePhoneNumberCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<Boolean>> {

    override suspend fun emit(value: Resource<Boolean>) {
        with(viewModel) {
            when (value) {
                is Resource.Success -> {
                    _savePhoneUpdateStatusState.value = UpdateStatusState(
                        succeeded = true
                    )
                    // The phone field is reset from the current user's mobile phone, or set to
                    // empty text when there is no user or phone.
                    _phoneNumberInitState.value = MBAuth.getUser()?.mobilePhone ?: ""
                    // Moves the booking flow on to the liability waiver screen once the number is
                    // saved.
                    emitBookingIntent(BookingIntentState.SHOW_LIABILITY_WAIVER_SCREEN)
                    trackRWCCUpdatePhoneNumberEvent()
                }

                is Resource.Error -> {
                    // A missing message falls back to a generic text. Phone state and booking
                    // intent stay unchanged on error.
                    _savePhoneUpdateStatusState.value = UpdateStatusState(
                        error = value.message ?: "Unknown error"
                    )
                }

                is Resource.Loading -> {
                    _savePhoneUpdateStatusState.value = UpdateStatusState(
                        isLoading = true
                    )
                }
            }
        }
    }
}
