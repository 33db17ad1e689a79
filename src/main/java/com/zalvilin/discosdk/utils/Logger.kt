package com.zalvilin.discosdk.utils

import com.zalvilin.discosdk.Disco
import com.zalvilin.discosdk.api.ApiException
import com.zalvilin.discosdk.api.ApiService
import com.zalvilin.discosdk.api.requests.ErrorLogRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends every warning and error to the API; sessionId stays null for a pre-session logger.
 */
class Logger internal constructor(
    private val apiService: ApiService,
    private val sessionId: String? = null,
    private val debugEnabled: () -> Boolean = { Disco.debugLogsEnabled },
) {

    companion object {
        /**
         * Pre-session logger for cases where we don't have a session ID yet.
         */
        fun preSession(apiService: ApiService) =
            Logger(apiService)

        /**
         * Full logger once we have a valid session.
         */
        fun forSession(apiService: ApiService, sessionId: String) =
            Logger(apiService, sessionId)
    }

    /** Internal coroutine scope for network calls. */
    private val scope = CoroutineScope(Dispatchers.IO)

    private fun log(
        level: LogLevel,
        message: String,
        file: String,
        function: String,
        line: Int
    ) {
        // e.g. "[Checkout.kt:42] submit — timeout".
        val logMessage = "[$file:$line] $function — $message"

        // Debug console logging
        if (debugEnabled.invoke()) {
            debugLog(level, logMessage)
        }

        // Launch async API log submission
        scope.launch {
            // A failed send is only printed in debug mode and is neither rethrown nor retried, so
            // logging never throws into the caller.
            try {
                apiService.request(ErrorLogRequest(
                    level = level,
                    sessionId = sessionId,
                    message = logMessage,
                ))
            } catch (e: Exception) {
                if (debugEnabled.invoke()) {
                    debugLog(level, "Logger: Failed to send error log: $e")
                }
            }
        }
    }

    /** --- Public Logging Methods --- **/

    fun error(
        message: String,
        file: String = inferFile(),
        function: String = inferFunction(),
        line: Int = inferLine()
    ) = log(LogLevel.ERROR, message, file, function, line)

    internal fun logAPIException(
        apiException: ApiException,
        file: String = inferFile(),
        function: String = inferFunction(),
        line: Int = inferLine()
    ) {
        // localizedMessage may be null; toString is the fallback.
        val message = apiException.localizedMessage ?: apiException.toString()
        // Passing the inferred values on explicitly keeps the reported frame at the caller of
        // logAPIException rather than this method.
        error(message, file, function, line)
    }

    fun warn(
        message: String,
        file: String = inferFile(),
        function: String = inferFunction(),
        line: Int = inferLine()
    ) = log(LogLevel.WARNING, message, file, function, line)
}
