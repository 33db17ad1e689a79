/*
 * Resumes a parked calendar add after the permission prompt, rerunning the workflow with
 * RunAutoSync when permission was granted and with NavigateToCalendarApp when it was denied. It is
 * called from the member of the same name, which clears the pending payload first.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow
import com.galrelor.connect.utils.calendar.utils.BookingCalendarPayload

suspend fun FullScreenConfirmationScreenViewModel.retryCalendarAddAfterCalendarPermissionsState(
    permissionGranted: Boolean,
    workflow: AddEventToUserCalendarWorkflow,
    payload: BookingCalendarPayload
) {
    val state = if (permissionGranted) {
        AddEventToCalendarWorkFlowState.RunAutoSync
    } else AddEventToCalendarWorkFlowState.NavigateToCalendarApp
    runCalendarWorkflow(workflow, payload, state)
}
