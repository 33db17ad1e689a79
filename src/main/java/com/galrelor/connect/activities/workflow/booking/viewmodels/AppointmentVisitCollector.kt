/*
 * Maps each loading, success or error update from an appointment booking flow onto the view
 * model's appointment visit state, replacing the whole state each time. An error without a message
 * falls back to a localized unknown-error string.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.R
import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.domain.AppointmentVisitState
import kotlinx.coroutines.flow.FlowCollector

internal class AppointmentVisitCollector(
    private val viewModel: FullScreenConfirmationScreenViewModel
) : FlowCollector<Resource<UserBookingAttributes?>> {

    override suspend fun emit(value: Resource<UserBookingAttributes?>) {
        when (value) {
            is Resource.Loading -> viewModel._appointmentVisitState.value =
                AppointmentVisitState(isLoading = true)

            is Resource.Success -> {
                viewModel._appointmentVisitState.value =
                    AppointmentVisitState(visit = value.data?.toDomainModel())
                // A successful load also clears the stored cancellability status code, so a code
                // from earlier does not stay with the newly loaded visit.
                viewModel.appointmentCancellabilityStatusCode = null
            }

            is Resource.Error -> viewModel._appointmentVisitState.value =
                AppointmentVisitState(
                    errorMessage = value.message
                        ?: viewModel.context.getString(R.string.full_screen_confirmation_unknown_error)
                )
        }
    }
}
