/*
 * Recurring billing values: amount as text, frequency type, start date and frequency, all nullable
 * with no defaults.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.contract.ContractBillingFrequencyType
import java.util.Date

data class ContractRecurringUI(
    val recurringAmount: String?,
    val billingFrequencyType: ContractBillingFrequencyType?,
    val startDate: Date?,
    val billingFrequency: Int?
)
