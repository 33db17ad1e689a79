/*
 * Maps payment method labels to enum constants, each carrying the snake_case string sent to
 * analytics.
 */
package com.galrelor.connect.analytics.checkout

enum class PaymentMethod(val method: String) {
    CREDIT_CARD("credit_card"),
    GIFT_CARD("gift_card"),
    PASS("pass"),
    FLEX_PASS("flex_pass"),
    APPLE_PAY("apple_pay"),
    IDEAL("ideal"),
    NONE("none");

    companion object {
        fun mapToPaymentMethod(method: String?): PaymentMethod {
            // Tries an exact match on the stored string first, then accepts space-separated
            // spellings for four methods; null or any other text falls back to NONE, so "apple
            // pay" and "apple_pay" both give APPLE_PAY.
            return values().firstOrNull { it.method == method } ?: when(method) {
                "apple pay" -> APPLE_PAY
                "flex pass" -> FLEX_PASS
                "credit card" -> CREDIT_CARD
                "gift card" -> GIFT_CARD
                else -> NONE
            }
        }
    }
}
