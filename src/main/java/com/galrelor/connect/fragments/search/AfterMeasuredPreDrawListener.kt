package com.galrelor.connect.fragments.search

import android.view.View
import android.view.ViewTreeObserver

import com.google.android.material.tabs.TabLayout

/**
 * WHY THIS: Defer tab selection until layout metrics are available.
 * WHAT: One-shot pre-draw listener that selects the last selected tab once the size is non-zero.
 */
class AfterMeasuredPreDrawListener(private val afterMeasured: View, private val fragment: ExploreFragmentV2) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (afterMeasured.measuredWidth > 0 && afterMeasured.measuredHeight > 0) {
            // The listener stays registered until the view has a non-zero size, so the tab is
            // selected only once real layout metrics exist.
            afterMeasured.viewTreeObserver.removeOnPreDrawListener(this)
            (afterMeasured as TabLayout).getTabAt(fragment.lastSelectedTab)?.select()
        }
        // Returning true lets the current draw pass continue.
        return true
    }
}
