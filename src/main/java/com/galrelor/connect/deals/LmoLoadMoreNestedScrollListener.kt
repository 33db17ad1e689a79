package com.galrelor.connect.deals

import android.view.View
import androidx.core.widget.NestedScrollView
import kotlin.ranges.coerceAtLeast

/**
 * Listener “cerca del final” para una [NestedScrollView]: llama [loadMore] cuando el scroll va hacia abajo
 * y falta poco para llegar al final del primer hijo.
 */
fun NestedScrollView.setLmoLoadMoreOnNearBottom(thresholdPx: Int, loadMore: () -> Unit) {
    setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
        val child = getChildAt(0) ?: return@setOnScrollChangeListener
        val shouldLoadMore = shouldInvokeLmoLoadMoreOnNestedScrollChange(
            scrollY = scrollY,
            oldScrollY = oldScrollY,
            firstChildHeight = child.height,
            scrollViewHeight = height,
            thresholdPx = thresholdPx,
        )
        // Every qualifying downward scroll event calls loadMore again, so the callback must
        // tolerate repeated calls.
        if (shouldLoadMore) loadMore()
    }
}

fun shouldInvokeLmoLoadMoreOnNestedScrollChange(
    scrollY: Int,
    oldScrollY: Int,
    firstChildHeight: Int,
    scrollViewHeight: Int,
    thresholdPx: Int,
): Boolean {
    // Only downward scrolls count; equal or upward offsets never trigger loading.
    if (scrollY <= oldScrollY) return false
    // Example: child 2000px and view 800px give maxScroll 1200; with a 200px threshold, loading
    // triggers once scrollY reaches 1000.
    val maxScroll = (firstChildHeight - scrollViewHeight).coerceAtLeast(0)
    // Content that fits the view cannot scroll, so this never fires for it.
    if (maxScroll == 0) return false
    return scrollY + thresholdPx >= maxScroll
}
