/*
 * Carries nullable billing frequency type, frequency and cycle count, plus a required
 * month-to-month flag.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.contract.ContractBillingFrequencyType

data class ContractDurationUI(
    val billingFrequencyType: ContractBillingFrequencyType?,
    val billingFrequency: Int?,
    val billingCycles: Int?,
    val isMonthToMonth: Boolean
)
