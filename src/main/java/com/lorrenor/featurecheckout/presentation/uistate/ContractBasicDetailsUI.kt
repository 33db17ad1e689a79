/*
 * Groups header, recurring, duration and renewal UI state; every section defaults to null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class ContractBasicDetailsUI(
    val headerUI: ContractHeaderUI? = null,
    val recurringUI: ContractRecurringUI? = null,
    val durationUI: ContractDurationUI? = null,
    val renewalUI: ContractRenewalUI? = null
)
