/*
 * Callbacks the calendar flow uses to show the first-sync dialog or to open the calendar app.
 */
package com.galrelor.connect.utils.calendar

interface CalendarNavigationHandler {
    fun showFirstTimeCalendarSyncDialog(
        onProceed: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: () -> Unit
    )

    fun openDefaultApp(calendarSyncData: CalendarSyncData)
}
