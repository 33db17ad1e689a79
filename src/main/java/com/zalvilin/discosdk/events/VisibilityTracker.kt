/*
 * Calls onDisplay once when any part of the view shows and onView once after it has stayed over
 * half visible for a second. It only advances when checkVisibility is polled, so the caller must
 * keep calling it.
 */
package com.zalvilin.discosdk.events

import android.view.View
import com.zalvilin.discosdk.extensions.visibilityRatio

class VisibilityTracker(
    private val view: View,
    private val onDisplay: () -> Unit,
    private val onView: () -> Unit
) {
    private var hasSentDisplay = false
    private var hasSentView = false
    private var visibleSince: Long? = null

    fun checkVisibility() {
        // Once both callbacks have fired, later polls return before reading the view.
        if (hasSentDisplay && hasSentView) return

        val ratio = view.visibilityRatio()

        // Check for display (any pixel visible)
        if (!hasSentDisplay && ratio > DISPLAY_RATIO_THRESHOLD) {
            hasSentDisplay = true
            onDisplay()
        }

        // Check for view (more than half visible for at least 1 second)
        if (!hasSentView) {
            if (ratio > VIEW_RATIO_THRESHOLD) {
                val now = System.currentTimeMillis()
                val since = visibleSince
                // The first qualifying poll only starts the clock: at ratio 0.6, polls at 0 ms and
                // 1000 ms fire onView on the second.
                if (since == null) {
                    visibleSince = now
                } else if (now - since >= VIEW_DURATION_MS) {
                    hasSentView = true
                    onView()
                }
            } else {
                // A poll at or below half visibility restarts the one-second wait.
                visibleSince = null
            }
        }
    }

    companion object {
        private const val VIEW_DURATION_MS = 1000L
        private const val DISPLAY_RATIO_THRESHOLD = 0.0
        private const val VIEW_RATIO_THRESHOLD = 0.5
    }
}
