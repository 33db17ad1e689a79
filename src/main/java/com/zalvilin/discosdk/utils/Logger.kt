/*
 * Reports SDK warnings and errors to the device log and as an ErrorLogRequest sent through
 * ApiService. The public warn, error and API-exception methods fill file, function and line from
 * the call stack by default. They pass all of it to one private log method. That method builds a
 * single message, prints it when debugging is on, then submits it on an IO coroutine so callers
 * never wait for the network.
 */
package com.zalvilin.discosdk.utils

import com.zalvilin.discosdk.Disco
import com.zalvilin.discosdk.api.ApiException
import com.zalvilin.discosdk.api.ApiService
import com.zalvilin.discosdk.api.requests.ErrorLogRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * A null sessionId, as preSession gives, sends requests with no session. debugEnabled is re-read
 * on every log call, so toggling it needs no new Logger.
 */
class Logger internal constructor(
    private val apiService: ApiService,
    private val sessionId: String? = null,
    private val debugEnabled: () -> Boolean = { Disco.debugLogsEnabled },
) {

    // preSession and forSession differ only in whether sessionId is set; both keep the default
    // debugEnabled, which reads Disco.debugLogsEnabled.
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
        val logMessage = "[$file:$line] $function — $message"

        // Debug console logging
        if (debugEnabled.invoke()) {
            debugLog(level, logMessage)
        }

        // Launch async API log submission
        scope.launch {
            // Fire-and-forget: log returns before the request finishes, and a failed send is only
            // printed to the console, never rethrown to the caller.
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
        val message = apiException.localizedMessage ?: apiException.toString()
        // error receives this method's inferred file, function and line explicitly, so error's own
        // default inference does not run.
        error(message, file, function, line)
    }

    fun warn(
        message: String,
        file: String = inferFile(),
        function: String = inferFunction(),
        line: Int = inferLine()
    ) = log(LogLevel.WARNING, message, file, function, line)
}

fun debugLog(level: LogLevel, message: String) {
    // This global check applies even when the Logger was built with another debugEnabled, so
    // console output needs both to be true.
    if (!Disco.debugLogsEnabled) {
        return
    }
    when (level) {
        // The level name is prefixed, giving for example "(ERROR) [Foo.kt:12] bar — x", and routed
        // to the matching warning or error log call.
        LogLevel.WARNING -> LogInstrumentation.w("OfferSDK", "($level) $message")
        LogLevel.ERROR -> LogInstrumentation.e("OfferSDK", "($level) $message")
    }
}

private fun inferCallerFrame(): StackTraceElement? {
    // Each inferFile, inferFunction and inferLine call captures a fresh stack, so one call relying
    // on all three defaults walks the stack three times.
    val stack = Throwable().stackTrace
    // index 0 = this function
    // index 1 = inferFile/inferFunction/inferLine
    // index 2 = default-argument wrapper (warn/error/etc)
    // index 3 = actual caller
    return stack.getOrNull(3)
}

// AUTO-INJECTED CALLER INFO
internal fun inferFile(): String {
    // When no frame exists, these helpers fall back to "Unknown.kt", "unknown" and -1.
    return inferCallerFrame()?.fileName ?: "Unknown.kt"
}

internal fun inferFunction(): String {
    val caller = inferCallerFrame() ?: return "unknown"
    return caller.methodName ?: "unknown"
}

internal fun inferLine(): Int {
    return inferCallerFrame()?.lineNumber ?: -1
}
