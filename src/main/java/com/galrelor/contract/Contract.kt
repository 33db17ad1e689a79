/*
 * Immutable value holding one contract's identity, pricing, billing schedule, start and duration,
 * its items, and a CatalogPackage kept as legacy.
 */
package com.galrelor.contract

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import java.math.BigDecimal
import java.util.Date

/**
 * Billing frequency stays a raw String; ContractBillingFrequencyType.fromTypeString turns null or
 * unmatched text into UNKNOWN.
 */
data class Contract(
        val id: Int,
        val name: String,
        val isAutoRenewing: Boolean,
        val autoPayPrice: BigDecimal?,
        val startDate: Date?,
        val discountPrice: BigDecimal?,
        val items: List<ContractItem>,
        val billingFrequencyType: String?,
        val billingFrequency: Int?,
        val totalNumberOfBillingCycles: Int?,
        val isMonthToMonth: Boolean,
        val durationDays: Int?,
        val legacy: CatalogPackage
)
