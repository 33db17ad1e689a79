/*
 * Implements PaymentsApi by building one GsonRequest per operation, taking its URL from
 * PaymentsUrl and using an empty header map. Each request goes to volleyApi.wrapAndSendRequest and
 * is then returned, and results reach the caller only through the supplied listeners. The endpoint
 * property is kept in step with the access params of volleyApi whenever those params are
 * MBSubscriberAccessParams.
 */
package com.galrelor.android.api.subscriber

import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.model.pos.refunds.OrderForReturn
import com.galrelor.android.api.sales.model.pos.refunds.OrderReturnActions
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderRequest
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderResponse
import com.galrelor.android.api.subscriber.params.MBSubscriberAccessParams
import com.galrelor.android.api.subscriber.params.PaymentsUrl
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest

/** Implementation of [PaymentsApi] */
class PaymentsApiImpl(
    override val volleyApi: VolleySalesApi,
    subscriberEndpoint: SubscriberEndpoint? = null
) : PaymentsApi {

    /**
     * The getter prefers currentEndpoint from volleyApi's access params. It falls back to this
     * backing field only when those params are of another type or hold no endpoint, so params
     * already set to a non-production endpoint win over this PRODUCTION default.
     */
    override var subscriberEndpoint: SubscriberEndpoint = SubscriberEndpoint.PRODUCTION
        get() = (volleyApi.getOAuthAccessParams() as? MBSubscriberAccessParams)?.currentEndpoint
            ?: field
        set(value) {
            (volleyApi.getOAuthAccessParams() as? MBSubscriberAccessParams)?.currentEndpoint = value
            // The field is written too, so the value survives when the access params are not
            // MBSubscriberAccessParams.
            field = value
        }

    /**
     * Must stay below the property declaration because initializers run in source order: the
     * PRODUCTION default is set first, then a non-null constructor endpoint replaces it through
     * the setter. A null argument leaves both the field and the params untouched.
     */
    init {
        // Default to production unless something else is given
        subscriberEndpoint?.let { this.subscriberEndpoint = it }
    }

    override fun getOrderForReturn(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderForReturn>,
        errorListener: Response.ErrorListener,
    ): MBRequest<OrderForReturn> {
        // The empty mutable map is the header set, and this GET carries no body argument.
        val request = GsonRequest(
            Request.Method.GET,
            PaymentsUrl.getGetOrderForReturnUrl(subscriberId, orderId),
            OrderForReturn::class.java,
            mutableMapOf(),
            listener,
            errorListener
        )
        // The request is sent before it is returned, so either listener may fire at any time after
        // this call.
        volleyApi.wrapAndSendRequest(request)
        return request
    }

    override fun returnOrder(
        subscriberId: String,
        orderId: Long,
        returnOrderRequestInfo: ReturnOrderRequest,
        listener: Response.Listener<ReturnOrderResponse>,
        errorListener: Response.ErrorListener,
    ): MBRequest<ReturnOrderResponse> {
        // The body is serialized here, so changes made to returnOrderRequestInfo after this call
        // are not sent.
        val request = GsonRequest(
            Request.Method.POST,
            PaymentsUrl.getReturnOrderUrl(subscriberId, orderId),
            ReturnOrderResponse::class.java,
            mutableMapOf(),
            SafeGson.toJson(returnOrderRequestInfo),
            listener,
            errorListener
        )
        volleyApi.wrapAndSendRequest(request)
        return request
    }

    override fun findOrderReturnActions(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderReturnActions>,
        errorListener: Response.ErrorListener,
    ): MBRequest<OrderReturnActions> {
        // Built like getOrderForReturn, differing only in URL and response type.
        val request = GsonRequest(
            Request.Method.GET,
            PaymentsUrl.getFindOrderReturnActionsUrl(subscriberId, orderId),
            OrderReturnActions::class.java,
            mutableMapOf(),
            listener,
            errorListener
        )
        volleyApi.wrapAndSendRequest(request)
        return request
    }

    override fun voidOrder(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<Void>,
        errorListener: Response.ErrorListener,
    ): MBRequest<Void> {
        // A POST with no body argument, unlike returnOrder.
        val request = GsonRequest(
            Request.Method.POST,
            PaymentsUrl.getVoidOrderUrl(subscriberId, orderId),
            Void::class.java,
            mutableMapOf(),
            listener,
            errorListener
        )
        volleyApi.wrapAndSendRequest(request)
        // Returns the same object that was sent, so the caller keeps a handle on this call.
        return request
    }
}
