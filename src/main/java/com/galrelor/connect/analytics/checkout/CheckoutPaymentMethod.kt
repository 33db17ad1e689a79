/*
 * Maps payment type strings taken from a cart onto the fixed set of method values reported in
 * checkout analytics.
 */
package com.galrelor.connect.analytics.checkout

enum class CheckoutPaymentMethod(val method: String) {
    CREDIT_CARD("credit_card"),
    GIFT_CARD("gift_card"),
    PASS("pass"),
    FLEX_PASS("flex_pass"),
    IDEAL("ideal"),
    BANCONTACT("bancontact"),
    ALI_PAY("alipay"),
    GOOGLE_PAY("google_pay"),
    TWINT("twint"),
    KLARNA("klarna"),
    FPX("fpx"),
    PAYNOW("paynow"),
    WECHAT("wechat"),
    NONE("none");

    companion object {

        /**
         * Tries an exact match on each entry's method value first, then known display spellings;
         * anything else, including null, becomes NONE. For example, "CreditCard" misses the first
         * lookup and maps to CREDIT_CARD, while "credit_card" matches directly.
         */
        fun mapToPaymentMethod(method: String?): CheckoutPaymentMethod {
            return values().find { it.method == method } ?: when (method) {
                "credit card", "CreditCard" -> CREDIT_CARD
                "Bancontact" -> BANCONTACT
                "gift card", "GiftCard" -> GIFT_CARD
                "flex pass" -> FLEX_PASS
                "Klarna" -> KLARNA
                "Fpx" -> FPX
                "iDEAL | Wero","iDeal" -> IDEAL
                "Alipay" -> ALI_PAY
                "WeChatPay" -> WECHAT
                "PayNow" -> PAYNOW
                "Twint" -> TWINT
                "GooglePay" -> GOOGLE_PAY
                else -> NONE
            }
        }
    }
}
