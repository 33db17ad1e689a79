package com.galrelor.framework.impl

import android.content.Context
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.ClassTypeObject

fun ClassTypeObject.syncCalendarAndUpdateVisits(context: Context) {
    // Applies only to booked or waitlisted classes that have not passed, and only while calendar
    // sync is on. The upcoming-visit cache update is gated by the same setting.
    if ((hasVisits() || onTheWaitlist()) && !hasClassPassed() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
        CalendarUtils.addUpdateClassVisit(context, DomainObjectUtils.convertToClassTypeVisit(this), this.location)
        if (hasVisits() || onTheWaitlist()) {
            MBStaticCache.getInstance()
                .addUpcomingVisit(DomainObjectUtils.convertToClassTypeVisit(this))
            StaticInstance.refreshDataAfterBooking()
        }
    }
}
