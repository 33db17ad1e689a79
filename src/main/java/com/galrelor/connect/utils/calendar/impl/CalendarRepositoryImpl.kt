/*
 * Reads and writes the device calendar through the calendar content provider and keeps the user's
 * sync choices in shared preferences. addEventToCalendar inserts an event row into a given
 * calendar. getCurrentUserCalendar picks the calendar from the stored id, or else the first
 * writable one. addEventToCache passes an event on to MbCacheService. Calendar lookups need the
 * ReadCalendar permission, which is checked before each one.
 */
package com.galrelor.connect.utils.calendar.impl

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import android.text.TextUtils

import com.galrelor.connect.utils.Permission
import com.galrelor.connect.utils.PermissionManager
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.calendar.CalendarRepository
import com.galrelor.connect.utils.calendar.CalendarSyncData
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.CalendarEvent
import com.galrelor.domain.dataModels.UserCalendar

import java.util.TimeZone

class CalendarRepositoryImpl(
    private val context: Context,
    private val permissionManager: PermissionManager
) : CalendarRepository {

    /**
     * Returns the new event's row id, parsed from the inserted URI; a URI ending in "/42" gives
     * 42. A null URI, or one with no last segment, gives a failure holding a bare Exception.
     */
    override fun addEventToCalendar(event: CalendarSyncData, calendarAppId: Int): Result<Long> {
        val cr = context.contentResolver
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, event.startTime)
        values.put(CalendarContract.Events.DTEND, event.endTime)
        values.put(CalendarContract.Events.TITLE, event.title)
        // The deep link is appended to the event notes. Description "Yoga" with link "L" gives
        // "Yoga L"; when either is empty, the other is used alone.
        values.put(
            CalendarContract.Events.DESCRIPTION,
            if (TextUtils.isEmpty(event.deepLinkUri)) {
                event.description
            } else if (TextUtils.isEmpty(event.description)) {
                event.deepLinkUri
            } else {
                event.description + " " + event.deepLinkUri
            }
        )
        values.put(CalendarContract.Events.ALL_DAY, if (event.allDay) 1 else 0)
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location)
        // Uses the device's current zone. The end zone is set only for timed events, so all-day
        // events carry just EVENT_TIMEZONE.
        val timezone = TimeZone.getDefault().id
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timezone)
        if (!event.allDay) {
            values.put(CalendarContract.Events.EVENT_END_TIMEZONE, timezone)
        }
        values.put(
            CalendarContract.Events.STATUS,
            CalendarContract.Events.STATUS_CONFIRMED
        )
        values.put(
            CalendarContract.Events.AVAILABILITY,
            CalendarContract.Events.AVAILABILITY_BUSY
        )
        // This is the target calendar's _ID, as read by getUserCalendars.
        values.put(CalendarContract.Events.CALENDAR_ID, calendarAppId)
        val uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
        return if (uri != null) {
            uri.lastPathSegment?.let { Result.success(it.toLong()) } ?: Result.failure(Exception())
        } else {
            Result.failure(Exception())
        }
    }

    /**
     * Backed by shared preferences, so the value survives restarts and is shared by every instance
     * of this class.
     */
    override var isSyncEnabled: Boolean
        get() = SharedPreferencesUtils.isCalendarSyncEnabledV2()
        set(enabled) {
            SharedPreferencesUtils.setEnableCalendarSync(enabled)
        }

    override fun getCurrentUserCalendar(): Result<UserCalendar> {
        // Without the permission, the lookup fails before touching the provider or the stored id.
        return if (!permissionManager.hasPermission(Permission.ReadCalendar)) {
            Result.failure(Exception("No calendar permission"))
        } else {
            // A missing or non-numeric stored id becomes -1 and falls through to the first
            // calendar. With calendars [3, 7], a stored "7" selects 7, while a stored "9" selects
            // 3, the first in primary-first order.
            val selectedId = SharedPreferencesUtils.getCurrentUserCalendarID().toIntOrNull() ?: -1
            val calendars = getUserCalendars()
            val calendar = if (selectedId != -1) {
                calendars.find { it.id == selectedId } ?: calendars.firstOrNull()
            } else {
                calendars.firstOrNull()
            }
            if (calendar != null) {
                Result.success(calendar)
            } else {
                Result.failure(Exception("No calendar found"))
            }
        }
    }

    override fun addEventToCache(event: CalendarEvent) {
        MbCacheService.get().addUpdateCalendarEvent(event)
    }

    override var isFirstTimeSyncingCalendar: Boolean
        get() = SharedPreferencesUtils.userFirstAskToSyncCalendar()
        set(firstTime) {
            SharedPreferencesUtils.setAskUserFirstCalendarSync(firstTime)
        }

    /**
     * Lists the visible calendars the user can write to, primary ones first, each group keeping
     * the provider's order. A null cursor yields an empty list.
     */
    private fun getUserCalendars(): List<UserCalendar> {
        val cr = context.contentResolver

        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.IS_PRIMARY,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL
        )

        // Filter for visible calendars where user has write access
        val selection =
            "${CalendarContract.Calendars.VISIBLE} = 1 AND\n${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= 500"

        val primaryCalendars = mutableListOf<UserCalendar>()
        val secondaryCalendars = mutableListOf<UserCalendar>()

        // use closes the cursor even if reading a row throws.
        cr.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            selection,
            null,
            null
        )?.use { cursor ->
            val idIndex = cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID)
            val nameIndex =
                cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
            // IS_PRIMARY may be missing from the cursor, so it is looked up without throwing, and
            // a missing column counts as not primary.
            val isPrimaryIndex = cursor.getColumnIndex(CalendarContract.Calendars.IS_PRIMARY)

            while (cursor.moveToNext()) {
                val calendarId = cursor.getInt(idIndex)
                val calendarName = cursor.getString(nameIndex)
                val isPrimary =
                    if (isPrimaryIndex >= 0) cursor.getInt(isPrimaryIndex) == 1 else false

                // Only id and name are copied; the visibility and access-level columns serve just
                // the query filter.
                val calendar = UserCalendar().apply {
                    id = calendarId
                    name = calendarName
                }

                if (isPrimary) {
                    primaryCalendars.add(calendar)
                } else {
                    secondaryCalendars.add(calendar)
                }
            }
        }

        // Primary calendars come first, so firstOrNull in getCurrentUserCalendar prefers a primary
        // one.
        return primaryCalendars + secondaryCalendars
    }
}
