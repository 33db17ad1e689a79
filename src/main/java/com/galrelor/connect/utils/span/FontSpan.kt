/*
 * Span that sets the given typeface on the paint both when text is measured and when it is drawn,
 * so laid-out widths match what is rendered.
 */
package com.galrelor.connect.utils.span

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontSpan(private val font: Typeface) : MetricAffectingSpan() {
    override fun updateMeasureState(p: TextPaint) {
        applyTypeface(p)
    }

    override fun updateDrawState(tp: TextPaint) {
        applyTypeface(tp)
    }

    private fun applyTypeface(paint: Paint) {
        paint.typeface = font
    }
}
