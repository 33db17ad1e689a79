/*
 * Base frame for one recommendation slot in a vertical stack: subclasses supply checkVisibility,
 * and this class paints the background and sets vertical padding once attached to a window.
 * Position comes from the slot's index. It lets adjacent slots with no spacing split their
 * padding, so each seam between two slots adds up to 16 dp.
 */
package com.zalvilin.discosdk.views

import android.content.Context
import android.widget.FrameLayout
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.extensions.getDp

internal abstract class SlotView(
    context: Context,
    private val style: StyleOptions,
    private val position: Position
) : FrameLayout(context) {

    enum class Position {
        TOP, MIDDLE, BOTTOM;

        companion object {
            /**
             * The branches are tried in order, so index 0 with total 1 gives TOP, not BOTTOM.
             * Total 3 gives TOP, MIDDLE, BOTTOM.
             */
            fun from(index: Int, total: Int) = when (index) {
                0 -> TOP
                total - 1 -> BOTTOM
                else -> MIDDLE
            }
        }
    }

    abstract fun checkVisibility()

    /**
     * Background and padding are reapplied on every attach, using the style values at that moment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBackgroundColor(style.slotBackgroundColor)

        // With spacing between slots every slot gets full padding; otherwise padding depends on position.
        val (topDp, bottomDp) = when {
            // Any non-zero spacing, including a negative one, selects full padding.
            style.slotVerticalSpacing != 0 -> PADDING_FULL
            else -> when (position) {
                Position.TOP -> PADDING_TOP
                Position.MIDDLE -> PADDING_MIDDLE
                Position.BOTTOM -> PADDING_BOTTOM
            }
        }
        setPadding(0, topDp.getDp(), 0, bottomDp.getDp())
    }

    private companion object {
        private const val VERTICAL_PADDING_DP = 16
        /**
         * 8 dp, so a TOP above a BOTTOM meets with 8 + 8 = 16 dp, matching the outer edges.
         */
        private const val HALF_PADDING = VERTICAL_PADDING_DP / 2

        /** Used when slotVerticalSpacing != 0: every slot gets full padding. */
        private val PADDING_FULL = VERTICAL_PADDING_DP to VERTICAL_PADDING_DP

        // Top/bottom padding per position when slots have no spacing between them.
        private val PADDING_TOP    = VERTICAL_PADDING_DP to HALF_PADDING
        private val PADDING_MIDDLE = HALF_PADDING to HALF_PADDING
        private val PADDING_BOTTOM = HALF_PADDING to VERTICAL_PADDING_DP
    }
}
