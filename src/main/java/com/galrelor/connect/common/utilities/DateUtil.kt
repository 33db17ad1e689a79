/*
 * Extension helpers that turn Date and Calendar values into display labels and adjust Calendar
 * fields in place. The label helpers move the date into a target time zone, then pick today,
 * tomorrow, this week or next week, falling back to a weekday name or an empty string. The
 * Calendar helpers change their receiver and return it, so calls can be chained.
 */
package com.galrelor.connect.common.utilities

import android.content.Context
import android.text.format.DateUtils
import com.galrelor.connect.R
import com.galrelor.connect.utils.replaceIf
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt.formatDateWithTimeZone
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.getStartTime(context: Context, topOfHourMins: Boolean? = false): String {
    // With topOfHourMins false, the ":00" and "" pair goes to replaceIf; null does not count as
    // false. The result is lowercased and the space before a/p is removed, so "3:30 PM" becomes
    // "3:30pm".
    return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME)
        .replaceIf(topOfHourMins == false, ":00", "")
        .lowercase(Locale.ROOT).replace(" ([ap])".toRegex(), "$1")
}

/**
 * The receiver is never read; this is the daylight-time short name of the device's default zone.
 */
fun Date.getTimeZone(): String = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT)

fun Date.getDayOfWeek(context: Context): CharSequence =
    if (DateUtils.isToday(time) || DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)) {
        DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
    } else {
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY)
    }

fun Date.getDayOfWeekInTimeZone(context: Context, targetTimeZone: TimeZone): String {
    val date = this.toCalendar()
    date.setTimeZone(targetTimeZone)
    return if (date.isTodayInTimeZone()) {
        context.getString(R.string.today).uppercase()
    } else if (date.isTomorrowInTimeZone()) {
        context.getString(R.string.tomorrow).uppercase()
    } else {
        formatDateWithTimeZone(this, DateTimePattern.DAY_PATTERN, targetTimeZone)
    }
}

val Calendar.weekRange
    get() = cloneCast().let {
        // The receiver itself is moved seven days ahead and paired with the value cloneCast
        // returned.
        this[Calendar.DAY_OF_YEAR] += 7
        listOf(it to this)
    }

infix fun Calendar.setDayOfMonth(dayOfMonth: Int): Calendar =
    if (dayOfMonth > this.getActualMaximum(Calendar.DATE)) {
        this[Calendar.DATE] = getActualMaximum(Calendar.DATE)
        this
    } else {
        this[Calendar.DATE] = dayOfMonth
        this
    }

fun Calendar.advanceToBeginningNextMonth(): Calendar {
    // Adding the month first pins the day, so Jan 31 becomes Feb 28 and then Feb 1; the time of
    // day is unchanged.
    this.add(Calendar.MONTH, 1)
    this.set(Calendar.DATE, 1)
    return this
}

fun Calendar.currentlySetToLastDayOfMonth(): Boolean =
    this[Calendar.DATE] == this.getActualMaximum(Calendar.DATE)

/**
 * Fields are read in each calendar's own time zone.
 */
infix fun Calendar.sameDayAs(other: Calendar): Boolean = this.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR) && this.get(Calendar.YEAR) == other.get(Calendar.YEAR)

private infix fun Calendar.isInSameWeekAs(other: Calendar): Boolean =
    this[Calendar.WEEK_OF_YEAR] == other[Calendar.WEEK_OF_YEAR] &&
        Math.abs(timeInMillis - other.timeInMillis) < 2 * DateUtils.WEEK_IN_MILLIS

fun Date.getDayOrWeek(context: Context, targetTimeZone: TimeZone = TimeZone.getDefault()): CharSequence =
    getDayOrWeekInTimeZone(context, targetTimeZone)

fun Date.getDayOrWeekInTimeZone(context: Context, targetTimeZone: TimeZone): CharSequence {
    val dateToDisplay = this.toCalendar()
    dateToDisplay.setTimeZone(targetTimeZone)

    // Check if the date is today or tomorrow in the target time zone
    return if (dateToDisplay.isTodayInTimeZone()) {
        context.getString(R.string.today)
    } else if (dateToDisplay.isTomorrowInTimeZone()) {
        context.getString(R.string.tomorrow)
    } else {
        val calToday = Date().toCalendar()  // Get today's date
        calToday.setTimeZone(targetTimeZone)  // Adjust today's date to the target time zone

        // Check whether the given date falls in this week or next week
        val calNextWeek = (calToday.clone() as Calendar).apply { add(Calendar.WEEK_OF_YEAR, 1) }
        when {
            dateToDisplay isInSameWeekAs calToday -> context.getString(R.string.this_week)
            dateToDisplay isInSameWeekAs calNextWeek -> context.getString(R.string.next_week)
            else -> ""
        }
    }
}

fun Int.addEnglishOrdinal() =
    "${this}${if (Locale.getDefault().language == Locale.ENGLISH.language && this >= 1) when {
        this % 100 in 11..13 -> "th"
        this % 10 == 1 -> "st"
        this % 10 == 2 -> "nd"
        this % 10 == 3 -> "rd"
        else -> "th"
    } else ""}"

fun Date.getTimeString(): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

fun Date.getDateString(): String =
    SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(this)
