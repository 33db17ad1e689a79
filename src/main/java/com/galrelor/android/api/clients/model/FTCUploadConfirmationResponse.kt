/*
 * Reply holding a record id and a boolean response status.
 */
package com.galrelor.android.api.clients.model

data class FTCUploadConfirmationResponse(
    val recordId: String,
    val responseStatus: Boolean
)
