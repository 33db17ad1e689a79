package com.galrelor.connect.activities.workflow.booking

/**
 * Suspends while collecting the view model's calendar permission requests into
 * CalendarPermissionRequestCollector.
 */
suspend fun FullScreenConfirmationScreenActivity.observeCalendarPermissionRequests() {
    viewModel.calendarPermissionRequests.collect(CalendarPermissionRequestCollector(this))
}
