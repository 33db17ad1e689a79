/*
 * Puts a class booking on the user's calendar, but only when the class has visits or a waitlist
 * entry and has not yet passed. With the enableCalendarSyncFixes flag on, the booking is built
 * into a payload and handed to the injected AutoSyncEventOnUserCalendar. With the flag off, the
 * class's own syncCalendarAndUpdateVisits extension is used instead.
 */
package com.galrelor.connect.utils.calendar.utils

import android.content.Context
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar
import com.galrelor.domain.ClassTypeObject
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.impl.syncCalendarAndUpdateVisits
import javax.inject.Inject

class ClassBookingAutoSync @Inject constructor(
    private val autoSyncEventOnUserCalendar: AutoSyncEventOnUserCalendar,
) {
    operator fun invoke(context: Context, classTypeObject: ClassTypeObject) {
        if ((classTypeObject.hasVisits() || classTypeObject.onTheWaitlist()) && !classTypeObject.hasClassPassed()) {
            if (ABHelperUtils.enableCalendarSyncFixes()) {
                BookingConfirmationCalendarPayloadFactory
                    .fromClassBooking(classTypeObject, classTypeObject.location)
                    ?.let {
                        autoSyncEventOnUserCalendar(it.calendarSyncData, it.calendarEvent)
                    }
            } else {
                classTypeObject.syncCalendarAndUpdateVisits(context)
            }
        }
    }
}
