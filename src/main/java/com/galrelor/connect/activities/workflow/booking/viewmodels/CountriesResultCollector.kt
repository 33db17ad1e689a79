/*
 * Maps each Resource from a countries flow onto a new CountriesDataState in the view model. Each
 * emission replaces the whole state, so an earlier list or error is cleared by the next Loading.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.CountriesDataState
import com.galrelor.ui.screen.booking.model.Country
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects countries results and updates the countries data state.
 */
internal class CountriesResultCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<List<Country>>> {
    
    override suspend fun emit(result: Resource<List<Country>>) {
        when (result) {
            is Resource.Success -> {
                // A success with null data becomes an empty list. The UI then sees success with no
                // countries rather than an error.
                viewModel._countriesDataState.value = CountriesDataState(
                    successData = result.data ?: listOf(),
                )
            }
            is Resource.Error -> {
                viewModel._countriesDataState.value = CountriesDataState(
                    errorMessage = result.message ?: "Unknown error"
                )
            }
            is Resource.Loading -> {
                viewModel._countriesDataState.value = CountriesDataState(
                    isLoading = true
                )
            }
        }
    }
}
