/*
 * Runs one request to add an event to the user's calendar as a small state machine over
 * AddEventToCalendarWorkFlowState. From Idle it either shows a one-time dialog, whose callbacks
 * re-enter the machine later, or goes on to RunAutoSync. The sync result is mapped to a workflow
 * result, and some results fall through to NavigateToCalendarApp. The repository's first-time and
 * sync-enabled flags are shared state that is read and written along the way. Analytics events are
 * launched on the given scope without waiting, while error tracking runs inline.
 */
package com.galrelor.connect.utils.calendar

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType.ActionFailed
import com.galrelor.analytics.EventType.ActionStarted
import com.galrelor.analytics.EventType.ActionSuccess
import com.galrelor.connect.utils.analytics.AnalyticsTracker
import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState.Idle
import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState.NavigateToCalendarApp
import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState.RunAutoSync
import com.galrelor.connect.utils.calendar.CalendarSyncResult.SyncDisabled
import com.galrelor.domain.dataModels.CalendarEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Workflow responsible for adding an event to the user's calendar.
 *
 * On the first sync, while calendar sync is not enabled, the user is asked whether to enable it.
 * Otherwise it runs 'auto sync', falling back to the default calendar app when sync is disabled
 * or no calendar app is found.
 */
class AddEventToUserCalendarWorkflow(
    private val autoSyncEventOnUserCalendar: AutoSyncEventOnUserCalendar,
    private val calendarNavigationHandler: CalendarNavigationHandler,
    private val calendarRepository: CalendarRepository,
    private val calendarSyncErrorTracker: CalendarSyncErrorTracker,
    private val analyticsTracker: AnalyticsTracker,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Public entry point that starts at Idle by default. The returned value is immediate. When the
     * first-time dialog is shown, the real outcome arrives later through onDeferredResult, and
     * onUserEnabledCalendarSync fires only if the user chooses to proceed.
     */
    operator fun invoke(
        calendarSyncData: CalendarSyncData,
        eventData: CalendarEvent,
        nextState: AddEventToCalendarWorkFlowState = Idle,
        onUserEnabledCalendarSync: () -> Unit = {},
        onDeferredResult: (AddEventToUserCalendarWorkflowResult) -> Unit = {}
    ): AddEventToUserCalendarWorkflowResult = execute(
        calendarSyncData = calendarSyncData,
        eventData = eventData,
        nextState = nextState,
        onUserEnabledCalendarSync = onUserEnabledCalendarSync,
        onDeferredResult = onDeferredResult,
    )

    /**
     * Each state change is a recursive call that passes the same callbacks along. Depth stays
     * bounded: Idle moves to RunAutoSync or NavigateToCalendarApp, RunAutoSync can only move to
     * NavigateToCalendarApp, and NavigateToCalendarApp never recurses.
     */
    private fun execute(
        calendarSyncData: CalendarSyncData,
        eventData: CalendarEvent,
        nextState: AddEventToCalendarWorkFlowState,
        onUserEnabledCalendarSync: () -> Unit,
        onDeferredResult: (AddEventToUserCalendarWorkflowResult) -> Unit
    ): AddEventToUserCalendarWorkflowResult {
        return when (nextState) {
            Idle -> {
                // The started event is sent only from Idle, so a caller that enters directly at
                // RunAutoSync or NavigateToCalendarApp records success or failure without a
                // matching start.
                coroutineScope.launch {
                    analyticsTracker.trackAsync(Event(CALENDAR_SYNC, ActionStarted))
                }
                // The dialog needs both conditions. If this is the first time but sync is already
                // enabled, control goes straight to auto sync and the first-time flag is left
                // true.
                if (calendarRepository.isFirstTimeSyncingCalendar && calendarRepository.isSyncEnabled.not()) {
                    // Proceed sets sync on and Cancel sets it off, while Dismiss leaves the flag
                    // untouched. All three send the re-entered execute result through
                    // onDeferredResult rather than returning it.
                    calendarNavigationHandler.showFirstTimeCalendarSyncDialog(
                        onProceed = {
                            calendarRepository.isSyncEnabled = true
                            onUserEnabledCalendarSync()
                            onDeferredResult(
                                execute(
                                    calendarSyncData = calendarSyncData,
                                    eventData = eventData,
                                    nextState = RunAutoSync,
                                    onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                                    onDeferredResult = onDeferredResult,
                                )
                            )
                        },
                        onCancel = {
                            calendarRepository.isSyncEnabled = false
                            onDeferredResult(
                                execute(
                                    calendarSyncData = calendarSyncData,
                                    eventData = eventData,
                                    nextState = NavigateToCalendarApp,
                                    onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                                    onDeferredResult = onDeferredResult,
                                )
                            )
                        },
                        onDismiss = {
                            onDeferredResult(
                                execute(
                                    calendarSyncData = calendarSyncData,
                                    eventData = eventData,
                                    nextState = NavigateToCalendarApp,
                                    onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                                    onDeferredResult = onDeferredResult,
                                )
                            )
                        })
                    // The flag is cleared as soon as the dialog is shown, before the user answers.
                    // A dismissed dialog is therefore not offered again on the next call.
                    calendarRepository.isFirstTimeSyncingCalendar = false
                    // This is only a marker that the outcome is pending. Callers must wait for
                    // onDeferredResult to learn what actually happened.
                    AddEventToUserCalendarWorkflowResult.FirstTimeSync
                } else {
                    execute(
                        calendarSyncData = calendarSyncData,
                        eventData = eventData,
                        nextState = RunAutoSync,
                        onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                        onDeferredResult = onDeferredResult,
                    )
                }
            }

            RunAutoSync -> {
                val result = autoSyncEventOnUserCalendar(
                    calendarSyncData = calendarSyncData,
                    eventData = eventData,
                )
                // Sync being turned off is not logged as a failure; the workflow simply falls back
                // to opening the calendar app.
                if (result is SyncDisabled) {
                    return execute(
                        calendarSyncData = calendarSyncData,
                        eventData = eventData,
                        nextState = NavigateToCalendarApp,
                        onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                        onDeferredResult = onDeferredResult,
                    )
                }
                // This case is handled before the when so that it can return the permission list.
                // The missing_permissions value joins the simple class names of the permission
                // objects. For example, objects of classes A and B give "A,B", and an object with
                // no simple name contributes an empty entry.
                if (result is CalendarSyncResult.Failure.PermissionsNotGranted) {
                    coroutineScope.launch {
                        analyticsTracker.trackAsync(
                            calendarSyncFailureEvent(
                                failureType = "permissions_not_granted",
                                extraParameters = mapOf(
                                    "missing_permissions" to result.permissions.joinToString(",") { permission ->
                                        permission::class.simpleName ?: ""
                                    }
                                ),
                            )
                        )
                    }
                    return AddEventToUserCalendarWorkflowResult.Failure.PermissionMissing(result.permissions)
                }
                // The value of this when becomes the method's result for every remaining sync
                // outcome.
                when (result) {
                    is CalendarSyncResult.Success -> {
                        coroutineScope.launch {
                            analyticsTracker.trackAsync(calendarSyncSuccessEvent(completionType = "autosync"))
                        }
                        AddEventToUserCalendarWorkflowResult.Success.FromCalendarSync
                    }

                    is CalendarSyncResult.Failure.GenricFailure -> {
                        // The label is the exception message when it is not blank, otherwise the
                        // exception's class name. For example, an IOException with message "" is
                        // tracked as "IOException".
                        val errorType = result.e.message?.takeIf { it.isNotBlank() }
                            ?: result.e.javaClass.simpleName
                        calendarSyncErrorTracker.track(errorType)
                        coroutineScope.launch {
                            analyticsTracker.trackAsync(calendarSyncFailureEvent(errorType))
                        }
                        AddEventToUserCalendarWorkflowResult.Failure.GenericFailure(result.e)
                    }

                    is CalendarSyncResult.Failure.NoCalendarAppFound -> {
                        // This case is recorded as a failure and then falls back to the calendar
                        // app. Analytics therefore sees both a failure event and a calendar_app
                        // success event for the same request.
                        calendarSyncErrorTracker.track("No calendar app found")
                        coroutineScope.launch {
                            analyticsTracker.trackAsync(calendarSyncFailureEvent(failureType = "no_calendar_app_found"))
                        }
                        execute(
                            calendarSyncData = calendarSyncData,
                            eventData = eventData,
                            nextState = NavigateToCalendarApp,
                            onUserEnabledCalendarSync = onUserEnabledCalendarSync,
                            onDeferredResult = onDeferredResult,
                        )
                    }

                    else -> {
                        // Any other result is labelled by its toString and wrapped in a new
                        // Exception, so callers receive GenericFailure for it.
                        val errorType = result.toString()
                        calendarSyncErrorTracker.track(errorType)
                        coroutineScope.launch {
                            analyticsTracker.trackAsync(calendarSyncFailureEvent(errorType))
                        }
                        AddEventToUserCalendarWorkflowResult.Failure.GenericFailure(Exception(errorType))
                    }
                }
            }

            NavigateToCalendarApp -> {
                // The success event below is sent once this call returns; no outcome of opening
                // the app is checked here.
                calendarNavigationHandler.openDefaultApp(calendarSyncData)
                coroutineScope.launch {
                    analyticsTracker.trackAsync(calendarSyncSuccessEvent(completionType = "calendar_app"))
                }
                AddEventToUserCalendarWorkflowResult.Success.FromCalendarApp
            }
        }
    }

    /**
     * Builds the success event, which carries only completion_type ("autosync" or "calendar_app").
     */
    private fun calendarSyncSuccessEvent(completionType: String): Event = Event(
        name = CALENDAR_SYNC,
        type = ActionSuccess,
        data = mapOf("completion_type" to completionType),
    )

    /**
     * Builds the failure event with failure_reason plus any extra keys supplied by the caller.
     */
    private fun calendarSyncFailureEvent(
        failureType: String,
        extraParameters: Map<String, Any> = emptyMap(),
    ): Event = Event(
        name = CALENDAR_SYNC,
        type = ActionFailed,
        data = buildMap {
            put("failure_reason", failureType)
            // This put runs after failure_reason is set, so an extra key with the same name would
            // replace that value.
            putAll(extraParameters)
        },
    )

    private companion object {
        // One event name is shared by the start, success and failure events, which are told apart
        // only by their type.
        private const val CALENDAR_SYNC = "CalendarSync"
    }
}
