/*
 * A scroll listener that keeps, in a shared boolean ref, whether the list is scrolled away from
 * its top, and passes each change to outer's onScrollingListener.
 */
package com.galrelor.connect.fragments.custom

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class LinkScrollStateListener(
    private val scrolling: Ref.BooleanRef,
    private val outer: HomeScrollingTabChildFragmentBase,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // notify only when the list moves between its top and a scrolled position
        if (scrolling.element != (recyclerView.computeVerticalScrollOffset() != 0)) {
            // Example: when the offset goes from 0 to 40, the flag becomes true and the listener
            // fires once. Further scrolling with nonzero offsets fires nothing until the offset
            // returns to 0.
            scrolling.element = recyclerView.computeVerticalScrollOffset() != 0
            outer.onScrollingListener?.invoke(scrolling.element)
        }
    }
}
