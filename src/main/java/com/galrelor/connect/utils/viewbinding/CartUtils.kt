/*
 * Aggregates cart data for display bindings: it totals service fees and taxes as BigDecimal and
 * names the payment kinds in a cart, either as one comma-joined string or as a list. Both naming
 * methods check gift card, credit card and alternate payment in that order, relying on the
 * hasAlternatePayment extension defined here.
 */
package com.galrelor.connect.utils.viewbinding

import com.galrelor.android.api.sales.model.pos.cart.Cart
import java.math.BigDecimal

object CartUtils {

    @JvmStatic
    fun sumServiceFees(cart: Cart?): BigDecimal {
        // A null cart, a null fee list or a null Amount adds nothing, so fees of 2.50, null and
        // 1.25 total 3.75.
        var serviceFees = BigDecimal.ZERO
        cart?.serviceFees?.forEach { serviceFee ->
            serviceFees = serviceFees.add(serviceFee.Amount ?: BigDecimal.ZERO)
        }
        return serviceFees
    }

    @JvmStatic
    fun sumTaxes(cart: Cart?): BigDecimal {
        var taxes = BigDecimal.ZERO
        cart?.taxes?.forEach { tax ->
            taxes = taxes.add(tax.amount ?: BigDecimal.ZERO)
        }
        return taxes
    }

    @JvmStatic
    fun fetchPaymentTypes(cart: Cart?): String = run {
        if (cart == null) return ""
        buildString {
            append("")
            // Entries are joined with a bare comma, so gift and credit card give "gift card,credit
            // card".
            if (cart.hasGCPaymentItems()) append("gift card")
            if (cart.hasCCPaymentItems()) {
                if (isNotEmpty()) append(",")
                append("credit card")
            }
            if (cart.hasAlternatePayment()) {
                // Only the first alternate payment in payments is named; if only a package
                // qualified, nothing is appended.
                val item =
                    cart.payments.firstOrNull { it.paymentMethod.isAlternatePayment }
                item?.paymentMethod?.name?.let {
                    if (isNotEmpty()) append(",")
                    append(it)
                }
            }
        }
    }

    fun fetchPaymentMethods(cart: Cart?) = buildList {
        if (cart?.hasGCPaymentItems() == true) {
            add("gift card")
        }
        if (cart?.hasCCPaymentItems() == true) {
            add("credit card")
        }
        if (cart?.hasAlternatePayment() == true) {
            val item = cart.payments.firstOrNull { it.paymentMethod.isAlternatePayment }
            item?.paymentMethod?.name?.let { add(it) }
        }
    }

    fun Cart.hasAlternatePayment(): Boolean {
        return payments.any { it.paymentMethod.isAlternatePayment } ||
                packages?.any { it.contractPaymentMethod?.isAlternatePayment == true } ?: false
    }
}
