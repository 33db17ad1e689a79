/*
 * Immutable day-picking state whose defaults give an empty day list, no selected day and a
 * fallback staff label.
 */
package com.galrelor.ui.screen.appointment.model

data class SelectTimeState(
    val staffName: String = "Any Staff",
    val nextAvailableDay: CalendarDay? = null,
    val nextQueryStartDay: CalendarDay? = null,
    val dates: List<CalendarDay> = emptyList(),
    val selectedDayIndex: Int? = null
)
