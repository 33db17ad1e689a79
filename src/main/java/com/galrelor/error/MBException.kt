/*
 * Turns any exception thrown inside suspending work into an MBException that keeps the root
 * exception and its message, and collects one tag from each wrapping layer, innermost first.
 */
package com.galrelor.error

import java.util.concurrent.CancellationException

class MBException(
    val originalException: Exception,
    override val message: String,
    val breadCrumbs: List<String>
) : Exception()

fun newMBException(breadCrumb: List<String>, message: String?, exception: Exception): MBException {
    return MBException(exception, message ?: exception.message ?: "Unknown",  breadCrumb)
}

suspend fun <T> mapAnyExceptionToMBException(tag: String, block: suspend () -> T): T {
    try {
        return block()
    } catch (e: Exception) {
        // Cancellation must propagate unchanged so coroutine cancellation keeps working
        if (e is CancellationException) {
            throw e
        }
        if (e is MBException) {
            // Rewrapping keeps the first root exception and appends this layer's tag, so inner tag
            // "db" under outer tag "repo" gives breadCrumbs [db, repo].
            throw newMBException(e.breadCrumbs + tag, e.message, e.originalException)
        }
        throw newMBException(listOf(tag), e.message, e)
    }
}
