package com.galrelor.connect.activities.workflow.booking

import android.Manifest
import androidx.core.app.ActivityCompat
import kotlinx.coroutines.flow.FlowCollector

class CalendarPermissionRequestCollector(
    private val activity: FullScreenConfirmationScreenActivity,
) : FlowCollector<Unit> {
    companion object {
        private const val CALENDAR_REQUEST_CODE = 65
    }

    override suspend fun emit(value: Unit) {
        val showReadRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)
        val showWriteRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)

        // The system permission dialog is requested only when rationale applies to neither calendar
        // permission; every other case passes false to the view model along with the pending
        // calendar-add workflow.
        if (!showReadRationale && !showWriteRationale) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                CALENDAR_REQUEST_CODE,
            )
        } else {
            activity.viewModel.retryCalendarAddAfterCalendarPermissionsState(
                false,
                activity.addEventToUserCalendarWorkflow,
            )
        }
    }
}
