package com.galrelor.views.dates

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewDayCellBinding
import com.galrelor.connect.utils.TimeUtils
import java.util.Calendar

/**
 * Day cell with a short weekday label and a date. Activation swaps the date's background for a
 * scheme-specific drawable and restores the original on deactivation.
 */
class DayCellView(context: Context, val colorScheme: ColorScheme) : FrameLayout(context) {

    enum class ColorScheme {
        ORANGE, PINK, DARK
    }

    var binding: ViewDayCellBinding
    private val defaultBackground : Drawable?

    private val activeBackground : Drawable?


    var date: Calendar = Calendar.getInstance()
        set(value) {
            // A copy is stored so later changes to the caller's Calendar do not shift this cell's
            // date.
            field = value.clone() as Calendar
            binding.dayCellDayShort.text = TimeUtils.getDayOfWeekChar(value)
            binding.dayCellDate.text = TimeUtils.CHAR_DATE_FORMAT.format(value)
        }

    init {
        val inflater = LayoutInflater.from(context)

        // ORANGE and PINK share one layout; only DARK inflates its own.
        val layoutResource = when (colorScheme) {
            ColorScheme.DARK -> R.layout.view_dark_day_cell
            else -> R.layout.view_day_cell
        }

        inflater.inflate(layoutResource, this, true)

        // With attachToRoot true, the inflated root becomes this FrameLayout's only child. Both
        // layouts must therefore carry the ids ViewDayCellBinding expects.
        binding = ViewDayCellBinding.bind(getChildAt(0))

        binding.dayCellDayShort.setTextColor(ContextCompat.getColorStateList(context,
            when(colorScheme) {
                ColorScheme.DARK -> R.color.white_primary_inverse_selector
                ColorScheme.ORANGE -> R.color.brand_active_with_inactive_selector
                ColorScheme.PINK -> R.color.pink_with_inactive_selector
            }))

        // Save the default background, and set the active background based on the color scheme
        defaultBackground = binding.dayCellDate.background
        // This runs after defaultBackground has been captured from the inflated layout, so
        // setActivated(false) can always restore it.
        activeBackground = when(colorScheme) {
            ColorScheme.DARK -> ContextCompat.getDrawable(context, R.drawable.dark_day_cell_date_circle_today_selector)
            ColorScheme.ORANGE -> ContextCompat.getDrawable(context, R.drawable.day_cell_date_circle_today_selector)
            ColorScheme.PINK -> ContextCompat.getDrawable(context, R.drawable.pink_day_cell_date_circle_today_selector)
        }

    }

    /**
     * This method does nothing, we need to keep it around for a bit in case we decide to show this information
     * in the future.
     */

    @Deprecated(
        "designs no longer show a difference when selected a date that is today vs any other",
    )
    fun setToday(isToday: Boolean) {
    }

    /**
     * The Month labels are no longer showing on the designs, however we can leave this here for a bit in case they
     * come back. We do not need any of the logic that is attached to this.
     */
    @Deprecated(
        message =
            "month does not currently show in designs. Keeping for a bit to ensure we don't\n" +
            "      delete the logic right when it comes back into the designs.",
    )
    fun showMonth(show: Boolean) {
    }



    /**
     * Swaps the date background and propagates activation to the children so their selectors
     * follow.
     */
    override fun setActivated(active: Boolean) {

        MBLog.i(TAG, "${if (active) "A" else "Dea"}ctivating ${date.time}")
        super.setActivated(active)

        // In the dark color scheme the text is not activated.
        binding.dayCellDayShort.isActivated = active && colorScheme != ColorScheme.DARK
        binding.dayCellDate.background = if (active) activeBackground else defaultBackground
        binding.dayCellDate.isActivated = active
    }

    /**
     * The children's enabled state is what their color state lists read, so it is mirrored from
     * the parent.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.dayCellDayShort.isEnabled = enabled
        binding.dayCellDate.isEnabled = enabled
    }

    companion object {
        private const val TAG = "DayCellView"
    }
}
