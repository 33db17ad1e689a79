/*
 * Holds a payment lookup's result: an optional default method plus the site's payment
 * configuration.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

/**
 * Only the default method may be null; the site configuration is always required.
 */
data class GetPaymentUsecaseOutput(
    val defaultPaymentMethod: CheckoutPaymentMethod?,
    val sitePaymentConfiguration: CheckoutPaymentConfig
)
