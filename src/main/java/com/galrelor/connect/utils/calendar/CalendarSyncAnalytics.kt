/*
 * String keys and values for calendar sync analytics: the event key, the property names, and the
 * allowed values for completion type and failure reason.
 */
package com.galrelor.connect.utils.calendar

object CalendarSyncAnalytics {
    const val key = "CalendarSync"
    //Root properties
    const val PROP_COMPLETION_TYPE = "completion_type"
    const val PROP_FAILURE_REASON = "failure_reason"
    const val PROP_MISSING_PERMISSIONS = "missing_permissions"

    // Values for completion_type
    const val VALUE_CALENDAR_APP = "calendar_app"
    const val VALUE_AUTOSYNC = "autosync"

    // Values for failure_reason
    const val FAILURE_NO_CALENDAR_APP = "no_calendar_app_found"
    const val FAILURE_PERMISSIONS_NOT_GRANTED = "permissions_not_granted"
}
