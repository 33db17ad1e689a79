/*
 * Holds label and value pairs for a contract confirmation screen, where each Pair's first is the
 * label and its second the shown value. The recurring amount nests a second pair of amount and
 * note.
 */
package com.galrelor.ui.screen.appointment.model

data class ContractsConfirmationScreenData(val startDate: Pair<String, String>,
                                           val renewalDate: Pair<String, String>,
                                           val recurringAmountData: Pair<String, Pair<String, String>>,
                                           val autoRenews: Pair<String, String>) {
    companion object {
        /**
         * Fixed values; nothing here derives the dates or amount from other data.
         */
        val default = ContractsConfirmationScreenData(
            startDate = Pair("Start date", "12/10/2024"),
            renewalDate =   Pair("Renewal date", "06/11/2026"),
            recurringAmountData =  Pair("Recurring amount", Pair("$150", "(not including taxes)")),
            autoRenews =  Pair("Auto-renews", "15th of every month"),
        )
    }
}
