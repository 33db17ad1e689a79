/*
 * Holds the data for returning an order: the order, reason, date, stock replenishment, location,
 * and per-payment refunds and per-item returns.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.util.Date

/**
 * Every property is mutable, nullable and defaults to null, so any subset may be set.
 */
data class ReturnOrderRequest(var OrderId: Long? = null,
                              var Reason: String? = null,
                              var RefundDate: Date? = null,
                              var ReplenishInventory: Boolean? = null,
                              var LocationId: Int? = null,
                              var OrderPaymentRefundRequests: List<OrderPaymentRefundRequest>? = null,
                              var OrderItemReturnRequests: List<OrderItemReturnRequest>? = null)
