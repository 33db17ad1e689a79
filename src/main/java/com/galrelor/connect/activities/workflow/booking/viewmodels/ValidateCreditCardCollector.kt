/*
 * Collects the credit-card validation result flow, publishes each emission as the view model's
 * validation state and reports the outcome to analytics. A success result leads to booking only
 * when its data carries a SUCCEEDED or BYPASSED status. Any other status, or missing data, is
 * tracked as a failure with no booking intent. Error results keep any data they carry alongside
 * the message, and loading replaces the whole state.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.analytics.EventType
import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.BookingIntentState
import com.galrelor.ui.screen.booking.model.ValidateCreditCardData
import com.galrelor.ui.screen.booking.model.ValidateCreditCardState
import com.galrelor.ui.screen.booking.model.ValidateCreditCardStatus
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateCreditCardCollector(
    private val viewModel: AppointmentBookingViewModel
) : FlowCollector<Resource<ValidateCreditCardData>> {

    override suspend fun emit(value: Resource<ValidateCreditCardData>) {
        with(viewModel) {
            when (value) {
                is Resource.Success -> {
                    _validateCreditCardState.value = ValidateCreditCardState(
                        validateCreditCardData = value.data
                    )

                    val validateCreditCardData =
                        validateCreditCardState.value.validateCreditCardData

                    validateCreditCardData?.run {
                        // Maps the status to itself only for SUCCEEDED and BYPASSED and to null
                        // for anything else. That null decides whether the success branch or the
                        // fallback branch below runs.
                        when (status) {
                            ValidateCreditCardStatus.SUCCEEDED ->
                                status

                            ValidateCreditCardStatus.BYPASSED ->
                                status

                            else ->
                                null
                        }
                    }?.run {
                        // The status name is lowercased with the default locale, so BYPASSED is
                        // sent as bypassed.
                        trackCreditCardValidation(
                            EventType.ActionSuccess,
                            validateCreditCardState.value.validateCreditCardData?.status?.name?.lowercase(
                                Locale.getDefault()
                            )
                        )
                        // Booking is triggered only here, after a passing validation has been
                        // tracked.
                        emitBookingIntent(BookingIntentState.EXECUTE_BOOK)
                    } ?: run {
                        // Reached for any other status or null data. The failure event carries
                        // that status name, or null when there is none.
                        trackCreditCardValidation(
                            EventType.ActionFailed,
                            validateCreditCardState.value.validateCreditCardData?.status?.name?.lowercase(
                                Locale.getDefault()
                            )
                        )
                    }
                }

                is Resource.Error -> {
                    _validateCreditCardState.value = ValidateCreditCardState(
                        validateCreditCardData = value.data,
                        error = value.message ?: "Unknown error"
                    )
                    // Error tracking also sends the status of any data attached to the error, or
                    // null without it.
                    trackCreditCardValidation(
                        EventType.ActionFailed,
                        validateCreditCardState.value.validateCreditCardData?.status?.name?.lowercase(
                            Locale.getDefault()
                        )
                    )
                }

                is Resource.Loading -> {
                    // Loading replaces the state entirely, dropping earlier data and error.
                    _validateCreditCardState.value = ValidateCreditCardState(isLoading = true)
                }
            }
        }
    }
}
