/*
 * Runs one pass of the calendar workflow for a payload and routes every outcome to
 * handleCalendarWorkflowResult. The immediate return value is handled at once. A later result from
 * onDeferredResult is handled in a new viewModelScope coroutine, because that callback does not
 * suspend. When the user turns calendar sync on, calendarSyncEnabledCallback updates the screen
 * state.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import androidx.lifecycle.viewModelScope

import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow
import com.galrelor.connect.utils.calendar.utils.BookingCalendarPayload

import kotlinx.coroutines.launch

suspend fun FullScreenConfirmationScreenViewModel.runCalendarWorkflowBody(
    workflow: AddEventToUserCalendarWorkflow,
    payload: BookingCalendarPayload,
    state: AddEventToCalendarWorkFlowState
) {
    val result = workflow.invoke(
        calendarSyncData = payload.calendarSyncData,
        eventData = payload.calendarEvent,
        nextState = state,
        onUserEnabledCalendarSync = { calendarSyncEnabledCallback.onTaskComplete(null) },
        onDeferredResult = { result ->
            viewModelScope.launch {
                handleCalendarWorkflowResult(result, payload)
            }
        }
    )

    handleCalendarWorkflowResult(result, payload)
}
