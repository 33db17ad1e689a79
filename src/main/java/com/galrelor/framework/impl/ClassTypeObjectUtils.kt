package com.galrelor.framework.impl

import android.content.Context
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.ClassTypeObject

fun ClassTypeObject.syncCalendarAndUpdateVisits(context: Context) {
    // The calendar entry is written only for booked or waitlisted classes that have not passed,
    // and only while calendar sync is on. The upcoming-visit cache is updated for any booked or
    // waitlisted class, with sync on or off.
    if ((hasVisits() || onTheWaitlist()) && !hasClassPassed() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
        CalendarUtils.addUpdateClassVisit(context, DomainObjectUtils.convertToClassTypeVisit(this), this.location)
    }
    if (hasVisits() || onTheWaitlist()) {
        MBStaticCache.getInstance()
            .addUpcomingVisit(DomainObjectUtils.convertToClassTypeVisit(this))
        StaticInstance.refreshDataAfterBooking()
    }
}
