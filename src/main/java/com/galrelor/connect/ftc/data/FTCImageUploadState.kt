package com.galrelor.connect.ftc.data

import kotlinx.coroutines.Job

/**
 * The job is fixed at creation, while the other fields change as the upload progresses.
 */
data class FTCImageUploadState(
    val job: Job, // Track coroutine job
    var recordId: String? = null,
    var confirmationRequested: Boolean = false, // Track if confirmation was already requested
    var metadata: FTCImageUploadMetadata? = null
)
