/*
 * Builds Gson-backed Volley requests for the Clients API confirmation flow and hands each one to
 * the shared VolleySalesApi. Both calls follow the same order. They build the URL from the current
 * endpoint and the two ids, serialize the body with SafeGson and allow a null response. They then
 * pass the request to wrapAndSendRequest and return it so the caller keeps a handle.
 */
package com.galrelor.android.api.clients.api

import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest

import java.util.HashMap

class MbClientsServiceImpl(override val volleyApi: VolleySalesApi) : MbClientsService {
    /**
     * Base endpoint used to build the Clients API request URLs
     */
    override var mbClientsEndPoint = MbClientsEndPoint.PRODUCTION

    override fun fetchPreSignedURL(
        subscriberId: String,
        contractId: String,
        ftcImageUrlRequest: FTCImageUrlRequest,
        listener: Response.Listener<FTCImageUrlResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCImageUrlResponse?> {
        // Sent with an empty header map; the two request methods differ only in HTTP method, path
        // and response type.
        val requestBuilder = GsonRequest(
            Request.Method.POST,
            buildPreSignedUrl(subscriberId, contractId),
            FTCImageUrlResponse::class.java,
            HashMap(),
            SafeGson.toJson(ftcImageUrlRequest),
            listener,
            errorListener
        )
        // Set before wrapAndSendRequest so the flag is already on the request when it is handed
        // over.
        requestBuilder.setResponseCanSafelyBeNull(true)
        volleyApi.wrapAndSendRequest(requestBuilder)
        return requestBuilder
    }

    override fun postUploadConfirmation(
        subscriberId: String,
        contractId: String,
        ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
        listener: Response.Listener<FTCUploadConfirmationResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCUploadConfirmationResponse?> {
        // Uses PUT, whereas the pre-signed URL fetch uses POST.
        val requestBuilder = GsonRequest(
            Request.Method.PUT,
            buildUploadConfirmationUrl(subscriberId, contractId),
            FTCUploadConfirmationResponse::class.java,
            HashMap(),
            SafeGson.toJson(ftcUploadConfirmationRequest),
            listener,
            errorListener
        )
        requestBuilder.setResponseCanSafelyBeNull(true)
        volleyApi.wrapAndSendRequest(requestBuilder)
        return requestBuilder
    }

    private fun buildPreSignedUrl(
        subscriberId: String,
        contractId: String
    ): String {
        // The endpoint is read at call time, so a later endpoint change affects only later
        // requests. Example: subscriberId "12" and contractId "7" give base +
        // /v1/subscribers/12/contracts/7/confirmation/presigned-url.
        return mbClientsEndPoint.getMbClientsBaseUrl() + "/v1/subscribers/" + subscriberId + "/contracts/" + contractId + "/confirmation/presigned-url"
    }

    private fun buildUploadConfirmationUrl(
        subscriberId: String,
        contractId: String
    ): String {
        // Same prefix as buildPreSignedUrl but ends in /confirmation/metadata.
        return mbClientsEndPoint.getMbClientsBaseUrl() + "/v1/subscribers/" + subscriberId + "/contracts/" + contractId + "/confirmation/metadata"
    }
}
