/*
 * Holds the cancellation policy loading flag, optional policy data and error text.
 */
package com.galrelor.ui.screen.booking.model

data class CancellationPolicyState(
    val isLoading: Boolean = false,
    val cancellationPolicyData: CancellationPolicyData? = null,
    val error: String = ""
)
