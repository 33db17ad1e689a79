/*
 * Describes one day in the calendar picker, with its time slots grouped by time of day.
 */
package com.galrelor.ui.screen.appointment.model

data class CalendarDay(
    val month: String,
    val dayOfWeek: String,
    val dayOfMonth: String,
    val isSelected: Boolean = false,
    val times: Map<TimeOfDay, List<TimeSlot>> = emptyMap()
) {
    val hasAvailability: Boolean
        get() = times.isNotEmpty()
}
