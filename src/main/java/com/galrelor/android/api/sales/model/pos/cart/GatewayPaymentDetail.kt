/*
 * Pairs a gateway payment id with its status, both plain strings.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class GatewayPaymentDetail(val GatewayPaymentId: String, val Status: String)
