package com.galrelor.android.api.subscriber

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.sales.model.pos.refunds.OrderForReturn
import com.galrelor.android.api.sales.model.pos.refunds.OrderReturnActions
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderRequest
import com.galrelor.android.api.sales.model.pos.refunds.ReturnOrderResponse
import com.galrelor.android.api.subscriber.params.MBSubscriberAccessParams
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate

/**
 * API used to return orders. This does not contain all of the functionality of a PaymentsApi.
 */
@Deprecated("Use PaymentsApi#create instead")
object MBPaymentsApi {
    /**
     * Every method below reads this, so calling any of them before init throws
     * UninitializedPropertyAccessException.
     */
    @Deprecated("Use PaymentsApi#create instead")
    lateinit var instance: PaymentsApi

    /**
     * Only init sets this, at the same moment as the first instance, so it always holds the
     * application from the first successful call.
     */
    @JvmStatic
    lateinit var appContext: Application
        private set

    /**
     * Initializes a PaymentsApi if it is not already initialized.  Calling `init()` after an instance exists
     * has no effect.
     *
     * @param application The os application needed because the core api needs the application context
     * @param params The access params containing client id, client secret, app source and other required
     * variables
     * @param requestQueue A queue to give all calls initiated by this SDK, if not supplied one is created using
     * Volley's Volley.newRequestQueue(application)
     */
    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    @JvmOverloads
    fun init(application: Application, params: MBSubscriberAccessParams, requestQueue: RequestQueue? = null) {
        // Only the first call takes effect. Later calls with different params, a different queue
        // or a different application are silently ignored.
        if (!::instance.isInitialized) {
            instance = PaymentsApi(application, params, requestQueue)
            this.appContext = application
        }
    }

    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    fun setAccessToken(token: OAuthAccessToken?) {
        // The !! throws NullPointerException if the underlying api has no OAuth data service.
        // Passing a null token is handed on as-is.
        instance.volleyApi.getOAuthDataService()!!.setToken(token)
    }

    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    fun setTokenRefreshDelegate(delegate: TokenRefreshDelegate?) {
        // Same !! rule as setAccessToken: with no OAuth data service this throws instead of doing
        // nothing.
        instance.volleyApi.getOAuthDataService()!!.setTokenRefreshDelegate(delegate)
    }

    /**
     * All calls below forward unchanged to the shared instance, so they fail the same way if init
     * has not run.
     */
    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    fun getOrderForReturn(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderForReturn>,
        errorListener: Response.ErrorListener
    ): MBRequest<OrderForReturn> = instance.getOrderForReturn(subscriberId, orderId, listener, errorListener)

    @JvmStatic
    @Deprecated("Use MBPaymentsApiDelegate instead")
    fun returnOrder(
        subscriberId: String,
        orderId: Long,
        returnOrderRequestInfo: ReturnOrderRequest,
        listener: Response.Listener<ReturnOrderResponse>,
        errorListener: Response.ErrorListener
    ): MBRequest<ReturnOrderResponse> = instance.returnOrder(subscriberId, orderId, returnOrderRequestInfo, listener, errorListener)

    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    fun findOrderReturnActions(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<OrderReturnActions>,
        errorListener: Response.ErrorListener
    ): MBRequest<OrderReturnActions> = instance.findOrderReturnActions(subscriberId, orderId, listener, errorListener)

    @JvmStatic
    @Deprecated("Use PaymentsApi#create instead")
    fun voidOrder(
        subscriberId: String,
        orderId: Long,
        listener: Response.Listener<Void>,
        errorListener: Response.ErrorListener
    ): MBRequest<Void> = instance.voidOrder(subscriberId, orderId, listener, errorListener)
}
