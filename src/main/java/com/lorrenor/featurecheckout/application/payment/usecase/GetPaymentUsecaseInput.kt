/*
 * Per-request site id and whether exchange cards are allowed.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

data class GetPaymentUsecaseInput(
    val locationId: Int,
    val isExchangeEnabled: Boolean
)
