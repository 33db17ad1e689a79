package com.galrelor.connect.utils.api

import com.android.volley.VolleyError
import com.galrelor.android.util.log.MBLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * Retry wrapper for API calls that implements exponential backoff retry logic
 *
 * @param maxRetries maximum number of retry attempts (default: 3)
 * @param timeoutMs timeout for each attempt in milliseconds (default: 30000ms = 30 seconds)
 * @param backoffMultiplier delay multiplier for exponential backoff (default: 1.0)
 * @param retryDelayMs delay before the first retry in milliseconds (default: 300ms)
 * @param block the suspend function to execute with retry logic
 * @return the result of the block or throws the last encountered exception
 */
suspend fun <T> withRetry(
    maxRetries: Int = 3,
    timeoutMs: Long = 30000,
    backoffMultiplier: Double = 1.0,
    retryDelayMs: Long = 300,
    block: suspend () -> T
): T {
    var currentDelay = retryDelayMs
    var lastException: Throwable? = null

    // Runs maxRetries + 1 attempts in total, so the default of 3 allows 4 calls.
    repeat(maxRetries + 1) { attempt ->
        try {
            // A timeout is not a VolleyError, so shouldRetry returns true and the attempt is
            // retried.
            return withTimeout(timeoutMs) {
                block()
            }
        } catch (e: Throwable) {
            lastException = e
            if (!shouldRetry(e)) {
                throw e
            }
            if (attempt < maxRetries) {
                MBLog.d("FTCAuditLog", "Retry attempt ${attempt + 1}/$maxRetries after $currentDelay ms", e)
                delay(currentDelay)
                // With the default multiplier of 1.0 every wait stays 300 ms; with 2.0 the waits
                // are 300, 600 and 1200 ms.
                currentDelay = (currentDelay * backoffMultiplier).toLong()
            } else {
                MBLog.e("FTCAuditLog", "All retry attempts failed after $maxRetries retries", e)
                throw e
            }
        }
    }

    // Only reached when maxRetries is negative and repeat runs no attempts, leaving lastException
    // null.
    throw lastException ?: IllegalStateException("Unknown error during retry")
}

/**
 * Determines if an exception should trigger a retry
 */
fun shouldRetry(e: Throwable): Boolean {
    return when (e) {
        is VolleyError -> {
            // A missing response maps to 0, which is neither 5xx nor 444, so it is not retried.
            val statusCode = e.networkResponse?.statusCode ?: 0
            // Only 5xx server errors and 444 are retried; Volley errors without a response are not
            statusCode >= 500 || statusCode == 444
        }
        else -> true
    }
}
