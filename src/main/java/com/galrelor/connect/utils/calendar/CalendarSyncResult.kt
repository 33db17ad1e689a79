/*
 * Outcome of the automatic calendar sync: disabled, success with the inserted event id, or a
 * failure for missing permissions, for no calendar found, or for any caught exception.
 */
package com.galrelor.connect.utils.calendar

import com.galrelor.connect.utils.Permission

sealed class CalendarSyncResult {
    object SyncDisabled : CalendarSyncResult()
    data class Success(val id: Long) : CalendarSyncResult()
    sealed class Failure : CalendarSyncResult() {
        class PermissionsNotGranted(val permissions: List<Permission>): Failure()
        object NoCalendarAppFound : Failure()
        data class GenricFailure(val e: Throwable) : Failure()
    }
}
