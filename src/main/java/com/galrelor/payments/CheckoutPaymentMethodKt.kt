@file:JvmName("CheckoutPaymentMethodKt")

package com.galrelor.payments

import java.math.BigDecimal

/**
 * Sums balances of gift-card entries; with none present the result is BigDecimal.ZERO.
 */
fun List<CheckoutPaymentMethod>.getGiftCardAmount(): BigDecimal =
    filter { it.type == CheckoutPaymentMethodType.GIFT_CARD }.mapNotNull { it.balance }.fold(BigDecimal.ZERO) { a, b -> a.add(b) }
