/*
 * Draws each visible line set of a chart library view with an optional horizontal gradient on its
 * stroke. For each set, onDrawChart configures the paints held by Style, builds a straight or
 * smoothed path, fills the area under it when asked, then strokes the line and draws the points
 * over it. Style's paints exist only between onAttachedToWindow and onDetachedFromWindow, and the
 * drawing code dereferences them with !!, so drawing depends on attach having happened first. One
 * paint object is reused for every set and point, so every property that can differ is set again
 * each time.
 */
package com.galrelor.views.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet

import androidx.annotation.ColorInt

import com.db.chart.model.ChartSet
import com.db.chart.model.LineSet
import com.db.chart.model.Point
import com.db.chart.util.Tools
import com.db.chart.view.LineChartView

class GradientLineChartView : LineChartView {

    /**
     * Null until setLineGradientColor is called; once set, the same gradient is applied to the
     * line stroke of every set.
     */
    private var lineGradient: Pair<Int, Int>? = null;

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    /**
     * Only stores the colors and does not trigger a redraw itself; they take effect the next time
     * onDrawChart runs.
     */
    fun setLineGradientColor(@ColorInt gradientStart: Int, @ColorInt gradientEnd: Int) {
        lineGradient = gradientStart to gradientEnd;
    }

    companion object {
        /**
         * Fraction of the distance between an entry's two neighbours used to offset the Bézier
         * control points in createSmoothLinePath; a larger value gives rounder curves.
         */
        private const val SMOOTH_FACTOR = 0.15f // Controls line smoothness of chart
        /**
         * Scales set.alpha to the 0..255 range of Paint alpha; for example 0.5 * 255 = 127.5,
         * which toInt truncates to 127.
         */
        private const val FULL_ALPHA = 255
    }

    private val chartStyle: Style = Style()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        chartStyle.init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        chartStyle.clean()
    }

    override fun onDrawChart(canvas: Canvas, data: ArrayList<ChartSet>) {

        for (i in data.indices) {
            // Every set must be a LineSet; any other ChartSet makes this cast throw
            // ClassCastException.
            val set: LineSet = data[i] as LineSet
            var path: Path
            var background: Path

            if (set.isVisible) {

                // Set style
                chartStyle.mLinePaint!!.color = set.color
                // The gradient runs from x = 0 to the canvas width, so a point's color depends on
                // its x position on the canvas, not on its position within the set.
                lineGradient?.let { (startColor, endColor) ->
                    chartStyle.mLinePaint!!.shader = LinearGradient(
                        /*x0 =*/ 0f, /*y0 =*/ 0f, /*x1 =*/ canvas.width.toFloat(), /*y1 =*/ 0f,
                        /*color0 =*/ startColor, /*color1 =*/ endColor,
                        /*tileMode =*/ Shader.TileMode.MIRROR
                    )
                }
                // Set on every pass because the same paint is shared by all sets.
                chartStyle.mLinePaint!!.strokeWidth = set.thickness
                applyShadow(
                    chartStyle.mLinePaint!!,
                    set.alpha,
                    set.shadowDx,
                    set.shadowDy,
                    set.shadowRadius,
                    set.shadowColor
                )
                // The path effect is cleared for undashed sets so that a dash from an earlier set
                // does not carry over on the shared paint.
                if (set.isDashed) chartStyle.mLinePaint!!.pathEffect =
                    DashPathEffect(set.dashedIntervals, set.dashedPhase)
                else chartStyle.mLinePaint!!.pathEffect = null
                // Create path
                if (!set.isSmooth) path = createLinePath(set)
                else path = createSmoothLinePath(set)
                // Draw background
                if (set.hasFill() || set.hasGradientFill()) {
                    // A copy is passed because createBackgroundPath appends closing edges to its
                    // path; without the copy, the stroked line would include those edges.
                    background = createBackgroundPath(Path(path), set)
                    // createBackgroundPath configures mFillPaint, and it runs while the arguments
                    // are evaluated, so the paint is ready before drawPath uses it.
                    canvas.drawPath(background, chartStyle.mFillPaint!!)
                }
                // Draw line
                canvas.drawPath(path, chartStyle.mLinePaint!!)
                // Draw points
                drawPoints(canvas, set)
            }
        }
    }

    /**
     * Only entries in the half-open range from begin to end are drawn, the same range the paths
     * use.
     */
    private fun drawPoints(canvas: Canvas, set: LineSet) {
        for (i in set.begin until set.end) {
            val point: Point = set.getEntry(i) as Point
            if (point.isVisible) {
                // Set style
                chartStyle.mDotsPaint!!.color = point.color
                // Alpha is set after color because setting a Paint's color also replaces its
                // alpha.
                chartStyle.mDotsPaint!!.alpha = (set.alpha * FULL_ALPHA).toInt()
                applyShadow(
                    chartStyle.mDotsPaint!!,
                    set.alpha,
                    point.shadowDx,
                    point.shadowDy,
                    point.shadowRadius,
                    point.shadowColor
                )
                // Fill
                canvas.drawCircle(
                    point.x,
                    point.y,
                    point.radius,
                    chartStyle.mDotsPaint!!
                )
                // Stroke
                if (point.hasStroke()) {
                    // The outline is drawn at the same radius as the fill, on top of it.
                    chartStyle.mDotsStrokePaint!!.strokeWidth = point.strokeThickness
                    chartStyle.mDotsStrokePaint!!.color = point.strokeColor
                    chartStyle.mDotsStrokePaint!!.alpha = (set.alpha * FULL_ALPHA).toInt()
                    applyShadow(
                        chartStyle.mDotsStrokePaint!!,
                        set.alpha,
                        point.shadowDx,
                        point.shadowDy,
                        point.shadowRadius,
                        point.shadowColor
                    )
                    canvas.drawCircle(
                        point.x,
                        point.y,
                        point.radius,
                        chartStyle.mDotsStrokePaint!!
                    )
                }
                // The drawable is centred on the point by offsetting by half its bitmap size; for
                // example a 24 px bitmap at x = 100 is drawn from x = 88.
                if (point.drawable != null) {
                    // Draw drawable
                    val bitmap = Tools.drawableToBitmap(point.drawable)
                    canvas.drawBitmap(
                        bitmap,
                        point.x - bitmap.width / 2,
                        point.y - bitmap.height / 2,
                        chartStyle.mDotsPaint
                    )
                }
            }
        }
    }

    /**
     * Moves to the first entry in the range and draws straight segments to each later one; an
     * empty range returns an empty path.
     */
    private fun createLinePath(set: LineSet): Path {
        val path = Path()
        for (i in set.begin until set.end) {
            if (i == set.begin) path.moveTo(set.getEntry(i).x, set.getEntry(i).y)
            else path.lineTo(set.getEntry(i).x, set.getEntry(i).y)
        }
        return path
    }

    /**
     * For each pair of neighbouring entries, adds a cubic curve whose control points follow the
     * direction of the outer neighbours. For example, with x0..x3 at 0, 10, 20 and 30, cp1x = 10 +
     * 0.15 * 20 = 13 and cp2x = 20 - 0.15 * 20 = 17. The first moveTo needs at least one entry.
     */
    private fun createSmoothLinePath(set: LineSet): Path {
        val path = Path()
        path.moveTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y)
        for (i in set.begin until set.end - 1) {
            val x1: Float = set.getEntry(i).x
            val y1: Float = set.getEntry(i).y
            val x2: Float = set.getEntry(i + 1).x
            val y2: Float = set.getEntry(i + 1).y
            // At the ends the missing neighbour is clamped to an existing index; for example index
            // -1 becomes 0, which reuses the current entry.
            val x0: Float = set.getEntry(clampIndex(set.size(), i - 1)).x
            val y0: Float = set.getEntry(clampIndex(set.size(), i - 1)).y
            val x3: Float = set.getEntry(clampIndex(set.size(), i + 2)).x
            val y3: Float = set.getEntry(clampIndex(set.size(), i + 2)).y
            val cp1x = x1 + SMOOTH_FACTOR * (x2 - x0)
            val cp1y = y1 + SMOOTH_FACTOR * (y2 - y0)
            val cp2x = x2 - SMOOTH_FACTOR * (x3 - x1)
            val cp2y = y2 - SMOOTH_FACTOR * (y3 - y1)
            path.cubicTo(cp1x, cp1y, cp2x, cp2y, x2, y2)
        }
        return path
    }

    /**
     * Generate the background fill path
     */
    private fun createBackgroundPath(path: Path, set: LineSet): Path {
        // The fill color is applied only for a solid fill, but the set's alpha is applied in both
        // cases.
        if (set.hasFill()) chartStyle.mFillPaint!!.color = set.fillColor
        chartStyle.mFillPaint!!.alpha = (set.alpha * FULL_ALPHA).toInt()
        // The gradient runs vertically from the top to the bottom of the inner chart area;
        // otherwise the shader is cleared so a gradient from an earlier set does not stay on the
        // shared paint.
        if (set.hasGradientFill()) chartStyle.mFillPaint!!.setShader(
            LinearGradient(
                super.getInnerChartLeft(), super.getInnerChartTop(),
                super.getInnerChartLeft(), super.getInnerChartBottom(),
                set.gradientColors, set.gradientPositions,
                Shader.TileMode.MIRROR
            )
        )
        else chartStyle.mFillPaint!!.shader = null
        // Closes the area under the line by going down from the last entry to the inner chart
        // bottom, across to the first entry's x, and back up.
        path.lineTo(set.getEntry(set.end - 1).x, super.getInnerChartBottom())
        path.lineTo(set.getEntry(set.begin).x, super.getInnerChartBottom())
        path.close()
        return path
    }

    /**
     * Keeps the index within 0..setSize-1; for example, with size 5, index 6 becomes 4 and index
     * -1 becomes 0.
     */
    private fun clampIndex(setSize: Int, index: Int): Int {
        return if (index > setSize - 1) setSize - 1 else if (index < 0) 0 else index
    }

    /**
     * Chart style
     */
    inner class Style {
        var mDotsPaint: Paint? = null
        var mDotsStrokePaint: Paint? = null
        var mLinePaint: Paint? = null
        var mFillPaint: Paint? = null
        /**
         * Must run before onDrawChart; it creates every paint that drawing dereferences.
         */
        fun init() {
            mDotsPaint = Paint()
            mDotsPaint?.style = Paint.Style.FILL_AND_STROKE
            mDotsPaint?.isAntiAlias = true
            mDotsStrokePaint = Paint()
            mDotsStrokePaint?.style = Paint.Style.STROKE
            mDotsStrokePaint?.isAntiAlias = true
            mLinePaint = Paint()
            mLinePaint?.style = Paint.Style.STROKE
            mLinePaint?.isAntiAlias = true
            mFillPaint = Paint()
            mFillPaint?.style = Paint.Style.FILL
        }

        /**
         * Clears the line, fill and dot paints; init on the next attach creates all of them again.
         */
        fun clean() {
            mLinePaint = null
            mFillPaint = null
            mDotsPaint = null
        }
    }

}
