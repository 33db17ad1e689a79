/*
 * Maps billing-frequency strings to enum constants, falling back to UNKNOWN.
 */
package com.galrelor.contract

enum class ContractBillingFrequencyType(val billingFrequencyTypeString: String) {
    WEEK("Week"),
    MONTH("Month"),
    YEAR("Year"),
    OPTION_RUNS_OUT("WhenThePricingOptionRunsOut"),
    UNKNOWN("Unknown");

    companion object {
        /**
         * The keys are the exact, case-sensitive strings, so "month" matches nothing.
         */
        private val map = entries.associateBy(ContractBillingFrequencyType::billingFrequencyTypeString)

        /**
         * Null and unmatched input both give UNKNOWN; for example, "Year" gives YEAR.
         */
        @JvmStatic
        fun fromTypeString(retrievedCode: String?): ContractBillingFrequencyType =
                retrievedCode?.let { map[retrievedCode] } ?: UNKNOWN
    }
}
