package com.galrelor.connect.activities.workflow.booking

/**
 * Suspends while collecting calendar sync status messages and showing each as a toast.
 */
suspend fun FullScreenConfirmationScreenActivity.observeCalendarSyncStatus() {
    viewModel.calendarSyncStatus.collect(CalendarSyncStatusCollector)
}
