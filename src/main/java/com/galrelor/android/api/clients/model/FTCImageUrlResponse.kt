/*
 * Reply carrying a record id, a presigned URL and a boolean status.
 */
package com.galrelor.android.api.clients.model

data class FTCImageUrlResponse(
    val recordId: String,
    val presignedUrl: String,
    val responseStatus: Boolean
)
