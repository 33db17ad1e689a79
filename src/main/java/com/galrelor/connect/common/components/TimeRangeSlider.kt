/*
 * Wraps a two-thumb range slider spanning 8 to 47 and keeps a text label, a start floor and two
 * callbacks in step with it. Construction inflates the layout and configures the slider once.
 * After that, every value change passes through one listener. That listener either pushes the
 * start back up to sliderMinimumValue, or it updates the label and notifies onRangeChanged and
 * rangeSelectedListener. The public setters compute clamped start and end values, lifting the
 * start to the current time value when selectedDate is today, and then move the thumbs through
 * setTimeRangeValue. Selections become Calendar pairs by adding the slider values to the chosen
 * date.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.cloneCastAddTimeSteps
import com.galrelor.connect.common.utilities.convertTimeIntoTwelveHourFormat
import com.galrelor.connect.common.utilities.getDefaultSearchDate
import com.galrelor.connect.common.utilities.getCurrentTimeRangeFloatValue
import com.galrelor.connect.common.utilities.getSelectedMaxRange
import com.galrelor.connect.common.utilities.getSelectedMinRange
import com.galrelor.connect.common.utilities.isToday
import com.galrelor.connect.databinding.ViewTimeRangeSliderBinding
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.domain.explore.TimePeriod
import android.widget.FrameLayout
import java.util.Calendar

class TimeRangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private var selectedDate: Calendar? = null
) : FrameLayout(context, attrs) {

    private val binding =
        ViewTimeRangeSliderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Floor for the start thumb, enforced by the change listener; it begins at the slider's lower
     * bound and only setMinimumStartValue changes it.
     */
    private var sliderMinimumValue = 8.0F
    /**
     * Receives fromUser on each accepted change, so callers can tell user drags from programmatic
     * moves.
     */
    var onRangeChanged: ((Boolean) -> Unit)? = null
    var rangeSelectedListener: ((Pair<Calendar, Calendar>) -> Unit)? = null

    init {
        setUpInitialData()
    }

    private fun setUpInitialData() {
        binding.rangeSeekBar.apply {
            valueFrom = 8.0F
            valueTo = 47.0F
            // Keeps the thumbs at least 1 apart, so start and end can never hold the same value.
            setMinSeparationValue(SLIDER_MINIMUM_SEPARATION_VALUE)
            // The label is filled here from the resulting thumb values because the change listener
            // is only added afterwards and does not see this first set.
            setTimeRangeValue(getSelectedMinRange(), getSelectedMaxRange())
            val startValue = values[0]
            val endValue = values[1]
            updateSelectedTimeRangeText(startValue, endValue)
            setLabelFormatter {
                convertTimeIntoTwelveHourFormat(it)
            }

            // Programmatic moves from the public setters also arrive here, not only user drags.
            addOnChangeListener { slider, _, fromUser ->
                // Check if the start point of this slider is less than the wanted value.
                // If so, set the values as minimum.
                if (slider.values[0] < sliderMinimumValue) {
                    slider.values[0] = sliderMinimumValue
                    // In this branch the label and both callbacks are left alone; for example,
                    // with a floor of 12, a drag to 10 is put back to 12.
                    setTimeRangeValue(sliderMinimumValue, slider.values[1])
                } else {
                    // onRangeChanged fires before the label update and before
                    // rangeSelectedListener gets the new Calendar pair.
                    onRangeChanged?.invoke(fromUser)
                    updateSelectedTimeRangeText(
                        slider.values[0],
                        slider.values[1]
                    )
                    rangeSelectedListener?.invoke(getSelectedRangePair())
                }
            }
        }
    }

    private fun updateSelectedTimeRangeText(startTime: Float, endTime: Float) {
        binding.tvSelectedRange.text =
            String.format(
                resources.getString(R.string.text_selected_time_range),
                convertTimeIntoTwelveHourFormat(startTime),
                convertTimeIntoTwelveHourFormat(endTime)
            )
    }

    private fun getSelectedRangePair(): Pair<Calendar, Calendar> {
        // Without a constructor date, getDefaultSearchDate is used; otherwise the stored
        // selectedDate object itself goes to CalendarUtils.setToMidnight.
        val date = selectedDate ?: getDefaultSearchDate()
        CalendarUtils.setToMidnight(date)
        // Thumb values are truncated with toLong before being added, so any fractional part is
        // dropped.
        return date.cloneCastAddTimeSteps(binding.rangeSeekBar.values[0].toLong()) to
            date.cloneCastAddTimeSteps(binding.rangeSeekBar.values[1].toLong())
    }

    fun updateTimeRangeOnTimePeriodSelection(startRange: Float, endRange: Float) {
        // For today, the start is lifted to the current time value once that value reaches
        // startRange; with a current value of 20, a request of 16..30 becomes 20..30, while 24..30
        // is kept.
        if (selectedDate.isToday() && getCurrentTimeRangeFloatValue() >= startRange) {
            setTimeRangeValue(getCurrentTimeRangeFloatValue(), endRange)
        } else {
            setTimeRangeValue(startRange, endRange)
        }
    }

    fun getDataForPendoEvent(
        timePeriodList: List<TimePeriod>
    ): Triple<String, String, String?> {
        // When nothing is selected, indexOfFirst gives -1, which becomes null, so the Triple's
        // third element is null.
        val selectedPosition = timePeriodList.indexOfFirst { it.isSelected }.takeIf { it != -1 }
        val selectedTimePeriod = selectedPosition?.let {
            resources.getString(timePeriodList[it].timeRangeTextResource)
        }
        val startTimePeriod = convertTimeIntoTwelveHourFormat(binding.rangeSeekBar.values[0])
        val endTimePeriod = convertTimeIntoTwelveHourFormat(binding.rangeSeekBar.values[1])
        return Triple(startTimePeriod, endTimePeriod, selectedTimePeriod)
    }

    private fun setTimeRangeValue(startValue: Float, endValue: Float) {
        binding.rangeSeekBar.setValues(startValue, endValue)
    }

    fun setStartAndEndRangeValues(startRange: Float, endRange: Float) {
        // Acts as a maximum: the start is never below getSelectedMinRange.
        val minimumSliderStartValue = if (startRange >= getSelectedMinRange()) {
            startRange
        } else {
            getSelectedMinRange()
        }
        val startValue =
            if (selectedDate.isToday() && getCurrentTimeRangeFloatValue() >= minimumSliderStartValue) {
                getCurrentTimeRangeFloatValue()
            } else {
                minimumSliderStartValue
            }
        // endRange is used only when the start has reached getSelectedMaxRange; otherwise the end
        // is always getSelectedMaxRange, whatever endRange is.
        val endValue = if (startValue >= getSelectedMaxRange()) {
            endRange
        } else {
            getSelectedMaxRange()
        }
        setTimeRangeValue(startValue, endValue)
    }

    fun resetRange(startRange: Float, endRange: Float) {
        // For any day but today, the arguments are ignored and the full 8 to 47 span is restored.
        if (!selectedDate.isToday()) {
            setTimeRangeValue(8.0F, 47.0F)
        } else {
            setTimeRangeValue(
                if (startRange <= getCurrentTimeRangeFloatValue()) {
                    getCurrentTimeRangeFloatValue()
                } else {
                    startRange
                },
                endRange
            )
        }
    }

    fun setMinimumStartValue(startRange: Float) {
        // Only the floor changes here; the thumbs stay put until the next change event clamps the
        // start.
        sliderMinimumValue = if (selectedDate.isToday() && startRange <= getCurrentTimeRangeFloatValue()) {
            getCurrentTimeRangeFloatValue()
        } else {
            startRange
        }
    }

    fun getSelectedRange(): Pair<Calendar, Calendar> {
        return getSelectedRangePair()
    }

    fun getSelectedTimeRangeText(): String {
        return String.format(
            resources.getString(R.string.text_selected_time_range),
            convertTimeIntoTwelveHourFormat(binding.rangeSeekBar.values[0]),
            convertTimeIntoTwelveHourFormat(binding.rangeSeekBar.values[1])
        )
    }

    fun hasUserSelectedDefaultRange(startRange: Float, endRange: Float): Boolean {
        // These are exact Float comparisons. The start counts as a default if it equals the lower
        // bound, startRange or the current time value. The end counts as a default if it equals 47
        // or endRange.
        val isStartRangeSelected = (
            binding.rangeSeekBar.values[0].equals(8.0F) ||
                binding.rangeSeekBar.values[0].equals(startRange) ||
                binding.rangeSeekBar.values[0].equals(getCurrentTimeRangeFloatValue())
            )
        val isEndRangeSelected = (
            binding.rangeSeekBar.values[1].equals(47.0F) ||
                binding.rangeSeekBar.values[1].equals(endRange)
            )
        return isStartRangeSelected &&
            isEndRangeSelected
    }

    companion object {
        private const val SLIDER_MINIMUM_SEPARATION_VALUE = 1.0F
    }
}
