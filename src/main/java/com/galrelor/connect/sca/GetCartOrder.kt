package com.galrelor.connect.sca

import com.galrelor.order.Order

/**
 * Gateway to fetch the current order state for a cart.
 * Used by [CartPollingUseCase] to poll the server after checkout.
 *
 * @param siteId Site where the cart is.
 * @param dependentUserId Optional dependent user authorization; null for the primary cart.
 * @return The current [Order] for that cart (state by [Order.state]).
 * @throws Exception on network/gateway errors; the use case treats these as transient and retries.
 */
interface GetCartOrder {
    /**
     * Errors are thrown, not returned as null. CartPollingUseCase catches everything except
     * cancellation and polls again.
     */
    suspend fun getOrder(siteId: Int, dependentUserId: String?): Order
}
