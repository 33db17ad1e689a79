/*
 * Turns an OrderTotal into formatted strings for gift card checkout: null amounts become zero, the
 * gift card amount is deducted from the total, and each value is formatted for the given locale
 * through LegacyHandler.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.order.OrderTotal
import java.math.BigDecimal
import java.util.Locale

/**
 * A null subtotal or tax is shown as zero, and empty service fee lists become null.
 */
fun OrderTotal.toGiftCardFeeUI(
    legacyHandler: LegacyHandler,
    locale: Locale
): GiftCardFeeUI {

    // Total uses calculateTotalWithGc rather than the raw total, so it matches toGiftCardTotalUI.
    return GiftCardFeeUI(
        subtotal = toCurrencyWithNullAsZero(subtotal, locale, legacyHandler),
        total = toCurrencyWithNullAsZero(calculateTotalWithGc(), locale, legacyHandler),
        tax = toCurrencyWithNullAsZero(tax, locale, legacyHandler),
        locale = locale,
        serviceFeeWithTax = serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
        serviceFeeWithoutTax = serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() }
    )
}

fun OrderTotal.toGiftCardTotalUI(
    legacyHandler: LegacyHandler,
    locale: Locale
) = GiftCardGCTotalUI(
    total = toCurrencyWithNullAsZero(calculateTotalWithGc(), locale, legacyHandler),
)

/**
 * Either null counts as zero; e.g. total 20.00 with gift card 25.00 gives -5.00, which is clamped
 * to 0.
 */
fun OrderTotal.calculateTotalWithGc(): BigDecimal{
    val total = total?: BigDecimal.ZERO
    val giftCardAmount = giftCardAmount?: BigDecimal.ZERO

    var result = total.subtract(giftCardAmount)
    if(result < BigDecimal.ZERO) result = BigDecimal.ZERO

    return result
}

private fun toCurrencyWithNullAsZero(
    amount: BigDecimal?,
    locale: Locale,
    legacyHandler: LegacyHandler
): String {
    return (amount ?: BigDecimal.ZERO).toCurrency(locale, legacyHandler)
}

private fun BigDecimal.toCurrency(locale: Locale, legacyHandler: LegacyHandler): String {
    return legacyHandler.getFormattedCurrency(this.toDouble(), locale, true)
}
