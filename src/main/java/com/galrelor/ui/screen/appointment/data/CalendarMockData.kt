/*
 * Builds sample calendar days from a list of dates, one CalendarDay per date in input order.
 * generateCalendarDays reuses one Calendar, setting its time for each date before asDay reads the
 * month, weekday, day of month and time slots from it.
 */
package com.galrelor.ui.screen.appointment.data

import com.galrelor.ui.screen.appointment.model.CalendarDay
import com.galrelor.ui.screen.appointment.model.TimeOfDay
import com.galrelor.ui.screen.appointment.model.TimeSlot
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun generateCalendarDays(
    dates: List<Date>,
    selected: Boolean = false,
    availableTimes: Int = 4
): List<CalendarDay> {
    // The single Calendar is overwritten for each date, so asDay has to finish reading it before
    // the next date is set.
    val calendar = Calendar.getInstance()
    val dfs = DateFormatSymbols()

    return dates.map { date ->
        calendar.time = date
        asDay(calendar, dfs, selected, availableTimes)
    }
}

private fun asDay(
    calendar: Calendar,
    format: DateFormatSymbols,
    selected: Boolean = false,
    availableTimes: Int = 4
): CalendarDay {
    val monthName = format.months[calendar.get(Calendar.MONTH)]
    val dayOfWeek = format.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)]
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH).toString()

    // Each slot keeps a clone as its grouping key. An availableTimes of 0 gives an empty map, so
    // hasAvailability is false.
    val timeSlots = List(availableTimes) { (calendar.clone() as Calendar) to asTimeSlot(calendar) }

    // Group by time of day
    val groupedTimes = timeSlots.groupBy({ (slotCalendar, _) ->
        TimeOfDay.from(slotCalendar)
    }, { it.second })

    return CalendarDay(
        month = monthName,
        dayOfWeek = dayOfWeek,
        dayOfMonth = dayOfMonth,
        isSelected = selected,
        times = groupedTimes
    )
}

private fun asTimeSlot(calendar: Calendar): TimeSlot {
    // Produces text such as "2:05 PM" in the default locale.
    val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
    return TimeSlot(
        timeFormat.format(calendar.time),
        calendar.time
    )
}
