@file:JvmName("LoggerKt")

package com.zalvilin.discosdk.utils

import com.zalvilin.discosdk.Disco
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Does nothing unless debug logs are on; e.g. "(ERROR) [A.kt:3] f — boom" under tag "OfferSDK".
 */
fun debugLog(level: LogLevel, message: String) {
    if (!Disco.debugLogsEnabled) {
        return
    }
    when (level) {
        LogLevel.WARNING -> LogInstrumentation.w("OfferSDK", "($level) $message")
        LogLevel.ERROR -> LogInstrumentation.e("OfferSDK", "($level) $message")
    }
}

/**
 * Depth 3 assumes exactly one wrapper frame between an infer* function and the real caller, so
 * infer* is only meaningful as a default argument of a logging method.
 */
private fun inferCallerFrame(): StackTraceElement? {
    val stack = Throwable().stackTrace
    // index 0 = this function
    // index 1 = inferFile/inferFunction/inferLine
    // index 2 = default-argument wrapper (warn/error/etc)
    // index 3 = actual caller
    return stack.getOrNull(3)
}

// AUTO-INJECTED CALLER INFO
internal fun inferFile(): String {
    return inferCallerFrame()?.fileName ?: "Unknown.kt"
}

internal fun inferFunction(): String {
    val caller = inferCallerFrame() ?: return "unknown"
    return caller.methodName ?: "unknown"
}

internal fun inferLine(): Int {
    return inferCallerFrame()?.lineNumber ?: -1
}
