package com.galrelor.connect.sca

/**
 * Result of a cart polling operation.
 * Contains the number of attempts made and the outcome.
 */
sealed class CartPollingResult {
    /**
     * Every outcome carries the attempt count, so callers can report it without first checking
     * which case occurred.
     */
    abstract val attemptCount: Int

    /**
     * Polling completed successfully.
     * @property attemptCount Number of attempts before success
     */
    data class Success(
        override val attemptCount: Int
    ) : CartPollingResult()

    /**
     * Polling timed out within max attempts.
     * @property attemptCount Number of attempts made
     */
    data class Timeout(
        override val attemptCount: Int
    ) : CartPollingResult()

    /**
     * Polling failed due to an error.
     * @property message Error message describing the failure
     * @property attemptCount Number of attempts made before failure
     */
    data class Failure(
        val message: String,
        override val attemptCount: Int
    ) : CartPollingResult()
}
