/*
 * Sends one A/B tracking event once horizontal scrolling has been idle for two seconds. Each
 * horizontal scroll stamps the time and posts a delayed check, and only a check that finds no
 * newer scroll fires.
 */
package com.galrelor.connect.fragments

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils

import java.util.concurrent.TimeUnit

class SwipeEventScrollListener(private val optimizelyEventName: String?) : RecyclerView.OnScrollListener() {
    val SCROLL_THROTTLE_MS = TimeUnit.SECONDS.toMillis(2)

    var lastTimeScrolled = System.currentTimeMillis()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only purely horizontal movement counts; any vertical delta skips tracking.
        if (dy == 0 && dx != 0) {
            lastTimeScrolled = System.currentTimeMillis()

            // Track only once horizontal scrolling has settled for the throttle period
            recyclerView.postDelayed({
                // Scrolls at 0 and 500 ms post checks at 2000 and 2500 ms: the first sees 1500 ms
                // elapsed and returns, the second sees 2000 ms and tracks.
                if (System.currentTimeMillis() - lastTimeScrolled < SCROLL_THROTTLE_MS) {
                    return@postDelayed
                }

                optimizelyEventName?.let {
                    ServiceLocator.abTestFramework.track(it, ABHelperUtils.getUserAttributes())
                }
            }, SCROLL_THROTTLE_MS)
        }
    }
}
