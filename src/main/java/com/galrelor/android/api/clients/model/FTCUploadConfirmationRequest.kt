/*
 * Reports an upload's outcome for a record id, with contract check and metadata; only orderId may
 * be null.
 */
package com.galrelor.android.api.clients.model

data class FTCUploadConfirmationRequest(
    val mbUserId: String,
    val recordId: String,
    val orderId: String?,
    val uploadSuccessful: Boolean,
    val verifiedClientContract: Boolean,
    val metadata: Map<String, String>
)
