/*
 * Maps billing frequency strings to constants. fromTypeString does an exact, case-sensitive lookup
 * and returns UNKNOWN for null or unmatched codes.
 */
package com.galrelor.connect.contracts

enum class BillingFrequencyType(val billingFrequencyTypeString: String) {
    WEEK("Week"),
    MONTH("Month"),
    YEAR("Year"),
    OPTION_RUNS_OUT("WhenThePricingOptionRunsOut"),
    UNKNOWN("Unknown");

    companion object {
        private val map = BillingFrequencyType.values().associateBy(BillingFrequencyType::billingFrequencyTypeString)

        @JvmStatic
        fun fromTypeString(retrievedCode: String?) = map[retrievedCode] ?: UNKNOWN
    }
}
