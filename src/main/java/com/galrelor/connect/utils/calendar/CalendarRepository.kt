/*
 * Calendar access for syncing: mutable sync flags, the lookup of the user's calendar, an event
 * insert returning a Long that the sync keeps as the event id, and an event cache.
 */
package com.galrelor.connect.utils.calendar

import com.galrelor.domain.dataModels.CalendarEvent
import com.galrelor.domain.dataModels.UserCalendar

interface CalendarRepository {
    fun addEventToCache(event: CalendarEvent)
    var isFirstTimeSyncingCalendar: Boolean
    var isSyncEnabled: Boolean
    fun getCurrentUserCalendar(): Result<UserCalendar>
    fun addEventToCalendar(event: CalendarSyncData, calendarAppId: Int): Result<Long>
}
