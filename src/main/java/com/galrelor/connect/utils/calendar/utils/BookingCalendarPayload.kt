package com.galrelor.connect.utils.calendar.utils

import com.galrelor.connect.utils.calendar.CalendarSyncData
import com.galrelor.domain.dataModels.CalendarEvent

/**
 * Args for [com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar] to sync { @link CalendarSyncData } that's taken from confirmation payload
 * and { @link CalendarEvent } for event id when updating user calendar from confirmation payload.
 */
data class BookingCalendarPayload(
    val calendarSyncData: CalendarSyncData,
    val calendarEvent: CalendarEvent,
)
