/*
 * Maps each Resource from a cancellation-policy flow onto a new CancellationPolicyState in the
 * view model. Each emission replaces the whole state, so only one of data, error or loading is set
 * at a time.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.CancellationPolicyData
import com.galrelor.ui.screen.booking.model.CancellationPolicyState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects CancellationPolicy results and updates the cancellation policy state.
 */
internal class CancellationPolicyResultCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<CancellationPolicyData>> {
    
    override suspend fun emit(result: Resource<CancellationPolicyData>) {
        when (result) {
            is Resource.Success -> {
                // result.data is passed through unchanged, so a success without data gives a state
                // whose policy data is null rather than a default value.
                viewModel._cancellationPolicyState.value = CancellationPolicyState(
                    cancellationPolicyData = result.data,
                )
            }
            is Resource.Error -> {
                // A null error message is replaced with "Unknown error", so the error field is
                // never null on failure.
                viewModel._cancellationPolicyState.value = CancellationPolicyState(
                    error = result.message ?: "Unknown error",
                )
            }
            is Resource.Loading -> {
                viewModel._cancellationPolicyState.value = CancellationPolicyState(
                    isLoading = true,
                )
            }
        }
    }
}
