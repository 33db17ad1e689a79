/*
 * Pairs a payment configuration with its payment methods, which default to an empty list.
 */
package com.galrelor.domain.dataModels

import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod

data class PaymentData(
    val paymentConfiguration: PaymentConfiguration,
    val paymentMethods: List<PaymentMethod> = emptyList()
)
