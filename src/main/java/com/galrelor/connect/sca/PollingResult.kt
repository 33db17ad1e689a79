package com.galrelor.connect.sca

/**
 * Result of polling operation
 */
sealed interface PollingResult {
    /**
     * Polling successful.
     */
    data object Success : PollingResult

    /**
     * Polling timed out.
     * @param attemptCount Number of polling attempts made before timeout
     */
    data class Timeout(val attemptCount: Int) : PollingResult

    /**
     * Polling was cancelled.
     * @param attemptCount Number of polling attempts made before cancellation
     */
    data class Canceled(val attemptCount: Int) : PollingResult

    /**
     * An error occurred during polling.
     * @param message Error description
     * @param attemptCount Number of polling attempts made before error
     */
    data class Error(val message: String, val attemptCount: Int) : PollingResult
}
