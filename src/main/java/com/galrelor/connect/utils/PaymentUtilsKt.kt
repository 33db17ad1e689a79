/*
 * Payment helpers: card acceptance with an expiry check, service-fee totals from a cart, and
 * recurring-support metadata on payment methods. They are stateless top-level functions, and
 * isCardAccepted relies on isExpired.
 */
package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes
import java.math.BigDecimal
import java.util.Calendar

fun isCardAccepted(
    paymentMethodsCreditCardAttributes: PaymentMethodsCreditCardAttributes?,
    paymentMethodsConfigurationAttributes: PaymentMethodsConfigurationAttributes?
): Boolean {
    var isCardAccepted = true
    if (paymentMethodsConfigurationAttributes != null) {
        // With a configuration that has a type list, the card type must be listed and the card
        // unexpired. A null configuration or a null list leaves the card accepted.
        isCardAccepted = paymentMethodsConfigurationAttributes.acceptedCreditCardTypes?.let {
            it.contains(paymentMethodsCreditCardAttributes?.cardType) &&
                (!isExpired(
                    paymentMethodsCreditCardAttributes?.expirationMonth,
                    paymentMethodsCreditCardAttributes?.expirationYear
                ))
        } ?: true
    }
    return isCardAccepted
}

fun isExpired(month: String?, year: String?): Boolean {
    try {
        if (month != null && year != null) {
            val now = Calendar.getInstance()
            val currentYear = now.get(Calendar.YEAR)
            val enteredYear = year.toInt()
            // Calendar.MONTH is zero-based, so a 1-based month stays valid through itself. In June
            // (MONTH 5), month 6 passes and month 5 is expired.
            if (currentYear > enteredYear) {
                return true
            } else if (currentYear == enteredYear && now.get(Calendar.MONTH) >= month.toInt()) {
                return true
            }
        }
    } catch (e: NumberFormatException) {
        // A non-numeric month or year counts as not expired, as do null inputs.
        return false
    }
    return false
}

fun Cart.sumServiceFees(): BigDecimal {
    var totalServiceFees = BigDecimal.ZERO
    serviceFees?.forEach {
        // Null amounts add zero, and a null fee list gives zero.
        totalServiceFees = totalServiceFees.add(it.Amount ?: BigDecimal.ZERO)
    }
    return totalServiceFees
}

fun Cart.getMapOfServiceFeeObjects(): Map<String, Double> {
    var map = mutableMapOf<String, Double>()
    serviceFees?.forEach {
        // Fees with the same description overwrite earlier ones, so only the last amount survives.
        // Null descriptions share one key.
        map.put(it.Description ?: "", it.Amount?.toDouble() ?: 0.0)
    }
    return map
}

fun PaymentMethod.hasRecurringSupportMeta(): Boolean {
    for (pmTemplate in templates ?: emptyArray()) {
        for (meta in pmTemplate.metadata) {
            // Only checks that the key is present, whatever its value.
            if (meta.key.equals("IsOnlineRecurringSupport", true)) {
                return true
            }
        }
    }
    return false
}

fun PaymentMethod.getRecurringSupportValue(): Boolean {
    for (pmTemplate in templates ?: emptyArray()) {
        for (meta in pmTemplate.metadata) {
            if (meta.key.equals("IsOnlineRecurringSupport", true)) {
                // Keeps scanning past non-true entries, so any template marked true is enough.
                if(meta.value.equals("true", true)) {
                    return true
                }
            }
        }
    }
    return false
}

class PaymentUtilsKt
