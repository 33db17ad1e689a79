/*
 * Models the outcome of adding an event to the user's calendar: a first-time-sync case, success
 * through calendar sync or through the calendar app, and failures carrying missing permissions or
 * a throwable.
 */
package com.galrelor.connect.utils.calendar

import com.galrelor.connect.utils.Permission

sealed class AddEventToUserCalendarWorkflowResult {
    object FirstTimeSync : AddEventToUserCalendarWorkflowResult()
    sealed class Success: AddEventToUserCalendarWorkflowResult() {
        object FromCalendarSync : Success()
        object FromCalendarApp : Success()
    }
    sealed class Failure : AddEventToUserCalendarWorkflowResult() {
        data class PermissionMissing(val permissions: List<Permission>) : Failure()
        class GenericFailure(val e: Throwable) : Failure()
    }
}
