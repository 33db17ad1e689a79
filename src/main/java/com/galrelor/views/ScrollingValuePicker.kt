package com.galrelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getColorControlNormal
import com.galrelor.connect.databinding.ViewScrollingValuePickerBinding
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.views.custom.PickerLayoutManager
import kotlin.math.roundToInt

/**
 * A horizontally scrolling wheel of selectable values.
 *
 * Renders a list of [CharSequence] in a horizontally scrolling RecyclerView.  The alpha of the individual values
 * changes with their position relative to the center of the visible view.
 *
 * When set the visible values in the [values] property will be centered on whatever value is set in [selectedPosition].  The
 * [values] list in this case should NOT have any padding values added.
 */
class ScrollingValuePicker
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Index selected and scrolled to until a caller or a user scroll changes it.
         */
        private const val DEFAULT_POSITION = 4
    }

    private lateinit var binding: ViewScrollingValuePickerBinding
    private var onValueSelected: TaskCallback<Int>? = null

    internal val distanceAdapter = ScrollingValueAdapter()

    var selectedPosition = DEFAULT_POSITION

    /**
     * Sets the list of values to display, scrolling to [selectedPosition].
     */
    var values: List<CharSequence>? = null
        set(value) {
            // Each assignment adds a fresh pair of one-shot listeners; the data reaches the
            // adapter only on the next global layout.
            field = value
            // need to wait for the view to get measured to give it a good left/right padding value
            // so it can fully center the values
            binding.scrollingList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // wait until it has some valid sizes
                    val list = binding.scrollingList
                    if (list.measuredWidth > 0 && list.measuredHeight > 0) {
                        // Half-width padding on both sides lets the first and last items scroll to
                        // the center. For example, a 1000px list gets 500px on each side.
                        list.viewTreeObserver.removeOnPreDrawListener(this)
                        list.setPadding(list.measuredWidth / 2, 0, list.measuredWidth / 2, 0)
                    }
                    // Returning true lets this frame draw even while the size is still unknown.
                    return true
                }
            })
            // after the view is fully "laid out" populate the adapter and scroll until the selected value is centered
            binding.scrollingList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so later layouts don't reload the data or undo the user's
                    // scroll.
                    binding.scrollingList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    distanceAdapter.data = value
                    distanceAdapter.notifyDataSetChanged()
                    // The scroll runs only after the data is set, because the target position must
                    // exist in the adapter.
                    resetScrollState()
                }
            })
        }

    init {
        val binding = ViewScrollingValuePickerBinding.inflate(LayoutInflater.from(getContext()), this, true)
        this.binding = binding

        // set up a horizontal layout without scaling that fades items by their distance to the center
        // and reports the item it stops on as the selection
        val layoutManager = binding.scrollingList.run {
            PickerLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
                setScaleDownBy(0f)
                setChangeAlpha(true)
                // Called when scrolling stops; the stored position is what resetScrollState
                // scrolls back to.
                setOnScrollStopListener { selected ->
                    selectedPosition = selected
                    onValueSelected?.onTaskComplete(selected)
                }
            }
        }

        binding.scrollingList.run {
            this.layoutManager = layoutManager

            addItemDecoration(TickedUnderlineItemDecoration(context))

            // the attached snap helper makes sure that scrolling lands exactly on an item
            LinearSnapHelper().attachToRecyclerView(this)
            adapter = distanceAdapter
        }
    }

    /**
     * Sets a callback to execute when the user has selected a value.
     */
    fun setOnValueSelected(cb: TaskCallback<Int>?) {
        onValueSelected = cb
    }

    fun getOnValueSelected(): TaskCallback<Int>? = onValueSelected

    /**
     * Scrolls to the currently set selection.
     */
    internal fun resetScrollState() {
        val layoutManager = binding.scrollingList.layoutManager as LinearLayoutManager
        // The offset is measured from the padded start, which is the list center. Shifting back by
        // half an item centers it: with 500px padding and 100px items, the item spans 450–550.
        layoutManager.scrollToPositionWithOffset(selectedPosition, -resources.getDimensionPixelSize(R.dimen.view_scrolling_value_picker_item_width) / 2)
    }

    /**
     * Renders each value in a [TextView]
     */
    class ScrollingValueAdapter : RecyclerView.Adapter<SimpleViewHolder>() {

        var data: List<CharSequence>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The view type is the layout resource id, so it can be inflated directly.
            return SimpleViewHolder(inflater.inflate(viewType, parent, false))
        }

        override fun getItemCount(): Int = data?.size ?: 0

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            (holder.itemView as TextView).text = data?.get(position)
        }

        /**
         * The item layout's root must be a TextView, because onBindViewHolder casts itemView to
         * TextView.
         */
        override fun getItemViewType(position: Int): Int = R.layout.view_scrolling_value_picker_item
    }

    /**
     * Draws a "ticked" line underneath the given item views.
     *
     * The line spans the visible items with a tick at the center of each item.
     *
     * A thick vertical line is drawn in the center of the view to indicate which item is selected.
     */
    class TickedUnderlineItemDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {

        companion object {
            /** the width of the underline in pixels */
            private const val LINE_WIDTH_PX = 1f

            /** the height of the ticks along the underline in dp */
            private const val TICK_HEIGHT_DP = 6f

            /** the width of the vertical indicator lines in dp */
            private const val INDICATOR_WIDTH_DP = 3f

            /** the height of the vertical indicator lines in dp */
            private const val INDICATOR_HEIGHT_DP = 20f
        }

        // avoid extra garbage allocations
        private val childBounds = Rect()
        private val lineWidth: Float
        private val tickHeight: Float
        private val indicatorWidth: Float
        private val indicatorHeight: Float
        private val underline: Path
        private val paint: Paint

        init {
            lineWidth = LINE_WIDTH_PX
            tickHeight = ViewUtils.dpToPx(TICK_HEIGHT_DP, context)
            indicatorWidth = ViewUtils.dpToPx(INDICATOR_WIDTH_DP, context)
            indicatorHeight = ViewUtils.dpToPx(INDICATOR_HEIGHT_DP, context)
            underline = Path()
            paint = Paint().apply {
                color = context.getColorControlNormal().defaultColor
                style = Paint.Style.STROKE
                isAntiAlias = true
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager: RecyclerView.LayoutManager = parent.layoutManager ?: return
            val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return
            // The saved count is restored at the end, which drops the clip added below.
            val save = canvas.save()
            val clipTop: Int
            val clipBottom: Int
            // With clipToPadding off, the full height is used, so the indicator and underline may
            // draw into the padding.
            if (parent.clipToPadding) {
                clipTop = parent.paddingTop
                clipBottom = parent.height - parent.paddingBottom
                // restrict the axis we're drawing over
                canvas.clipRect(parent.paddingLeft, clipTop, parent.width - parent.paddingRight, clipBottom)
            } else {
                clipTop = 0
                clipBottom = parent.height
            }

            // draw a slim vertical line in the center of the recycler view
            paint.strokeWidth = indicatorWidth
            val centerX = (parent.width / 2).toFloat()
            // The indicator rises indicatorHeight from the bottom edge at the fixed center,
            // regardless of scrolling.
            canvas.drawLine(centerX, clipBottom.toFloat(), centerX, clipBottom - indicatorHeight, paint)

            // draw at the center of the indicator height at the bottom of the ticks
            val clipCenter = clipBottom - (indicatorHeight / 2f)
            paint.strokeWidth = lineWidth

            // a path to avoid some drawing API calls for each tick
            underline.rewind()
            val tickTop = clipCenter - tickHeight

            // NOTE: this may lie if there are header views somehow
            val adapterItemCount = adapter.itemCount
            // This loop covers only attached children, so the underline spans the visible items
            // and not the whole list.
            val lastVisiblePosition = parent.childCount - 1
            for (pos in 0..lastVisiblePosition) {
                val child: View = parent.getChildAt(pos)
                layoutManager.getDecoratedBoundsWithMargins(child, childBounds)

                // Adding translationX keeps the ticks aligned with items that are being animated
                // or shifted.
                val rightX = (childBounds.right + child.translationX.roundToInt()).toFloat()
                val leftX = (childBounds.left + child.translationX.roundToInt()).toFloat()
                // The tick is half the child's width back from its decorated right edge.
                val tickX = rightX - (child.width / 2f)

                // draw a tick at the center of each child
                canvas.drawLine(tickX, clipCenter, tickX, tickTop, paint)

                // move the path pointer to the first visible child's starting x
                if (pos == 0) {
                    val adapterPosition = parent.getChildViewHolder(child).adapterPosition
                    // the first item's line starts at its tick
                    underline.moveTo(if (adapterPosition == 0) tickX - (lineWidth / 2f) else leftX, clipCenter)
                }

                // draw a path to the ending x of the last visible child
                if (pos == lastVisiblePosition) {
                    val adapterPosition = parent.getChildViewHolder(child).adapterPosition
                    // the last item's line ends at its tick
                    underline.lineTo(if (adapterPosition == adapterItemCount - 1) tickX + (lineWidth / 2f) else rightX, clipCenter)
                }
            }

            // apply the previously calculated polyline
            canvas.drawPath(underline, paint)
            canvas.restoreToCount(save)
        }

    }
}
