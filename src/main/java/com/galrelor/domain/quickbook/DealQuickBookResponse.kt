/*
 * Deal quick-book result: survey flag, order id and optional payment type.
 */
package com.galrelor.domain.quickbook

import com.galrelor.connect.utils.Constants

data class DealQuickBookResponse(
    val showAttributionSurvey: Boolean,
    val orderId: Long,
    val paymentType: Constants.CashlessPaymentType? = null
)
