/*
 * Estimates how much of a view is on screen. It takes the view's clipped global rectangle,
 * subtracts areas covered by later siblings at each ancestor level, and divides by the view's full
 * width times height.
 */
package com.zalvilin.discosdk.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Fraction [0..1] of this View visible on screen. Subtracts overlapping later siblings. */
fun View.visibilityRatio(): Double {
    if (!isShown || alpha == 0f || width == 0 || height == 0) return 0.0
    val visible = Rect()
    val isPartiallyVisible = getGlobalVisibleRect(visible)
    if (!isPartiallyVisible) return 0.0

    val totalArea = width * height
    if (totalArea == 0) return 0.0

    var overlap = 0
    var child: View = this
    var parent = child.parent as? ViewGroup

    while (parent != null) {
        val start = parent.indexOfChild(child)
        // Only siblings after child's index in each parent are counted as covering it.
        for (i in start + 1 until parent.childCount) {
            val sibling = parent.getChildAt(i)
            if (sibling.isShown && sibling.alpha != 0f) {
                val siblingRect = Rect()
                if (sibling.getGlobalVisibleRect(siblingRect)) {
                    val intersection = Rect()
                    if (intersection.setIntersect(visible, siblingRect)) {
                        // Overlaps are summed sibling by sibling, and coerceAtLeast below keeps
                        // the result from dropping under zero.
                        overlap += intersection.width() * intersection.height()
                    }
                }
            }
        }
        child = parent
        parent = child.parent as? ViewGroup
    }

    val visibleArea = visible.width() * visible.height()
    val visibleMinusOverlap = (visibleArea - overlap).coerceAtLeast(0)
    // Example: a 100x100 view with a 100x50 visible rect and 1000 px covered gives (5000 - 1000) /
    // 10000 = 0.4.
    return visibleMinusOverlap / totalArea.toDouble()
}
