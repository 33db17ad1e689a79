/*
 * Clears a cancelled booking from local app state, with one extension function for each visit
 * type. Each function returns at once on a null receiver, removes the calendar entry only when
 * calendar sync is enabled, cancels the notification for the visit's site visit id, drops the
 * visit from the static cache and then calls the shared flag helper.
 */
package com.galrelor.connect.common.utilities

import android.app.NotificationManager
import android.content.Context

import com.galrelor.ConnectApp
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.connv1.Visit

fun Visit?.removeBookingFromCache() {
    if (this == null) return
    if (SharedPreferencesUtils.isCalendarSyncEnabled()) {
        CalendarUtils.removeVisitFromCalendar(ConnectApp.getInstance(), this)
    }
    val notificationManager = ConnectApp.getInstance()
        ?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    if (notificationManager != null) {
        // A null siteVisitId skips the cancel; otherwise its toInt value is used as the
        // notification id.
        siteVisitId?.let { notificationManager.cancel(it.toInt()) }
    }
    MBStaticCache.getInstance().removeCancelledVisit(this)
    setFlagsUpdateWidget()
}

fun ClassTypeVisit?.removeBookingFromCache() {
    if (this == null) return
    if (SharedPreferencesUtils.isCalendarSyncEnabled()) {
        CalendarUtils.removeClassVisitFromCalendar(ConnectApp.getInstance(), this)
    }
    val notificationManager = ConnectApp.getInstance()
        ?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    notificationManager?.cancel(siteVisitId.toInt())
    MBStaticCache.getInstance().removeCancelledVisit(this)
    setFlagsUpdateWidget()
}

/**
 * Both extensions end here, so each removal updates the stored booking total, refreshes the data
 * and marks favorites as changed.
 */
private fun setFlagsUpdateWidget() {
    SharedPreferencesUtils.incrementOrDecrementTotalBookings(false)
    StaticInstance.refreshDataAfterBooking()
    MBStaticCache.getInstance().setFavoritesChanged(true)
}
