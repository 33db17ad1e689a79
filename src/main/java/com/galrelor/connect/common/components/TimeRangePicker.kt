/*
 * Lets the user pick a day from a swipeable week strip and a time-of-day span from a two-thumb
 * slider counted in half-hour steps, and hands the result out as a pair of Calendars. Slider moves
 * rewrite the start and end labels, then pass through a debounce that may call
 * rangeSelectedListener at once and again after 500 ms of quiet, or refreshes the header directly
 * when no range listener is set. Day taps and page swipes change selectedDay, which
 * getSelectedDateRange combines with the slider steps counted from that day's midnight. initialize
 * installs the pager callbacks, so taps and swipes are handled only after it runs.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.common.utilities.truncateTimesOnTheHour
import com.galrelor.connect.databinding.ViewTimeRangePickerBinding
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.views.dates.DayCellView
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Slider values are counts of 30-minute steps from midnight; the allowed span 8..47 is 4:00 to
 * 23:30, and a step count becomes a time by adding steps × TIME_STEP to the selected day's
 * midnight.
 */
class TimeRangePicker : FrameLayout {

    private lateinit var binding: ViewTimeRangePickerBinding

    /**
     * Captured once when the view is built and never refreshed; it is the lower bound for tapped
     * days and the base that pager positions count weeks from.
     */
    private val today = getCalendarInstanceForSearch()
    /**
     * Starts as a copy, so later changes to the selected day leave today untouched.
     */
    private var selectedDay = cloneCast(today)

    /**
     * Kept so the previously tapped cell can be deactivated when another one is tapped.
     */
    private var selectedDayView: DayCellView? = null

    /**
     * Receives the header text: the day (or the today string) in bold, then the start and end
     * times in bold.
     */
    var onUpdateHeaderListener: ((CharSequence) -> Unit)? = null
    /**
     * The Boolean is true for the immediate call from a slider move and false for the debounced
     * call and for day taps.
     */
    var rangeSelectedListener: ((isFinalAction: Boolean, value: Pair<Calendar, Calendar>) -> Unit)? = null

    /**
     * Both shorter constructors chain to the three-argument one, which holds the setup repeated in
     * the four-argument one.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates the layout and attaches it to this frame; binding must exist before the seekbar
        // is configured.
        binding = ViewTimeRangePickerBinding.inflate(LayoutInflater.from(context), this, true)
        // Slider spans steps 8..47 with the thumbs at 12 (6:00) and 42 (21:00); all four thumb
        // images are the same resource scaled to THUMB_SIZE_DP.
        binding.timeSeekBar.setMinValue(MIN_VAL)
            .setMaxValue(MAX_VAL)
            .setGap(1f)
            .setRightThumbBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setLeftThumbBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setRightThumbHighlightBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setLeftThumbHighlightBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setMinStartValue(DEFAULT_START_TIME)
            .setMaxStartValue(DEFAULT_END_TIME)
            .apply()
        // One UTC Calendar is reused for both labels; with zero offset, value × TIME_STEP ms after
        // the epoch has hour and minute fields equal to that many half hours past midnight, e.g.
        // 13 steps gives 6:30.
        val startCal = Calendar.getInstance().also {
            it.timeZone = TimeZone.getTimeZone(UTC_TIME_ZONE)
        }
        // The zone label is the short name of the device zone, using its daylight name when the
        // start of the selected range falls in daylight time.
        binding.timeSeekBar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            val timeZoneStr = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(getSelectedDateRange().first.time), 0, Locale.getDefault())

            // The start label must be written before startCal is overwritten with the end value
            // below.
            startCal.timeInMillis = minValue.toLong() * TIME_STEP

            binding.seekBarStartTime.text = context.getString(
                R.string.time_slider_string_format,
                startCal.let { TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(it).lowercase(Locale.getDefault()).truncateTimesOnTheHour() },
                timeZoneStr
            )

            startCal.timeInMillis = maxValue.toLong() * TIME_STEP

            binding.seekBarEndTime.text = context.getString(
                R.string.time_slider_string_format,
                startCal.let { TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(it).lowercase(Locale.getDefault()).truncateTimesOnTheHour() },
                timeZoneStr
            )
            // Header and listener updates go through the debounce rather than firing directly.
            triggerUpdateHeaderDelay()
        }
    }

    /**
     * Repeats the three-argument setup for callers passing a style resource; a change to one block
     * needs the same change in the other.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = ViewTimeRangePickerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.timeSeekBar.setMinValue(MIN_VAL)
            .setMaxValue(MAX_VAL)
            .setGap(1f)
            .setRightThumbBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setLeftThumbBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setRightThumbHighlightBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setLeftThumbHighlightBitmap(getScaledBitmap(R.drawable.thumb_slider_button))
            .setMinStartValue(DEFAULT_START_TIME)
            .setMaxStartValue(DEFAULT_END_TIME)
            .apply()
        val startCal = Calendar.getInstance().also {
            it.timeZone = TimeZone.getTimeZone(UTC_TIME_ZONE)
        }
        binding.timeSeekBar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            val timeZoneStr = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(getSelectedDateRange().first.time), 0, Locale.getDefault())

            startCal.timeInMillis = minValue.toLong() * TIME_STEP

            binding.seekBarStartTime.text = context.getString(
                R.string.time_slider_string_format,
                startCal.let { TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(it).lowercase(Locale.getDefault()).truncateTimesOnTheHour() },
                timeZoneStr
            )

            startCal.timeInMillis = maxValue.toLong() * TIME_STEP

            binding.seekBarEndTime.text = context.getString(
                R.string.time_slider_string_format,
                startCal.let { TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(it).lowercase(Locale.getDefault()).truncateTimesOnTheHour() },
                timeZoneStr
            )
            triggerUpdateHeaderDelay()
        }
    }

    /**
     * Copies selectedDay, clears it to midnight, then derives start and end from the slider steps;
     * e.g. steps 12 and 42 give 6:00 and 21:00 on the selected day. Each call builds new
     * Calendars.
     */
    private fun getSelectedDateRange() = cloneCast(selectedDay).also { CalendarUtils.setToMidnight(it) }.let {
        cloneCastAddTimeSteps(it, binding.timeSeekBar.selectedMinValue.toLong()) to cloneCastAddTimeSteps(
            it,
            binding.timeSeekBar.selectedMaxValue.toLong()
        )
    }

    private fun cloneCast(original: Calendar) = original.clone() as Calendar

    /**
     * Position of a date in its locale week, 0..6 counted from firstDayOfWeek; e.g. with Monday
     * first, Sunday gives (1 - 2 + 7) % 7 = 6.
     */
    private fun dayIndexInWeek(c: Calendar) = (c[Calendar.DAY_OF_WEEK] - c.firstDayOfWeek + 7) % 7

    /**
     * Adds elapsed milliseconds, then removes any change in DST offset so the wall-clock time is
     * kept. On a spring-forward day, midnight plus 12 steps is 6 h elapsed, which reads 7:00 with
     * a one-hour DST offset; subtracting that hour gives 6:00.
     */
    private fun cloneCastAddTimeSteps(base: Calendar, timeSteps: Long) = cloneCast(base).apply {
        // Compensate when the added steps cross a DST change
        val originalDstOffset = get(Calendar.DST_OFFSET)
        timeInMillis += timeSteps * TIME_STEP
        if (originalDstOffset != (get(Calendar.DST_OFFSET))) {
            timeInMillis -= (get(Calendar.DST_OFFSET) - originalDstOffset)
        }
    }

    /**
     * Scales the bitmap to a square of THUMB_SIZE_DP in pixels; the resource must be a
     * BitmapDrawable, otherwise the cast throws.
     */
    private fun getScaledBitmap(drawableId: Int): Bitmap {
        val thumbSize = ViewUtils.dpToPx(THUMB_SIZE_DP, context)
        val drawable = ContextCompat.getDrawable(context, drawableId)
        return Bitmap.createScaledBitmap(
            (drawable as BitmapDrawable).bitmap,
            thumbSize,
            thumbSize,
            true
        )
    }

    /**
     * Compares only hour, minute and day of year.
     */
    private fun isTimeEqual(calendar: Calendar, c2: Calendar) =
        calendar.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)
            && calendar.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)
            && calendar.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)

    private fun areTimesEqual(pair: Pair<Calendar, Calendar>, t2: Pair<Calendar, Calendar>) =
        isTimeEqual(pair.first, t2.first) && isTimeEqual(pair.second, t2.second)

    /**
     * Last range sent by the delayed block; both change checks compare against it, and only the
     * delayed block updates it.
     */
    private var lastSelectedDateRange: Pair<Calendar, Calendar>? = null
    /**
     * Time of the latest slider move; a delayed block does its work only if no newer move came
     * within UPDATE_DELAY_MS.
     */
    private var lastTimeUpdated = 0L

    /**
     * Each move posts a check 500 ms later. Moves at 0 ms and 300 ms post checks due at 500 and
     * 800; the first sees 200 ms since the last move and does nothing, the second refreshes the
     * header, records the range and calls the listener with false.
     */
    private fun triggerUpdateHeaderDelay() {
        lastTimeUpdated = System.currentTimeMillis()
        if (rangeSelectedListener == null) {
            updateHeader()
        } else {
            // The elvis makes the immediate call when no range is recorded or the recorded one
            // differs from the current selection.
            lastSelectedDateRange?.takeIf { areTimesEqual(it, getSelectedDateRange()) } ?: rangeSelectedListener?.invoke(true, getSelectedDateRange())
            postDelayed({
                val now = System.currentTimeMillis()

                val selectedDateRange = getSelectedDateRange()
                if (now - lastTimeUpdated >= UPDATE_DELAY_MS) {
                    // Skips header and listener when the settled range equals the one already
                    // sent, e.g. after dragging away and back.
                    if (lastSelectedDateRange?.takeIf { areTimesEqual(it, selectedDateRange) } == null) {
                        updateHeader()
                        lastSelectedDateRange = selectedDateRange
                        rangeSelectedListener?.invoke(false, selectedDateRange)
                    }
                }
            }, UPDATE_DELAY_MS)
        }
    }

    /**
     * Set up the view.
     */
    fun initialize(initialDate: Calendar? = null) {
        binding.weekPager.apply {
            initialize(DayCellView.ColorScheme.ORANGE)
            // Moves the activated state from the old cell to the tapped one, then reports the new
            // range with false.
            onDaySelectedCallback = { dayCellView ->
                selectedDayView?.isActivated = false
                selectedDayView = dayCellView
                dayCellView?.isActivated = true

                selectedDay = dayCellView.date.takeIf {
                    // A tapped day before today's midnight is replaced by a copy of today, so a
                    // past day never becomes selected.
                    it.compareTo(cloneCast(today).also { cal -> CalendarUtils.setToMidnight(cal) }) >= 0
                } ?: cloneCast(today)

                setOnAnotherDaySelected(selectedDay)

                updateHeader()
                rangeSelectedListener?.invoke(false, getSelectedDateRange())
            }

            // selectedDay takes the caller's Calendar object itself, not a copy.
            initialDate?.let {
                selectedDay = it
                setOnAnotherDaySelected(selectedDay)
                updateHeader()
            }

            // After a swipe has settled, select the matching day in the newly shown week.
            initialDate?.let { currentItem = (CalendarUtils.daysBetween(it, today) + today[Calendar.DAY_OF_WEEK] - 1) / 7 }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                // Positions are weeks after today's week; the new day keeps the weekday slot and
                // clock time of the old selection, e.g. Wednesday selected and page 2 gives the
                // Wednesday of the week two weeks after today's.
                override fun onPageSelected(position: Int) {
                    lastSwipeTime = System.currentTimeMillis()

                    val cal = cloneCast(today)
                    cal.add(Calendar.WEEK_OF_YEAR, position)
                    cal.add(Calendar.DAY_OF_MONTH, dayIndexInWeek(selectedDay) - dayIndexInWeek(cal))
                    listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { cal.set(it, selectedDay[it]) }

                    // Stored so the delayed block can tell, by identity, whether a later swipe
                    // replaced this one.
                    lastSwipedToDate = cal

                    selectedDay = cloneCast(cal)
                    val weekContainingDate = binding.weekPager.getWeekContainingDate(selectedDay)
                    updateHeader()
                    // handler is null while the view is detached, and then nothing is posted. The
                    // check passes only for the latest swipe, after 700 ms without another, and
                    // only if the pager has a week for that date.
                    handler?.postDelayed({
                        // If the date of the swipe does not match the selected date, then they have navigated elsewhere
                        if (cal === lastSwipedToDate && System.currentTimeMillis() - lastSwipeTime >= SWIPE_SELECT_DELAY && weekContainingDate != null) {
                            // Trigger selection of the input date
                            weekContainingDate.selectDate(selectedDay, true)
                        }
                    }, SWIPE_SELECT_DELAY)
                }
            })
        }
    }

    /**
     * Shared with the delayed block in onPageSelected to drop stale selections.
     */
    private var lastSwipeTime: Long = 0L
    private var lastSwipedToDate: Calendar? = null

    /**
     * Compares only day of year, so the same date in another year also counts.
     */
    fun isToday(calendar: Calendar) = today[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]

    /**
     * Reads the labels' current text, so the labels must be set first; the slider listener does so
     * before triggering the debounce.
     */
    private fun updateHeader() {
        onUpdateHeaderListener?.invoke(SpannableStringBuilder().apply {
            val day = if (isToday(selectedDay)) {
                context.getText(R.string.today_text)
            } else {
                DateUtils.formatDateTime(context, selectedDay.timeInMillis, android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY or android.text.format.DateUtils.FORMAT_ABBREV_MONTH)
            }
            append(day)
            setSpan(StyleSpan(Typeface.BOLD), 0, day.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(context.getText(R.string.date_time_range_delimiter))
            // Offset taken before the times are appended, so the second bold span covers start,
            // delimiter and end.
            val startTime = length
            append(binding.seekBarStartTime.text)
            append(context.getText(R.string.time_range_delimiter))
            append(binding.seekBarEndTime.text)
            setSpan(StyleSpan(Typeface.BOLD), startTime, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.truncateTimesOnTheHour())
    }

    /**
     * Uses the date of the first Calendar and the hour and minute of both; the second's date is
     * ignored.
     */
    fun setTimeRange(timeRange: Pair<Calendar, Calendar>) {
        // E.g. 14:30 gives 14 × 60 + 30 = 870 minutes.
        fun Calendar.toMinutesIntoTheDay(): Int = (TimeUnit.HOURS.toMinutes(get(Calendar.HOUR_OF_DAY).toLong()) + get(Calendar.MINUTE)).toInt()

        selectedDay = cloneCast(timeRange.first)
        setTimeRangeInMinutes(
            timeRange.first.toMinutesIntoTheDay(),
            timeRange.second.toMinutesIntoTheDay()
        )

        binding.weekPager.apply {
            setOnAnotherDaySelected(selectedDay)
            getWeekContainingDate(selectedDay)?.selectDate(selectedDay, false)
            if (isSelectedDayNextWeek(selectedDay, currentItem, childCount)) { // Move on to the next week when the selected day lies there
                currentItem++
            }
        }
        updateHeader()
    }

    /**
     * Minutes are divided by 30 into steps and clamped to 8..47, and a negative value restores the
     * default thumb. E.g. 90 gives 3, clamped to 8 (4:00); 1440 gives 48, clamped to 47; the
     * defaults 360 and 1260 give 12 and 42, and the new-filter defaults 240 and 1410 give the full
     * span 8..47.
     */
    fun setTimeRangeInMinutes(
        startTimeMin: Int = DEFAULT_START_PREF_TIME_VALUE,
        endTimeMin: Int = DEFAULT_END_PREF_TIME_VALUE
    ) {
        binding.timeSeekBar.apply {
            setMinValue(MIN_VAL)
            setMaxValue(MAX_VAL)
            setGap(1f)
            // Minutes that are not a multiple of 30 give fractional steps, e.g. 375 gives 12.5.
            setMinStartValue(if (startTimeMin < 0) DEFAULT_START_TIME else max(startTimeMin / 30f, MIN_VAL))
            setMaxStartValue(if (endTimeMin < 0) DEFAULT_END_TIME else min(endTimeMin / 30f, MAX_VAL))
        }.apply()
    }

    /**
     * Each value is truncated to a whole step before multiplying by 30, so step 12 returns 360
     * minutes.
     */
    fun getTimeRangeInMinutes() =
        (binding.timeSeekBar.selectedMinValue.toInt() * MIN_PER_STEP) to (binding.timeSeekBar.selectedMaxValue.toInt() * MIN_PER_STEP)

    companion object {
        const val UTC_TIME_ZONE = "UTC"
        // 30 minutes, 1,800,000 ms: one slider step.
        val TIME_STEP = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES)

        private const val THUMB_SIZE_DP = 35
        private const val THUMB_BITMAP_WIDTH_HEIGHT_DP = 20
        // 8 × 30 = 240 minutes (4:00) and 47 × 30 = 1410 minutes (23:30).
        const val MIN_VAL = 8f
        const val MAX_VAL = 47f
        // 12 is 6:00 and 42 is 21:00, matching the minute defaults below.
        const val DEFAULT_START_TIME = 12f
        const val DEFAULT_END_TIME = 42f
        const val MIN_PER_STEP = 30
        // Quiet time a slider must rest before the debounced call runs.
        private const val UPDATE_DELAY_MS = 500L
        // Wait after a swipe before the shown day is selected in the new week.
        private const val SWIPE_SELECT_DELAY = 700L

        const val DEFAULT_START_PREF_TIME_VALUE = 6 * 60 // 6 AM
        const val DEFAULT_END_PREF_TIME_VALUE = 21 * 60 // 9 PM

        const val DEFAULT_START_PREF_TIME_VALUE_FOR_NEW_TIME_FILTER = 4 * 60 // 4 AM
        const val DEFAULT_END_PREF_TIME_VALUE_FOR_NEW_TIME_FILTER = 23 * 60 + 30 // 11:30 PM
    }
}
