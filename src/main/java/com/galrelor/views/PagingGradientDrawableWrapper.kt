/*
 * Draws one wide gradient behind horizontally paged screens, sliding it so each page shows its own
 * slice. setGradient takes the gradient and normalized start and end pairs per screen; setBounds
 * and setGradient size it to span every screen plus the gaps between them, and setPosition stores
 * the page index and swipe offset that draw turns into a leftward shift. Alpha and color filter
 * pass through to the gradient.
 */
package com.galrelor.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import com.galrelor.connect.common.utilities.ViewUtil

class PagingGradientDrawableWrapper : Drawable() {
    private var gradient: Drawable = ViewUtil.FULL_GRADIENT_DRAWABLE
    private var screenPositions: FloatArray = ViewUtil.GRADIENT_POSITIONS_FULL
    private var numberOfScreens: Int = 1
    private var screenSize = 0f
    private var paddingSize = 0f
    private var curPosition = 0
    private var curPositionOffset: Float = 0.0f

    fun setGradient(srcGradient: Drawable, normalizedScreenPositions: FloatArray) {
        gradient = srcGradient
        screenPositions = normalizedScreenPositions
        numberOfScreens = normalizedScreenPositions.size / 2
        setPageSize(bounds.width(), bounds.height())
        invalidateSelf()
    }

    fun setPosition(screenPosition: Int = 0, screenOffset: Float = 0.0f) {
        // Redraws only when the page or offset changes.
        if (screenPosition != curPosition || screenOffset != curPositionOffset) {
            curPosition = screenPosition
            curPositionOffset = screenOffset
            invalidateSelf()
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        bounds.apply {
            setPageSize(width(), height())
        }
    }

    private fun setPageSize(w: Int, h: Int) {
        screenSize = w.toFloat()
        // With a single screen, there is no padding and the gradient fills the bounds.
        if (screenPositions.size > 2) {
            // Gap between the first screen's end and the second's start, scaled relative to the
            // first screen's end position; e.g. positions 0, 0.3, 0.35, 0.65, 0.7, 1 at 1080 px
            // give padding 180 and a 3600 px gradient.
            val screenWidthRatio = screenPositions[2] - screenPositions[1]
            paddingSize = screenWidthRatio / screenPositions[1] * screenSize
            gradient.setBounds(
                0, 0,
                (screenSize * numberOfScreens + (paddingSize * (numberOfScreens - 1))).toInt(),
                h
            )
        } else {
            paddingSize = 0f
            gradient.setBounds(0, 0, w, h)
        }
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        // The shift is (screenSize + paddingSize) × (curPosition + curPositionOffset); page 1 at
        // offset 0.5 with 1080 and 180 moves 1890 px.
        canvas.translate(
            -(curPosition * screenSize
                    + (paddingSize * curPosition)
                    + (screenSize + paddingSize) * (curPositionOffset)), 0f
        )
        gradient.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        gradient.alpha = alpha
    }

    override fun getOpacity(): Int = gradient.opacity

    override fun setColorFilter(colorFilter: ColorFilter?) {
        gradient.colorFilter = colorFilter
    }
}
