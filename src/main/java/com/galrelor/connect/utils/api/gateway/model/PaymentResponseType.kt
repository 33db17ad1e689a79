/*
 * Maps payment type strings to enum values, and lookups fall back to UNKNOWN.
 */
package com.galrelor.connect.utils.api.gateway.model

enum class PaymentResponseType(val paymentTypeString: String) {
    UNKNOWN(""),
    CREDIT_CARD("credit_card"),
    GIFT_CARD("gift_card"),
    PASS("pass"),
    MEMBERSHIP("membership_pass");

    companion object {
        private val map = values().associateBy(PaymentResponseType::paymentTypeString)

        @JvmStatic
        fun fromTypeString(retrievedCode: String?): PaymentResponseType {
            return retrievedCode?.let { map[it] } ?: UNKNOWN
        }
    }
}
