/*
 * Turns each Resource from an add-credit-card flow into a fresh UpdateStatusState on the view
 * model's add-payment status, and reports the outcome to analytics. Every emission replaces the
 * whole state, so a Loading that follows an Error drops the earlier error message.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.analytics.EventType
import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.UpdateStatusState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects AddCreditCard results and updates the payment status.
 */
internal class AddCreditCardResultCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<Pair<Boolean, String>>> {
    
    /**
     * Only Success and Error send an analytics event; Loading only updates the status.
     */
    override suspend fun emit(result: Resource<Pair<Boolean, String>>) {
        when (result) {
            is Resource.Success -> {
                viewModel._addPaymentUpdateStatusState.value = UpdateStatusState(
                    succeeded = true,
                )
                viewModel.trackRWCCAddCreditCardActionEvent(
                    eventType = EventType.ActionSuccess,
                )
            }
            is Resource.Error -> {
                viewModel._addPaymentUpdateStatusState.value = UpdateStatusState(
                    error = result.message ?: "Unknown error"
                )
                // On failure the error code comes from the second element of the pair carried with
                // the error, so it is null when the error carries no data.
                viewModel.trackRWCCAddCreditCardActionEvent(
                    eventType = EventType.ActionFailed,
                    errorCode = result.data?.second,
                    errorMessage = result.message,
                )
            }
            is Resource.Loading -> {
                viewModel._addPaymentUpdateStatusState.value = UpdateStatusState(
                    isLoading = true,
                )
            }
        }
    }
}
