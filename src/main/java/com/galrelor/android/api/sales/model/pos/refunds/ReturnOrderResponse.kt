/*
 * Holds the single non-null order identifier given back for a return.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class ReturnOrderResponse(val OrderId: Long)
