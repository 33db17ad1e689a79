package com.galrelor.connect.sca

import com.galrelor.connect.analytics.sca.AuthorizationStatus
import com.galrelor.connect.stripe.PaymentStatus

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

/**
 * Converts a PollingResult to a PaymentStatus.
 */
fun PollingResult.toPaymentStatus(): PaymentStatus {
    // The when has no else branch, so a new PollingResult subtype will not compile until mapped
    // here. Attempt counts and error messages are dropped.
    return when (this) {
        is PollingResult.Success -> PaymentStatus(PaymentStatus.Status.SUCCESS)
        is PollingResult.Timeout -> PaymentStatus(PaymentStatus.Status.TIMED_OUT)
        is PollingResult.Canceled -> PaymentStatus(PaymentStatus.Status.CANCELED)
        is PollingResult.Error -> PaymentStatus(PaymentStatus.Status.FAILED)
    }
}

/**
 * Converts PollingResult to AuthorizationStatus for analytics tracking.
 */
fun PollingResult.toAuthorizationStatus(): AuthorizationStatus {
    // Kept in step with toPaymentStatus, so both paths give the same AuthorizationStatus for a
    // result.
    return when (this) {
        is PollingResult.Success -> AuthorizationStatus.SUCCESS
        is PollingResult.Timeout -> AuthorizationStatus.TIMED_OUT
        is PollingResult.Canceled -> AuthorizationStatus.CANCELED
        is PollingResult.Error -> AuthorizationStatus.FAILED
    }
}

/**
 * Converts PaymentStatus to AuthorizationStatus for analytics tracking.
 */
fun PaymentStatus.toAuthorizationStatus(): AuthorizationStatus {
    // With no else branch, a new PaymentStatus.Status value will not compile until mapped here.
    return when (status) {
        PaymentStatus.Status.SUCCESS -> AuthorizationStatus.SUCCESS
        PaymentStatus.Status.FAILED -> AuthorizationStatus.FAILED
        PaymentStatus.Status.CANCELED -> AuthorizationStatus.CANCELED
        PaymentStatus.Status.TIMED_OUT -> AuthorizationStatus.TIMED_OUT
    }
}
