/*
 * Wraps a stored payment method with extra checkout fields and sorts it into a category by
 * comparing its type string with the constants in CheckoutPaymentMethodType.
 */
package com.galrelor.payments

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

data class CheckoutPaymentMethod(
    val token: String?,
    val lastFour: String?,
    val type: String?,
    val cardType: String?,
    val isExchangeCard: Boolean,
    val isExpired: Boolean,
    val uniqueIdentifier: String?,
    val balance: BigDecimal?,
    val legacy: PaymentMethod,
    val name: String
) {
    /**
     * Matches only the exact, case-sensitive string, so a null or differently cased type gives
     * false.
     */
    val isCreditCard get() = type == "CreditCard"

    /**
     * Builds the list again on each read; a null type matches none of the entries, so the result
     * is false.
     */
    val isApm: Boolean get() = type in listOf(
        CheckoutPaymentMethodType.KLARNA,
        CheckoutPaymentMethodType.IDEAL,
        CheckoutPaymentMethodType.BANCONTACT,
        CheckoutPaymentMethodType.GOOGLE_PAY,
        CheckoutPaymentMethodType.TWINT,
        CheckoutPaymentMethodType.FPX,
        CheckoutPaymentMethodType.ALIPAY,
        CheckoutPaymentMethodType.PAYNOW,
        CheckoutPaymentMethodType.WECHATPAY)

    val isGiftCard get() = type == CheckoutPaymentMethodType.GIFT_CARD
}

/**
 * Adds up balances of gift-card entries only and skips null balances, so an empty list or one with
 * no gift cards gives zero.
 */
fun List<CheckoutPaymentMethod>.getGiftCardAmount(): BigDecimal =
    filter { it.type == CheckoutPaymentMethodType.GIFT_CARD }.mapNotNull { it.balance }.fold(BigDecimal.ZERO) { a, b -> a.add(b) }
