/*
 * Holds one process-wide MbClientsService and forwards token, refresh-delegate, endpoint and
 * Clients API calls to it. init or setMbClientsService must run first. Until then every call goes
 * through the null mbClientsService via safe calls, so setters do nothing and the request methods
 * return null. Calling init again builds a fresh service and replaces the earlier one.
 */
package com.galrelor.android.api.clients

import android.app.Application

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.api.MbClientsEndPoint
import com.galrelor.android.api.clients.api.MbClientsService
import com.galrelor.android.api.clients.api.MbClientsServiceImpl
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import com.galrelor.android.api.sales.params.MBSalesAccessParams
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate

object MbClientsAPIManager {
    private var mbClientsService: MbClientsService? = null

    fun init(application: Application, requestQueue: RequestQueue, accessParams: MBSalesAccessParams) {
        // The cast fails at run time with ClassCastException when the given params object is not
        // an OAuthAccessParams.
        val api = VolleySalesApi(requestQueue, accessParams as OAuthAccessParams, application)
        mbClientsService = MbClientsServiceImpl(api)
    }

    /**
     * Replaces whatever init built; later token, delegate and endpoint calls then go to this
     * service's volleyApi.
     */
    fun setMbClientsService(mbClientsService: MbClientsService) {
        MbClientsAPIManager.mbClientsService = mbClientsService
    }

    fun setAccessToken(accessToken: OAuthAccessToken?) {
        // A null token is forwarded as is. If no service is set or it yields no OAuth data
        // service, the token is dropped without any error.
        mbClientsService?.volleyApi?.getOAuthDataService()?.let { it.setToken(accessToken) }
    }

    fun setTokenRefreshDelegate(delegate: TokenRefreshDelegate?) {
        mbClientsService?.volleyApi?.getOAuthDataService()?.setTokenRefreshDelegate(delegate)
    }

    fun getMbClientsEndPoint(): MbClientsEndPoint? {
        return mbClientsService?.mbClientsEndPoint
    }

    fun setMbClientsEndPoint(mbClientsEndPoint: MbClientsEndPoint) {
        // Ignored while no service is set, so it must follow init or setMbClientsService to take
        // effect.
        mbClientsService?.mbClientsEndPoint = mbClientsEndPoint
    }

    fun fetchPreSignedURL(
        subscriberId: String,
        contractId: String,
        ftcImageUrlRequest: FTCImageUrlRequest,
        listener: Response.Listener<FTCImageUrlResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCImageUrlResponse?>? {
        // Returns null, and neither listener is ever called, when no service has been set.
        return mbClientsService?.fetchPreSignedURL(subscriberId, contractId, ftcImageUrlRequest, listener, errorListener)
    }

    fun postUploadConfirmation(
        subscriberId: String,
        contractId: String,
        ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
        listener: Response.Listener<FTCUploadConfirmationResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCUploadConfirmationResponse?>? {
        return mbClientsService?.postUploadConfirmation(subscriberId, contractId, ftcUploadConfirmationRequest, listener, errorListener)
    }
}
