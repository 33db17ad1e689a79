/*
 * Adds an appointment visit to the device calendar, first making sure calendar permission is in
 * place. The Kotlin object only decides whether to delegate to
 * CalendarUtils.addAppointmentToCalendarCheckSyncFirst or to ask for permission.
 */
package com.galrelor.connect.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.galrelor.android.util.TaskCallback
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Location

object CalendarUtilsKt {

    fun addAppointmentToCalendar(
            activity: Activity,
            fragmentManager: FragmentManager,
            appointmentTypeVisit: AppointmentTypeVisit,
            calendarSyncEnabledCallback: TaskCallback<Void>,
            location: Location
    ) {

        // Add event to calendar app, requesting calendar permissions first if needed
        val readCalendarPermission: Int = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
        // Only READ_CALENDAR is checked here, while the rationale check uses WRITE_CALENDAR.
        if (readCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {
                CalendarUtils.addAppointmentToCalendarCheckSyncFirst(activity, fragmentManager, appointmentTypeVisit, calendarSyncEnabledCallback, location)
            } else {
                // Requests both permissions and returns without adding the event. The outcome
                // arrives later through the activity's permission result callback.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR), 65)
            }
        } else {
            CalendarUtils.addAppointmentToCalendarCheckSyncFirst(activity, fragmentManager, appointmentTypeVisit, calendarSyncEnabledCallback, location)
        }
    }
}
