/*
 * Defines the Clients API contract that MbClientsAPIManager drives: the VolleySalesApi that
 * carries requests, a switchable base endpoint, and two calls for a contract's confirmation
 * upload. Each call takes subscriber and contract ids plus a request body. It reports through the
 * Volley listeners and returns the request object, typed nullable here.
 */
package com.galrelor.android.api.clients.api

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import com.galrelor.android.util.api.request.MBRequest

interface MbClientsService {
    val volleyApi: VolleySalesApi
    /**
     * Writable so MbClientsAPIManager.setMbClientsEndPoint can change the base URL after
     * construction.
     */
    var mbClientsEndPoint: MbClientsEndPoint

    fun fetchPreSignedURL(
        subscriberId: String,
        contractId: String,
        ftcImageUrlRequest: FTCImageUrlRequest,
        listener: Response.Listener<FTCImageUrlResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCImageUrlResponse?>?

    fun postUploadConfirmation(
        subscriberId: String,
        contractId: String,
        ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
        listener: Response.Listener<FTCUploadConfirmationResponse?>,
        errorListener: Response.ErrorListener
    ): MBRequest<FTCUploadConfirmationResponse?>?
}
