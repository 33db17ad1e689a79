/*
 * Confirms a finished upload with the backend by building a confirmation request from the upload
 * metadata and a record id, then sending it through the repository. The work runs inside
 * FTCOperationHandler.executeOperation under the confirm-contract-status action. The repository's
 * Boolean reply is logged and becomes the method's result.
 */
package com.galrelor.connect.ftc.api

import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ftc.FTCOperationHandler
import com.galrelor.connect.ftc.data.FTCImageUploadMetadata
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction

class FTCConfirmationService(private val repository: FTCRepository) {
    private val logTag = "FTCAuditLog"

    suspend fun confirmUpload(
        metadata: FTCImageUploadMetadata,
        recordId: String
    ): Boolean {
        return FTCOperationHandler.executeOperation(
            action = FTCBreadCrumbAction.CONFIRM_CONTRACT_STATUS,
            metadata = metadata,
            recordId = recordId
        ) {
            // A null orderId is sent as an empty string.
            val confirmationRequest = FTCUploadConfirmationRequest(
                mbUserId = metadata.userId,
                recordId = recordId,
                orderId = metadata.orderId ?: "",
                uploadSuccessful = true,
                verifiedClientContract = true,
                metadata = mapOf("cartId" to metadata.cartId)
            )

            // Subscriber and contract ids go as separate arguments, while user, order and cart ids
            // travel inside the request body.
            val response = repository.confirmUpload(
                metadata.subscriberId,
                metadata.contractId,
                confirmationRequest
            )

            MBLog.d(logTag, "${if (response) "Upload confirmation successful" else "Upload confirmation failed"} for cart: ${metadata.cartId}")
            // A false reply is returned as-is rather than thrown, so callers must check the
            // Boolean.
            return@executeOperation response
        }
    }
}
