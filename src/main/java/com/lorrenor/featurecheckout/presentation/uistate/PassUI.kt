/*
 * Maps an order's totals into PassFeeUI the same way the intro offer mapping does: each amount
 * that is present is formatted as locale currency by the legacy handler, and empty service-fee
 * lists collapse to null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.order.OrderTotal
import java.math.BigDecimal
import java.util.Locale

/**
 * Formats the order contents for pass UI
 */
internal fun OrderTotal.toPassFeeUI(legacyHandler: LegacyHandler, locale: Locale): PassFeeUI {
    // A discount is flagged only when strictly above zero, so a zero amount hides it.
    val hasDiscount = discount?.let { it > BigDecimal.ZERO } == true

    return PassFeeUI(
        subtotal = subtotal?.toCurrencyForPass(locale, legacyHandler),
        discount = discount?.toCurrencyForPass(locale, legacyHandler),
        showDiscount = hasDiscount,
        total = total?.toCurrencyForPass(locale, legacyHandler),
        tax = tax?.toCurrencyForPass(locale, legacyHandler),
        locale = locale,
        serviceFeeWithTax = serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
        serviceFeeWithoutTax = serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() },
    )
}

/**
 * Null becomes zero before the Double conversion.
 */
private fun BigDecimal?.toCurrencyForPass(
    locale: Locale,
    legacyHandler: LegacyHandler
): String = legacyHandler.getFormattedCurrency((this ?: BigDecimal.ZERO).toDouble(), locale, true)
