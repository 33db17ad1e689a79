/*
 * Turns a RoomLayoutViewState into a grid of spot circles and maps taps back to spots. render
 * stores the state and the click callback, then invalidates. onDraw and onTouchEvent both work out
 * the same cell size from that stored state, so a tap finds the spot drawn under it at any zoom.
 * Until render gets a non-null state, nothing is drawn and touches are not consumed.
 */
package com.galrelor.pickaspot.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.galrelor.android.pas.R
import com.galrelor.pickaspot.domain.Spot
import kotlin.math.min

/**
 * Draws the room's spots on its grid (columns and rows count from 1), scaled by the state's zoom,
 * each label shrunk to fit its spot. Free spots take the brand colour, taken ones grey, the
 * selected one dark; spots outside the selected group are faded.
 */
class RoomLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var state: RoomLayoutViewState? = null
    private var onSpotClick: ((Spot) -> Unit)? = null
    private val spotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val freeColor = ContextCompat.getColor(context, R.color.brand_text_color)
    private val selectedColor = ContextCompat.getColor(context, R.color.dark_gray)

    fun render(state: RoomLayoutViewState?, onSpotClick: (Spot) -> Unit) {
        this.state = state
        this.onSpotClick = onSpotClick
        invalidate()
    }

    private fun cellSize(state: RoomLayoutViewState): Float {
        val layout = state.roomLayout
        val columns = maxOf(layout.columns, layout.spots.maxOfOrNull { it.column } ?: 0)
        val rows = maxOf(layout.rows, layout.spots.maxOfOrNull { it.row } ?: 0)
        // The cell is square and fits the tighter axis, then zoom scales it. For example, 1000 by
        // 600 px over 10 columns and 4 rows gives min(100, 150) = 100, and zoom 1.5 makes it 150.
        return min(width.toFloat() / columns, height.toFloat() / rows) * state.zoom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val state = state ?: return
        val cell = cellSize(state)
        // The cell is 0 before layout, while width or height is still 0, so nothing is drawn then.
        if (cell <= 0f) return
        state.roomLayout.spots.forEach { spot ->
            labelPaint.textSize = cell / 3
            // Text width grows in step with size, so this makes the label 70% of the cell, capped
            // at cell/3. At cell 90, a label 90 px wide at size 30 drops to 21. An empty label
            // measures 0, the quotient is infinite and the size stays cell/3.
            labelPaint.textSize = min(cell / 3, labelPaint.textSize * cell * 0.7f / labelPaint.measureText(spot.label))
            spotPaint.color = when {
                spot.id == state.selectedSpotId -> selectedColor
                spot.available -> freeColor
                else -> Color.LTGRAY
            }
            // Alpha is set after the colour because setting the colour also replaces the paint's
            // alpha.
            spotPaint.alpha = if (state.selectedGroupName == null || spot.groupName == state.selectedGroupName) 255 else 60
            val cx = (spot.column - 0.5f) * cell
            val cy = (spot.row - 0.5f) * cell
            canvas.drawCircle(cx, cy, cell * 0.4f, spotPaint)
            canvas.drawText(spot.label, cx, cy - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val state = state ?: return false
        // Consuming the down event is what lets the view receive the matching up event.
        if (event.action == MotionEvent.ACTION_DOWN) return true
        if (event.action != MotionEvent.ACTION_UP) return false
        val cell = cellSize(state)
        if (cell <= 0f) return false
        // Truncating undoes the drawing offset: x = 250 at cell 100 gives column 3, whose circle
        // is centred there. Any point in the cell's square counts, not only points inside the
        // circle.
        val column = (event.x / cell).toInt() + 1
        val row = (event.y / cell).toInt() + 1
        state.roomLayout.spots.firstOrNull { it.column == column && it.row == row }?.let {
            onSpotClick?.invoke(it)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
