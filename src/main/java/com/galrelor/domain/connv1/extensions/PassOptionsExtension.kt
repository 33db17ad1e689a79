/*
 * Extensions check whether a PaymentOptions holds any pass or a usable one, and merge two pass
 * lists into one PaymentOptions.
 */
package com.galrelor.domain.connv1.extensions

import com.galrelor.domain.PaymentOption
import com.galrelor.domain.PaymentOptions

fun PaymentOptions.hasPaymentOption(): Boolean = passOptions?.isNotEmpty() ?: false

/**
 * Usable means remainingCount or passesRemaining is above zero, with nulls read as 0; a null list
 * gives false.
 */
fun PaymentOptions.hasUsablePassOption(): Boolean {
    return passOptions?.any {
        (it.remainingCount ?: 0) > 0 || (it.passesRemaining ?: 0) > 0
    } ?: false
}

fun PaymentOptions?.getFirstUsablePass(): PaymentOption? =
    this?.passOptions?.firstOrNull {
        (it.remainingCount ?: 0) > 0 || (it.passesRemaining ?: 0) > 0
    }

fun combineToDomainModel(
    flexPasses: List<PaymentOption>,
    userPasses: List<PaymentOption>,
): PaymentOptions = PaymentOptions((flexPasses + userPasses).toTypedArray())
