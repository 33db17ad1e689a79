/*
 * Gives each child its own copy of the insets, so a child that consumes them does not change what
 * its siblings receive. The insets passed in are returned as they are, whatever the children do.
 * When the insets are already consumed, no child receives any.
 */
package com.galrelor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * CoordinatorLayout that passes a copy of unconsumed window insets to each of its children.
 */
class WindowInsetSandboxCoordinatorLayout : CoordinatorLayout {
    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (!insets.isConsumed) {
            val childCount = childCount
            var i = 0

            while (i < childCount) {
                val view = getChildAt(i)
                view?.dispatchApplyWindowInsets(WindowInsets(insets))
                i++
            }
        }
        return insets
    }
}
