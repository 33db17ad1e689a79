/*
 * Declares the suspending backend calls the upload services rely on: fetching a presigned URL with
 * its record id, and confirming an upload. Both calls are scoped by subscriber and contract id.
 */
package com.galrelor.connect.ftc.api

import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest

interface FTCRepository {
    suspend fun fetchPreSignedURL(
        subscriberId: String,
        contractId: String,
        request: FTCImageUrlRequest
    ): FTCImageUrlResponse

    suspend fun confirmUpload(
        subscriberId: String,
        contractId: String,
        request: FTCUploadConfirmationRequest
    ): Boolean
}
