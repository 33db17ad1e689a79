/*
 * Reports discovery carousel selections to the A/B test framework: each page selection sends a
 * generic swipe event, then an event naming the displayed page.
 */
package com.galrelor.connect.fragments

import androidx.viewpager.widget.ViewPager

import com.galrelor.data.services.locator.ServiceLocator

class DiscoveryPageChangeListener: ViewPager.OnPageChangeListener {
    /**
     * Scroll progress and scroll state changes are ignored; only a settled page selection is
     * tracked.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // No action
    }

    override fun onPageSelected(position: Int) {
        val optimizelyView = ServiceLocator.abTestFramework
        optimizelyView.track("Home Screen - Discovery Carousel Swiped")

        // Page order: deals, fitness, wellness, beauty
        val eventName = when (position) {
            0 -> "Home Screen - Deals Discovery Displayed"
            1 -> "Home Screen - Fitness Discovery Displayed"
            2 -> "Home Screen - Wellness Discovery Displayed"
            3 -> "Home Screen - Beauty Discovery Displayed"
            else -> ""
        }
        // For any position outside 0 to 3 the name is the empty string, and it is still passed to
        // track.
        optimizelyView.track(eventName)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // No action
    }
}
