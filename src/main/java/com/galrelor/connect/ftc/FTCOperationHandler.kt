/*
 * Wraps a suspend operation with STARTED, COMPLETED and FAILED audit events that carry IDs from
 * optional image-upload metadata. Each event is written both as a breadcrumb and as a log line.
 */
package com.galrelor.connect.ftc

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ftc.data.FTCImageUploadMetadata
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.ftc.logs.FTCBreadCrumbLogger
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus

/**
 * Handles operation execution and logging with minimal checks
 * Executes operations directly but provides logging and metadata handling
 */
object FTCOperationHandler {

    private const val TAG = "FTCAuditLog"

    suspend fun <T> executeOperation(
        action: FTCBreadCrumbAction,
        metadata: FTCImageUploadMetadata?,
        recordId: String? = null,
        operation: suspend () -> T,
    ): T {

        logEvent(action, FTCBreadCrumbStatus.STARTED, metadata, recordId)

        // Only Exception is caught, and it is rethrown unchanged, so callers see the original
        // failure after it has been logged. Coroutine cancellation is an Exception, so it is
        // logged as FAILED as well.
        return try {
            val result = operation()
            logEvent(action, FTCBreadCrumbStatus.COMPLETED, metadata, recordId)
            result
        } catch (e: Exception) {
            logEvent(action, FTCBreadCrumbStatus.FAILED, metadata, recordId, e)
            throw e
        }
    }

    private fun logEvent(
        action: FTCBreadCrumbAction,
        status: FTCBreadCrumbStatus,
        metadata: FTCImageUploadMetadata?,
        recordId: String? = null,
        error: Exception? = null
    ) {
        // Null metadata leaves every ID null, and subscriberId is reported under studioId.
        FTCBreadCrumbLogger.logFTCBreadCrumb(
            action = action,
            status = status,
            userId = metadata?.userId,
            cartID = metadata?.cartId,
            recordId = recordId,
            orderId = metadata?.orderId,
            contractID = metadata?.contractId,
            studioId = metadata?.subscriberId,
            errorMessage = error?.message
        )

        // For an action named X with status FAILED and error message "timeout", this gives "FTC X
        // - FAILED ERROR: timeout". Without an error the suffix is empty.
        val logMessage =
            "FTC ${action.name} - ${status.name}${error?.let { " ERROR: ${it.message}" } ?: ""}"

        // Events with an error are logged at error level with the stack trace, and all others at
        // debug level.
        if (error != null) {
            MBLog.e(TAG, logMessage, error)
        } else {
            MBLog.d(TAG, logMessage)
        }
    }

}
