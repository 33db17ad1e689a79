/*
 * Maps each contract purchase step to the text key used when that step is tracked.
 */
package com.galrelor.connect.contracts

enum class ContractTrackingEvent(val eventKey: String) {
    CONTRACT_SELECTED("(Contract) | Contract selected"),
    CONTRACT_AGREEMENT_SIGNED("(Contract) | Contract agreement signed"),
    CONTRACT_CARTED("(Contract) | Contract agreement carted"),
    CONTRACT_PURCHASE_COMPLETE("(Contract) | Contract purchased")
}
