/*
 * Bundles an APM configuration with the method name, email, order and studio, so one value carries
 * everything the Native or Webview result needs.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.ApmPaymentConfig

data class ApmPaymentDetails(
    val config: ApmPaymentConfig,
    val paymentMethodName: String,
    val userEmail: String?,
    val isKlarna: Boolean,
    val pollingEnabled: Boolean,
    val order: Order?,
    val studioLocation: StudioLocation
)
