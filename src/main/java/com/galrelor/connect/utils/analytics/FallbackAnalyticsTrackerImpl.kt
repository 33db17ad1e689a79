/*
 * Stands in for the tracker when AnalyticsApi is unavailable. Every method only writes a debug
 * log, so no events, user IDs or aliases are sent anywhere. Event logs show the name and the raw
 * event data without global properties, and session and alias logs omit the values passed in.
 */
package com.galrelor.connect.utils.analytics

import com.galrelor.analytics.Event
import com.galrelor.android.util.log.MBLog

class FallbackAnalyticsTrackerImpl : AnalyticsTracker {

    companion object {
        /**
         * This private tag shadows the file-level TAG "Analytics", so these logs appear under
         * "FallbackAnalyticsTracker".
         */
        private const val TAG = "FallbackAnalyticsTracker"
    }

    @Deprecated("Use trackAsync for coroutine support", ReplaceWith("trackAsync(event)"))
    override fun track(event: Event) {
        MBLog.d(
            TAG,
            "Proxying event tracking as the Analytics API is not available. " +
                    "${event.name} " + "" + ":: METADATA: ${event.data}"
        )
    }

    override suspend fun trackAsync(event: Event) {
        MBLog.d(
            TAG,
            "Proxying event tracking as the Analytics API is not available. " +
                    "${event.name} " + "" + ":: METADATA: ${event.data}"
        )
    }

    override fun trackSession(userId: String?) {
        MBLog.d(TAG, "Proxying session tracking as the Analytics API is not available.")
    }

    override fun stitchAlias(alias: String) {
        MBLog.d(TAG, "Proxying alias stitching as the Analytics API is not available.")
    }
}
