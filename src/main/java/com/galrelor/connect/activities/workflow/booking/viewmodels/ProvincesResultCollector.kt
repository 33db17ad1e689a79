/*
 * Maps each Resource from a provinces flow onto a new ProvincesDataState in the view model. Each
 * emission replaces the whole state, so an earlier list or error is cleared by the next Loading.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.Province
import com.galrelor.ui.screen.booking.model.ProvincesDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects provinces results and updates the provinces data state.
 */
internal class ProvincesResultCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<List<Province>>> {
    
    override suspend fun emit(result: Resource<List<Province>>) {
        when (result) {
            is Resource.Success -> {
                // A success with null data becomes an empty list. The UI then sees success with no
                // provinces rather than an error.
                viewModel._provincesDataState.value = ProvincesDataState(
                    successData = result.data ?: listOf(),
                )
            }
            is Resource.Error -> {
                viewModel._provincesDataState.value = ProvincesDataState(
                    errorMessage = result.message ?: "Unknown error"
                )
            }
            is Resource.Loading -> {
                viewModel._provincesDataState.value = ProvincesDataState(
                    isLoading = true
                )
            }
        }
    }
}
