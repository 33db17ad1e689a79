/*
 * Final payment status of a cart with per-gateway details; no field has a default.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class PaymentStatusResponse(
        val GatewayPaymentDetails: List<GatewayPaymentDetail>,
        val FinalPaymentStatus: String,
        val CartId: String,
        val SubscriberId: Long
)
