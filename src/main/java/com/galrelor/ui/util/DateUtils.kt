package com.galrelor.ui.util

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * True when date falls on an earlier calendar day than other, both read in timeZone; the time
     * of day is ignored.
     */
    fun isDateBefore(date: Calendar, other: Calendar, timeZone: TimeZone): Boolean {
        val day = dayStart(date, timeZone)
        val otherDay = dayStart(other, timeZone)
        return day.before(otherDay)
    }

    /**
     * Whole weeks from the week holding start to the week holding target, each week beginning on
     * start's first day of week; negative when target lies in an earlier week.
     */
    fun calculateWeekDiff(start: Calendar, target: Calendar): Int {
        val startWeek = weekStart(start, start)
        val targetWeek = weekStart(target, start)
        val days = TimeUnit.MILLISECONDS.toDays(
            targetWeek.timeInMillis - startWeek.timeInMillis + TimeUnit.HOURS.toMillis(12)
        )
        return Math.floorDiv(days, 7L).toInt()
    }

    fun setToMidnight(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    fun setToMaximum(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND))
    }

    private fun dayStart(calendar: Calendar, timeZone: TimeZone): Calendar =
        Calendar.getInstance(timeZone).apply {
            timeInMillis = calendar.timeInMillis
            setToMidnight(this)
        }

    private fun weekStart(calendar: Calendar, reference: Calendar): Calendar =
        Calendar.getInstance(reference.timeZone).apply {
            firstDayOfWeek = reference.firstDayOfWeek
            timeInMillis = calendar.timeInMillis
            setToMidnight(this)
            while (get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) add(Calendar.DATE, -1)
        }
}
