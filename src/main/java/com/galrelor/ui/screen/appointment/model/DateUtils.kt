/*
 * Builds calendar-day models for a date and time picker. generateDates makes consecutive dates,
 * asCalendarDays labels them, assignTimes sorts times into those days and then by TimeOfDay, and
 * noAvailableTimesUntil drops times before a cutoff.
 */
package com.galrelor.ui.screen.appointment.model

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun generateDates(count: Int, startDate: Calendar = Calendar.getInstance()): List<Date> {
    val dates = ArrayList<Date>(count)
    val limit = count - 1
    for (i in 0..limit) {
        val date = startDate.time
        // The date is read before advancing, so the first entry is startDate itself. A passed
        // Calendar is mutated and ends count days later; count 0 gives an empty list.
        startDate.add(Calendar.DATE, 1)
        dates.add(date)
    }
    return dates
}

fun List<Date>.asCalendarDays(format: DateFormatSymbols = DateFormatSymbols()): List<CalendarDay> {
    // One Calendar is reused for every date instead of one per date.
    val c = Calendar.getInstance()
    return this.map { d ->
        c.time = d
        c.asCalendarDay(format)
    }
}

fun List<CalendarDay>.assignTimes(times: List<Date>,
                                  format: DateFormatSymbols = DateFormatSymbols(),
                                  is24hrTime: Boolean = false): List<CalendarDay> {
    val c = Calendar.getInstance()
    val sdf = SimpleDateFormat(if (is24hrTime) "HH:mm" else "h:mm a", Locale.getDefault())
    // Seeding each day with an empty list keeps days without times in the result. Times on days
    // not already present get new entries through getOrPut, appended after the existing days in
    // insertion order.
    val allTimesByDay = this.associateWith { mutableListOf<Date>() }.toMutableMap()
    times.forEach { time ->
        c.time = time
        allTimesByDay.getOrPut(c.asCalendarDay(format)) { mutableListOf() }.add(time)
    }

    return allTimesByDay.map { (day, day_times) ->
        day.copy(
            times = day_times.asTimeSlots(sdf).groupBy {
                c.time = it.date
                TimeOfDay.from(c)
            }
        )
    }
}

private fun List<Date>.asTimeSlots(sdf: SimpleDateFormat = SimpleDateFormat("h:mm a",  Locale.getDefault())): List<TimeSlot> {
    return this.map { d ->
        TimeSlot(sdf.format(d.time), d)
    }
}

fun List<CalendarDay>.firstAvailableDayAfter(index: Int): CalendarDay? {
    // An index past the end yields null.
    return this.drop(index).firstOrNull { day ->
        day.hasAvailability
    }
}

fun Date.asCalendarDay(format: DateFormatSymbols = DateFormatSymbols()): CalendarDay {
    val c = Calendar.getInstance()
    c.time = this
    return c.asCalendarDay(format)
}

/**
 * The months array is zero-based like Calendar.MONTH, while shortWeekdays is indexed directly by
 * DAY_OF_WEEK.
 */
private fun Calendar.asCalendarDay(format: DateFormatSymbols = DateFormatSymbols()): CalendarDay {
    return CalendarDay(
        month = format.months[get(Calendar.MONTH)],
        dayOfWeek = format.shortWeekdays[get(Calendar.DAY_OF_WEEK)],
        dayOfMonth = get(Calendar.DAY_OF_MONTH).toString()
    )
}

fun List<Date>.noAvailableTimesUntil(daysFromToday: Int = 14): List<Date> {
    val c = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, getActualMinimum(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, getActualMinimum(Calendar.MINUTE))
        set(Calendar.SECOND, getActualMinimum(Calendar.SECOND))
        set(Calendar.MILLISECOND, getActualMinimum(Calendar.MILLISECOND))
        // The cutoff is midnight today plus daysFromToday, so 14 gives the start of the day two
        // weeks ahead. Because after() is strict, a time exactly at the cutoff is dropped.
        add(Calendar.DAY_OF_YEAR, daysFromToday)
    }
    val timeBound = c.time

    return this.filter { it.after(timeBound) }
}
