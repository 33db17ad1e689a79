/*
 * Turns two callback-based Volley calls on MbClientsAPIManager into suspend functions: one fetches
 * a presigned image URL and one posts an upload confirmation. Each call runs inside withRetry with
 * the same arguments. Inside that, a suspendCancellableCoroutine is resumed with a value by the
 * success listener, or with the Volley error by the error listener after it logs.
 */
package com.galrelor.connect.ftc.api

import com.android.volley.Response
import com.galrelor.android.api.clients.MbClientsAPIManager
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.api.withRetry
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FTCRepositoryImpl : FTCRepository {
    /**
     * Both error listeners log under this one tag.
     */
    private val logTag = "FTCAuditLog"
    override suspend fun fetchPreSignedURL(
        subscriberId: String,
        contractId: String,
        request: FTCImageUrlRequest
    ): FTCImageUrlResponse {
        // Listeners and the API call are created inside the block, so each run of the block sends
        // a new request.
        return withRetry(3, 30000L, 1.0, 300L) {
            suspendCancellableCoroutine { continuation ->
                val successListener =
                    Response.Listener { response: FTCImageUrlResponse ->
                        continuation.resume(response)
                    }
                val errorListener = Response.ErrorListener { error ->
                    MBLog.e(logTag, "Error fetching presigned URL", error)
                    // The Volley error is thrown from the suspended block, so withRetry is the
                    // first code to see the failure.
                    continuation.resumeWithException(error)
                }

                // This call returns at once, and the coroutine stays suspended until one listener
                // fires.
                MbClientsAPIManager.fetchPreSignedURL(
                    subscriberId,
                    contractId,
                    request,
                    successListener,
                    errorListener
                )
            }
        }
    }

    override suspend fun confirmUpload(
        subscriberId: String,
        contractId: String,
        request: FTCUploadConfirmationRequest
    ): Boolean {
        // Only true is ever returned, and failure arrives as an exception.
        return withRetry(3, 30000L, 1.0, 300L) {
            suspendCancellableCoroutine { continuation ->
                val successListener =
                    Response.Listener { _: FTCUploadConfirmationResponse ->
                        continuation.resume(true)
                    }
                val errorListener = Response.ErrorListener { error ->
                    MBLog.e(logTag, "Error confirming upload", error)
                    continuation.resumeWithException(error)
                }

                MbClientsAPIManager.postUploadConfirmation(
                    subscriberId,
                    contractId,
                    request,
                    successListener,
                    errorListener
                )
            }
        }
    }
}
