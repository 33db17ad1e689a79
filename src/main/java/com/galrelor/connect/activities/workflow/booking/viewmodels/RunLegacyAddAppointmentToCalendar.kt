/*
 * Legacy appointment calendar path. CalendarUtilsKt.addAppointmentToCalendar gets the activity,
 * its fragment manager, the visit and the location, plus a callback. That callback writes the
 * visit into the calendar through CalendarUtils and only then marks calendar sync enabled in the
 * screen state.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import androidx.fragment.app.FragmentActivity

import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.CalendarUtilsKt
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Location

suspend fun FullScreenConfirmationScreenViewModel.runLegacyAddAppointmentToCalendar(
    fragmentActivity: FragmentActivity,
    visit: AppointmentTypeVisit,
    location: Location
) {
    CalendarUtilsKt.addAppointmentToCalendar(
        fragmentActivity,
        fragmentActivity.supportFragmentManager,
        visit,
        { _ ->
            CalendarUtils.addAppointmentVisitToCalendar(
                fragmentActivity,
                visit,
                location,
            )
            calendarSyncEnabledCallback.onTaskComplete(null)
        },
        location
    )
}
