/*
 * Clips everything the layout draws, including its children, to a rounded rectangle the size of
 * the view. The init block runs after the superclass constructor and before the constructor body,
 * so radiusPx is first 3 dp converted to pixels and then replaced by the XML cornerRadius
 * attribute when one is given. The clip path is built only in onSizeChanged, so a later change to
 * radiusPx has no effect until the size changes.
 */
package com.galrelor.views.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

import com.galrelor.android.views.layout.MBLinearLayoutCompat
import com.galrelor.connect.R

class RoundedCornerLinearLayout : MBLinearLayoutCompat {
    var radiusPx: Float = 0.toFloat()
    private val path: Path = Path()

    @JvmOverloads
    constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val array = context?.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedCornerLinearLayout, defStyleAttr, defStyleAttr
        )
        // The current value is passed as the fallback, so a missing attribute or a null context
        // keeps the default radius.
        radiusPx = array?.getDimension(
            R.styleable.RoundedCornerLinearLayout_cornerRadius,
            radiusPx
        ) ?: radiusPx
        array?.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        path.addRoundRect(rect, radiusPx, radiusPx, Path.Direction.CW)
        path.close()
    }

    /**
     * save and restore keep the clip from applying to anything drawn on the canvas after this
     * view.
     */
    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }

    init {
        radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_CORNER_RADIUS_DP.toFloat(), resources.displayMetrics
        )
    }

    companion object {
        const val DEFAULT_CORNER_RADIUS_DP: Int = 3
    }
}
