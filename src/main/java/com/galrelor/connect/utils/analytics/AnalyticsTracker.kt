/*
 * Defines how events are sent, with a blocking and a suspending variant, and how users are
 * identified through a session user ID and alias stitching.
 */
package com.galrelor.connect.utils.analytics

import com.galrelor.analytics.Event

interface AnalyticsTracker {
    @Deprecated("Use trackAsync for coroutine support", ReplaceWith("trackAsync(event)"))
    fun track(event: Event)
    suspend fun trackAsync(event: Event)
    fun trackSession(userId: String?)
    fun stitchAlias(alias: String)
}
