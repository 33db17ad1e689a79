/*
 * Draws text over a rounded pill background sized from the paint's text height. getSize caches the
 * radius, baseline offset and width in fields that draw then reads, so draw relies on getSize
 * having run first.
 */
package com.galrelor.connect.common.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

class PillSpan(private val bgColor: Int, private val pillPadding: Float) : ReplacementSpan() {
    private val rect = Rect()
    private val rectf = RectF()
    private var width = 0
    private var yOffset = 0f
    private var radius = 0f

    companion object {
        const val MAX_SIZE_TEXT = "Gg"
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getTextBounds(MAX_SIZE_TEXT, 0, 2, rect)
            radius = rect.height() / 2 + pillPadding
            yOffset = (rect.height() - paint.descent()) / 2f
            fm.top = -radius.toInt()
            fm.bottom = radius.toInt()
        }
        // Example: sample height 20, padding 4 and text 50 px wide give radius 14 and width 50 +
        // 20 + 8 = 78, leaving 14 px on each side of the text, which is drawn at x + radius.
        width = Math.round(paint.measureText(text, start, end)) + rect.height() + pillPadding.toInt() * 2
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Store current color so we can reset it later
        val currentColor = paint.color
        // draw rounded rect
        paint.color = bgColor
        // Sets the pill's left, top, right and bottom around baseline y.
        rectf[x, y.toFloat() - radius, width + x] = y.toFloat() + radius
        canvas.drawRoundRect(rectf, radius, radius, paint)
        // set text color and draw text
        paint.color = currentColor
        canvas.drawText(text, start, end, x + radius, y.toFloat() + yOffset, paint)
    }

}
