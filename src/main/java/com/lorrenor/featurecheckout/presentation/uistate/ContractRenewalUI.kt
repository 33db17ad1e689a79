/*
 * Carries a contract's auto-renewal terms for display; duration, start date and billing-cycle
 * count may each be null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Date

data class ContractRenewalUI(
    val duration: Int?,
    val startDate: Date?,
    val isMonthToMonth: Boolean,
    val totalNumberOfBillingCycles: Int?,
    val useFtcTerms: Boolean = false
)
