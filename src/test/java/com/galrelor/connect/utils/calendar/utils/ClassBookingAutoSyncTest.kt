/*
 * Checks ServiceLocator.classBookingAutoSync with a one-hour Sunrise Flow class built in code.
 * With permissions granted and calendar sync on, DeviceCalendar is registered under the
 * CalendarContract authority and takes the app's calendar queries and inserts, so the test can
 * read back the single event that was written. With calendar sync not enabled, the test checks
 * instead that the booked visit is added to MBStaticCache's upcoming visits.
 */
package com.galrelor.connect.utils.calendar.utils

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.Visit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ClassBookingAutoSyncTest {

    /** An hour of Sunrise Flow at Harbor Yoga from start, booked with the given visit. */
    private fun sunriseFlowBooked(start: Date, visit: Visit) = FavoriteClass().apply {
        id = 30103
        name = "Sunrise Flow"
        startDate = start
        // The end is 3,600,000 ms, or one hour, after the start.
        endDate = Date(start.time + 3_600_000L)
        location = Location().apply { id = 9001; siteId = 5001; siteLocationId = 1; name = "Harbor Yoga Studio"; studioName = "Harbor Yoga" }
        visits = arrayOf(visit)
    }

    @Test
    fun bookedClassIsWrittenToTheUsersCalendar() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registering the provider under CalendarContract.AUTHORITY routes the app's calendar
        // reads and writes to DeviceCalendar.
        val calendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        SharedPreferencesUtils.setEnableCalendarSync(true)
        // noon (UTC) in two days: the class ends on the day it starts
        val start = Date((System.currentTimeMillis() / 86_400_000L + 2) * 86_400_000L + 12 * 3_600_000L)
        val booked = sunriseFlowBooked(start, Visit())

        ServiceLocator.classBookingAutoSync(app, booked)

        // single means exactly one event was inserted for the booking.
        val event = calendar.events.single()
        assertEquals("Sunrise Flow", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(start.time, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(start.time + 3_600_000L, event.getAsLong(CalendarContract.Events.DTEND))
        // 7 is the id that DeviceCalendar returns for its only calendar, so the event went to that
        // calendar.
        assertEquals(7L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertTrue(event.getAsString(CalendarContract.Events.EVENT_LOCATION).startsWith("Harbor Yoga"))
    }

    /** With calendar sync off, a booked class still goes into the upcoming visits that the schedule shows. */
    @Test
    fun bookedClassIsAnUpcomingVisitWithCalendarSyncOff() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // This test sets up no provider, grants no permissions and does not enable calendar sync.
        val start = Date(System.currentTimeMillis() + 2 * 86_400_000L)
        val booked = sunriseFlowBooked(start, Visit().apply { siteVisitId = 7001 })

        ServiceLocator.classBookingAutoSync(app, booked)

        // The check is made by the visit id given to the booked class.
        assertTrue(MBStaticCache.getInstance().upcomingVisits.any { it.SiteVisitID == 7001L })
    }

    /** The device's calendar provider as the app sees it: one visible, writable primary calendar (id 7) that keeps the events written to it. */
    class DeviceCalendar : ContentProvider() {
        /**
         * Copies of the values inserted under the events path, in the order they were inserted.
         */
        val events = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
            // Only queries on the calendars path are answered; every other query gets null.
            if (uri.pathSegments.firstOrNull() != "calendars") return null
            // With no projection given, the id and the display name are returned.
            val columns = projection ?: arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
            return MatrixCursor(columns).apply {
                addRow(columns.map {
                    when (it) {
                        CalendarContract.Calendars._ID -> 7
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME -> "alex.rivera@example.com"
                        // Every other column asked for reads 1, so flags such as visible or
                        // primary come back set.
                        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL -> CalendarContract.Calendars.CAL_ACCESS_OWNER
                        else -> 1
                    }
                })
            }
        }
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            // Inserts outside the events path are not kept and get back an id of 1.
            if (uri.pathSegments.firstOrNull() != "events") return ContentUris.withAppendedId(uri, 1)
            events.add(ContentValues(values))
            // The returned id counts from 1: the first event comes back as the events URI with id
            // 1.
            return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, events.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        /**
         * Updates and deletes change nothing and report zero rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }
}
