/*
 * Collects the result flow of a liability-release post and mirrors each emission into the view
 * model's post-liability-release state as loading, success or error.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.UpdateStatusState
import kotlinx.coroutines.flow.FlowCollector

internal class PostLiabilityReleaseCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<Boolean>> {

    override suspend fun emit(resource: Resource<Boolean>) {
        with(viewModel) {
            _postLiabilityReleaseState.value = when (resource) {
                is Resource.Success -> {
                    // On success the current booking data is changed in place so liability is no
                    // longer required. A null required-field status skips this.
                    appointmentBookingDataState.value.appointmentBookingData.requiredFieldsStatus?.requiresLiability =
                        false
                    // Succeeded is true only when the payload is exactly true. A null or false
                    // payload reports not succeeded.
                    UpdateStatusState(succeeded = resource.data == true)
                }

                is Resource.Loading ->
                    UpdateStatusState(isLoading = true)

                is Resource.Error ->
                    UpdateStatusState(
                        error = resource.message ?: "Unknown error"
                    )
            }
        }
    }
}
