/*
 * Declares the order-return operations: fetching an order for return, returning it, finding its
 * return actions and voiding it. Each call takes a subscriber id and an order id, reports its
 * outcome asynchronously through a Volley success or error listener, and gives back the MBRequest
 * it issued.
 */
package com.galrelor.android.api.subscriber

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.model.pos.refunds.OrderForReturn
import com.galrelor.android.api.sales.model.pos.refunds.OrderReturnActions
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderRequest
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderResponse
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint
import com.galrelor.android.util.api.request.MBRequest

/**
 * Lorrenor Subscriber Return Order API
 */
interface PaymentsApi {
    /**
     * The underlying [VolleySalesApi], use this to access other methods or configuration not in this interface
     */
    val volleyApi: VolleySalesApi
    /**
     * Endpoint the API works against. In PaymentsApiImpl, reads and writes go through the access
     * params held by volleyApi when those params are MBSubscriberAccessParams.
     */
    var subscriberEndpoint: SubscriberEndpoint

    /**
     * Read-only lookup, which the implementation sends as a GET.
     */
    fun getOrderForReturn(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderForReturn>,
        errorListener: Response.ErrorListener,
    ): MBRequest<OrderForReturn>

    /**
     * The request object is turned into the POST body of the call.
     */
    fun returnOrder(
        subscriberId: String,
        orderId: Long,
        returnOrderRequestInfo: ReturnOrderRequest,
        listener: Response.Listener<ReturnOrderResponse>,
        errorListener: Response.ErrorListener,
    ): MBRequest<ReturnOrderResponse>

    fun findOrderReturnActions(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderReturnActions>,
        errorListener: Response.ErrorListener,
    ): MBRequest<OrderReturnActions>

    fun voidOrder(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<Void>,
        errorListener: Response.ErrorListener,
    ): MBRequest<Void>
}
