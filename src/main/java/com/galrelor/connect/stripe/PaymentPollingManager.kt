/*
 * Polls a Stripe PaymentIntent on a coroutine until it succeeds, is canceled, or runs out of
 * attempts, and publishes each stage through a StateFlow. startPolling cancels any earlier job and
 * launches handlePolling. handlePolling waits initialDelay, then calls performSinglePoll once per
 * attempt with pollingInterval between calls. Each poll wraps Stripe's callback-based retrieval in
 * suspendCoroutine, and handlePaymentIntentResult or the error handlers turn the outcome into a
 * PollingResult. previousStatus carries the last seen status into timeout and error breadcrumbs,
 * and every breadcrumb has the payment method, intent id and contract flag added.
 */
package com.galrelor.connect.stripe

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles polling of PaymentIntent status with retries and timeout
 * Manages the polling mechanism to check Stripe payment status
 */
class PaymentPollingManager(
    private val stripe: Stripe,
    private val paymentIntentId: String,
    private val paymentMethodName: String,
    private val clientSecret: String,
    private val isForContract: Boolean,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) {

    /**
     * Starts as null until startPolling runs; each handler overwrites it, so collectors of
     * pollingState see the latest result, not necessarily every transition.
     */
    private val _pollingState = MutableStateFlow<PollingResult?>(null)
    val pollingState: StateFlow<PollingResult?> = _pollingState.asStateFlow()

    /**
     * Holds the launched loop so that stopPolling, or a later startPolling, can cancel it.
     */
    private var pollingJob: Job? = null
    /**
     * Set on every successful retrieval and read only for the timeout and error breadcrumbs, so it
     * is null if no retrieval has succeeded yet.
     */
    private var previousStatus: StripeIntent.Status? = null

    /**
     * With the defaults, the first poll runs after 15 s and the 24th after 15 + 23 × 10 = 245 s,
     * because maxAttempts counts the first poll too.
     */
    data class PollingConfig(
        val initialDelay: Long = INITIAL_DELAY,         // 15 seconds
        val pollingInterval: Long = POLLING_INTERVAL,   // 10 seconds
        val maxAttempts: Int = MAX_ATTEMPTS             // 24 attempts = 4 minutes
    )

    /**
     * Error is not always final: a failed retrieval publishes Error, and the next attempt replaces
     * it with Processing.
     */
    sealed interface PollingResult {
        data class Processing(val attempt: Int) : PollingResult
        data class Success(val paymentIntentId: String?) : PollingResult
        data class Error(val message: String, val exception: Exception? = null) : PollingResult
        object Timeout : PollingResult
    }

    /**
     * Starts the polling process
     */
    fun startPolling(pollingConfig: PollingConfig) {
        // Cancels the previous job before pollingJob is replaced, so the old job is not left
        // running untracked.
        stopPolling() // Cancel any existing polling

        pollingJob = coroutineScope.launch {
            try {
                handlePolling(clientSecret, pollingConfig)
            } catch (e: CancellationException) {
                // Publishes a cancelled Error and then rethrows, so the coroutine ends as
                // cancelled rather than completing normally.
                handlePollingCancellation(e)
                throw e
            } catch (e: Exception) {
                // Any other exception that escapes the loop ends polling with a critical Error and
                // is not rethrown.
                handleCriticalError(e)
            }
        }
    }

    /**
     * Stops the polling process
     */
    fun stopPolling(recordBreadCrumb : Boolean = false) {
        if (recordBreadCrumb) {
            logBreadCrumb(mutableMapOf("step" to "invalidate_polling"))
        }
        // A null or already finished job makes this a no-op; clearing the field keeps repeated
        // calls harmless.
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Main polling logic - continuously checks payment status
     */
    private suspend fun handlePolling(
        clientSecret: String,
        pollingConfig: PollingConfig
    ) {
        logBreadCrumb(mutableMapOf("step" to "start_polling"))
        // Initial delay
        logPollingStatus("Initial delay", 0,"N/A")
        // delay is cancellable, so stopPolling during this wait ends the loop before any request
        // is made.
        delay(pollingConfig.initialDelay)

        // Attempts count from 1, so with maxAttempts = 24 the loop runs attempts 2 to 24 and
        // handleTimeout receives 24; if maxAttempts is 1 or less, the timeout follows the first
        // poll.
        var attemptCount = 1
        // Publishes Processing before the request; handlePaymentIntentResult then overwrites it
        // with the outcome.
        updatePollingState(attemptCount)

        // First poll after initial delay
        var shouldStop = performSinglePoll(clientSecret, attemptCount)
        if (shouldStop) return

        // Continue polling with interval
        while (attemptCount < pollingConfig.maxAttempts) {
            delay(pollingConfig.pollingInterval)
            attemptCount++
            updatePollingState(attemptCount)

            shouldStop = performSinglePoll(clientSecret, attemptCount)
            if (shouldStop) return
        }

        // Max attempts reached
        handleTimeout(attemptCount)
    }

    /**
     * Performs a single poll to retrieve payment status
     * Returns true if polling should stop (success or cancellation), false to continue
     */
    private suspend fun performSinglePoll(
        clientSecret: String,
        attemptCount: Int
    ): Boolean {
        return try {
            val paymentIntent = retrievePaymentIntent(clientSecret)
            handlePaymentIntentResult(paymentIntent, attemptCount)
        } catch (e: Exception) {
            // Rethrown so that cancellation is not logged as a poll error and followed by another
            // attempt.
            if (e is CancellationException) throw e
            handlePollingError(e, attemptCount)
            false // Continue polling even on error
        }
    }

    /**
     * Handles the PaymentIntent result and determines next action
     * Returns true if polling should stop, false to continue
     */
    private fun handlePaymentIntentResult(
        paymentIntent: PaymentIntent,
        attemptCount: Int
    ): Boolean {
        logBreadCrumb(
            mutableMapOf(
                "step" to "polling",
                "status" to paymentIntent.status?.name,
                "retries" to attemptCount
            )
        )
        // Stored before branching so that later timeout or error breadcrumbs report the most
        // recent status.
        previousStatus = paymentIntent.status
        // Only Succeeded and Canceled end polling. Any other status, including null, publishes
        // Processing for the attempt and keeps polling.
        return when (paymentIntent.status) {
            StripeIntent.Status.Succeeded -> {
                val success = PollingResult.Success(paymentIntent.id)
                logPollingStatus("Status - ${paymentIntent.status}, Stopping polling", attemptCount, paymentIntent.id)
                _pollingState.value = success
                true
            }
            // Ends polling as an Error without an exception, unlike the retrieval-failure path.
            StripeIntent.Status.Canceled -> {
                _pollingState.value = PollingResult.Error("Payment canceled")
                true
            }
            else -> {
                // Continue polling for other statuses
                _pollingState.value = PollingResult.Processing(attemptCount)
                logPollingStatus("Status - ${paymentIntent.status}, continuing polling", attemptCount, paymentIntent.id)
                false
            }
        }
    }

    /**
     * Retrieves PaymentIntent asynchronously using suspendCoroutine
     */
    private suspend fun retrievePaymentIntent(clientSecret: String): PaymentIntent {
        // suspendCoroutine does not react to cancellation, so a result that arrives after
        // stopPolling is still handled; the loop ends only when the next delay throws.
        return suspendCoroutine { continuation ->
            stripe.retrievePaymentIntent(
                clientSecret,
                callback = object : ApiResultCallback<PaymentIntent> {
                    override fun onSuccess(result: PaymentIntent) {
                        continuation.resume(result)
                    }

                    override fun onError(e: Exception) {
                        // The exception surfaces in performSinglePoll's catch and counts as one
                        // failed attempt.
                        continuation.resumeWithException(e)
                    }
                }
            )
        }
    }

    /**
     * Handles polling timeout
     */
    private fun handleTimeout(attemptCount: Int) {
        logBreadCrumb(
            mutableMapOf(
                "step" to "polling_timed_out",
                "status" to previousStatus?.name,
                "retries" to attemptCount,
            )
        )
        // Reached only after maxAttempts polls without Succeeded or Canceled; retrieval errors
        // never end the loop early.
        _pollingState.value = PollingResult.Timeout
    }

    /**
     * Updates polling state with current attempt
     */
    private fun updatePollingState(attemptCount: Int) {
        _pollingState.value = PollingResult.Processing(attemptCount)
    }

    /**
     * Handles errors during polling
     */
    private fun handlePollingError(error: Exception, attemptCount: Int) {
        // The status comes from an earlier successful poll, or is null, because this attempt's
        // retrieval failed.
        logBreadCrumb(
            mutableMapOf(
                "step" to "polling",
                "status" to previousStatus?.name,
                "retries" to attemptCount,
                "error" to error.message
            )
        )
        val errorMessage = "Error during polling: ${error.message}"
        // Polling continues after this; the next attempt's Processing value replaces it.
        _pollingState.value = PollingResult.Error(errorMessage, error)
        logPollingError(error, attemptCount)
    }

    /**
     * Handles polling cancellation
     */
    private fun handlePollingCancellation(e: CancellationException) {
        // Wraps the cancellation exception itself, which startPolling then rethrows.
        _pollingState.value = PollingResult.Error("Polling cancelled", e)
    }

    /**
     * Handles critical polling errors
     */
    private fun handleCriticalError(e: Exception) {
        _pollingState.value = PollingResult.Error("Critical polling error", e)
        // Logged here because this exception is swallowed and does not propagate further.
        MBLog.e(TAG, "Critical polling error", e)
    }

    /**
     * Logs polling status
     */
    private fun logPollingStatus(status: String, attempt: Int, paymentId: String?) {
        MBLog.d(TAG, "Status: $status, Attempt: $attempt, PaymentId: $paymentId")
    }

    /**
     * Logs polling errors
     */
    private fun logPollingError(error: Exception, attempt: Int) {
        MBLog.e(TAG, "Error on attempt $attempt : ${error.message}", error)
    }

    /**
     * Logs breadcrumb with context
     */
    private fun logBreadCrumb(attributes : MutableMap<String, Any?>) {
        // Written into the caller's map, so each call site passes a fresh mutableMapOf.
        attributes["paymentMethod"] = paymentMethodName
        attributes["paymentIntentId"] = paymentIntentId
        attributes["isContract"] = isForContract
        attributes["isFromPollingPaymentFlow"] = true

        // Null values are filtered out first, which makes the cast to a non-null map hold; for
        // example, a status of null before the first retrieval is dropped.
        @Suppress("UNCHECKED_CAST")
        BreadcrumbsUtils.recordStripePollingBreadCrumb(attributes = attributes.filterValues { it != null } as Map<String, Any>)
    }

    companion object {
        private const val TAG = "Stripe_Polling_Logs"

        // Timeout Configuration
        const val INITIAL_DELAY_SECS = 15
        /**
         * 15 × 1000L gives 15000 milliseconds as a Long, which is what delay expects.
         */
        const val INITIAL_DELAY = INITIAL_DELAY_SECS * 1000L // 15 sec
        const val POLLING_INTERVAL_SECS = 10
        const val POLLING_INTERVAL = POLLING_INTERVAL_SECS * 1000L // 10 sec
        /**
         * The whole wait is longer than 240 s, because the initial delay comes before the first
         * attempt and only 23 intervals follow it.
         */
        const val MAX_ATTEMPTS = 24 // 24 * 10 = 240 sec = 4 min
    }
}
