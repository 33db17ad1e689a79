/*
 * Builds the intro offer fee display state from an order's totals, formatting each amount as
 * locale currency through the legacy handler; missing amounts stay null and empty service-fee
 * lists become null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.order.OrderTotal
import java.math.BigDecimal
import java.util.Locale

/**
 * Formats the order contents for intro offer UI
 */
internal fun OrderTotal.toIntroOfferFeeUI(legacyHandler: LegacyHandler, locale: Locale): IntroOfferFeeUI {
    // Null, zero and negative discounts all give false, so 0.00 hides the discount row and 2.50
    // shows it.
    val hasDiscount = discount?.let { it > BigDecimal.ZERO } == true

    return IntroOfferFeeUI(
        subtotal = subtotal?.toCurrencyForIntroOffer(locale, legacyHandler),
        discount = discount?.toCurrencyForIntroOffer(locale, legacyHandler),
        showDiscount = hasDiscount,
        total = total?.toCurrencyForIntroOffer(locale, legacyHandler),
        tax = tax?.toCurrencyForIntroOffer(locale, legacyHandler),
        locale = locale,
        serviceFeeWithTax = serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
        serviceFeeWithoutTax = serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() },
    )
}

/**
 * Null falls back to zero, though callers here only reach it with non-null values.
 */
private fun BigDecimal?.toCurrencyForIntroOffer(
    locale: Locale,
    legacyHandler: LegacyHandler
): String = legacyHandler.getFormattedCurrency((this ?: BigDecimal.ZERO).toDouble(), locale, true)
