/*
 * Describes a refund to one payment method; every field is a nullable var that defaults to null,
 * so an instance can start empty.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

data class OrderPaymentRefundRequest(
    var PaymentMethodType: String? = null,
    var PaymentMethodId: Int? = null,
    var RefundPaymentMethodIdentifier: String? = null,
    var Amount: BigDecimal? = null
)
