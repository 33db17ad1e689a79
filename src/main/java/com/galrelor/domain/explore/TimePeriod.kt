/*
 * Defines four fixed time-of-day periods, each with a label string, a drawable, a mutable
 * selection flag and a start and end value on one shared scale. getTimePeriodList offers every
 * period for any date other than today. For today, or for no date at all, it keeps only the
 * periods whose end is still ahead of the current time, and it clears the selection on a dropped
 * period. The selection flags live on the singleton objects, so they persist between calls and
 * every caller sees them.
 */
package com.galrelor.domain.explore

import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.common.utilities.getCurrentTimeFromSelectedRange
import com.galrelor.connect.common.utilities.isToday
import java.util.Calendar

sealed class TimePeriod(
    val timeRangeTextResource: Int,
    val imageDrawable: Int,
    var isSelected: Boolean = false,
    var startRange: Float,
    var endRange: Float
) {
    object Morning : TimePeriod(
        R.string.text_activity_by_time_morning,
        R.drawable.activity_by_time_period_morning_selector,
        startRange = TIME_RANGE_4_AM,
        endRange = TIME_RANGE_12_PM
    )

    object Afternoon : TimePeriod(
        R.string.text_activity_by_time_afternoon,
        R.drawable.activity_by_time_period_afternoon_selector,
        startRange = TIME_RANGE_12_PM,
        endRange = TIME_RANGE_4_PM
    )

    object Evening : TimePeriod(
        R.string.text_activity_by_time_evening,
        R.drawable.activity_by_time_period_evening_selector,
        startRange = TIME_RANGE_4_PM,
        endRange = TIME_RANGE_7_PM
    )

    object Night : TimePeriod(
        R.string.text_activity_by_time_night,
        R.drawable.activity_by_time_period_evening_selector,
        startRange = TIME_RANGE_7_PM,
        endRange = TIME_RANGE_1130_PM
    )

    companion object {

        fun getTimePeriodList(selectedDate: Calendar?): List<TimePeriod> {
            // A null date counts as today, so the list is filtered by the clock.
            return if (selectedDate == null || selectedDate.isToday()) {
                // For today only the periods that have not ended yet are offered
                val (activeItems, skippedItems) = listOf(
                    Morning,
                    Afternoon,
                    Evening,
                    Night
                ).partition { it.endRange.isCurrentTimeIsLessThanTimeRange() }
                // A period dropped from today's list must not stay selected; `find` clears only
                // the first selected item it meets.
                deSelectSelectedItemFromSkippedList(skippedItems)
                activeItems
            } else {
                // Other days ignore the clock and return all four periods in order.
                listOf(Morning, Afternoon, Evening, Night)
            }
        }

        private fun deSelectSelectedItemFromSkippedList(listOfSkippedItems: List<TimePeriod>) {
            listOfSkippedItems.find { it.isSelected }?.run {
                isSelected = false
            }
        }

        /**
         * The values rise by two for each hour of the time in their names, for example 8 for 4 AM
         * and 24 for 12 PM.
         */
        private const val TIME_RANGE_4_AM = 8.0f
        private const val TIME_RANGE_12_PM = 24.0f
        private const val TIME_RANGE_4_PM = 32.0f
        private const val TIME_RANGE_7_PM = 38.0f
        /**
         * Unlike the other constants, this one is public.
         */
        const val TIME_RANGE_1130_PM = 47.0f
    }

}

/**
 * Returns true while the search calendar's current time is before the time that
 * getCurrentTimeFromSelectedRange builds from this value, cut to a Long.
 */
fun Float.isCurrentTimeIsLessThanTimeRange(): Boolean {
    return getCalendarInstanceForSearch().time.before(
        getCurrentTimeFromSelectedRange(this.toLong())
    )
}
