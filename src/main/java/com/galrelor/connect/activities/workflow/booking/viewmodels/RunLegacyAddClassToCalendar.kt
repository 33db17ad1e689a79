/*
 * Legacy class calendar path. CalendarUtils.addClassToCalendarCheckSyncFirst gets the activity,
 * its fragment manager and the class, plus a callback that adds the class it receives to the
 * calendar. Unlike the appointment path, nothing here sets calendarSyncingEnabled.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import androidx.fragment.app.FragmentActivity

import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.domain.ClassTypeObject

suspend fun FullScreenConfirmationScreenViewModel.runLegacyAddClassToCalendar(
    fragmentActivity: FragmentActivity,
    classTypeObject: ClassTypeObject
) {
    CalendarUtils.addClassToCalendarCheckSyncFirst(
        fragmentActivity,
        fragmentActivity.supportFragmentManager,
        classTypeObject,
        { classType: ClassTypeObject ->
            CalendarUtils.addClassToCalendar(
                fragmentActivity,
                classType
            )
        }
    )
}
