/*
 * Holds the type strings that payment methods are compared with; the checks use exact,
 * case-sensitive equality.
 */
package com.galrelor.payments

object CheckoutPaymentMethodType {
    const val VISA = "Visa"
    const val MASTERCARD = "MasterCard"
    const val AMERICAN_EXPRESS = "AmericanExpress"
    const val DISCOVER = "Discover"
    /**
     * Spelled differently from AMERICAN_EXPRESS, so a type equal to one of them never equals the
     * other.
     */
    const val AMEX = "AMEX"
    const val ALL = "All"
    const val EXCHANGE = "Exchange"
    const val GIFT_CARD = "GiftCard"
    const val KLARNA = "Klarna"
    const val IDEAL = "Ideal"
    const val BANCONTACT = "Bancontact"
    const val GOOGLE_PAY = "GooglePay"
    const val TWINT = "Twint"
    const val FPX = "Fpx"
    const val ALIPAY = "Alipay"
    const val PAYNOW = "PayNow"
    const val WECHATPAY = "WeChatPay"
}
