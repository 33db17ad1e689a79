/*
 * Inserts an event into the user's calendar and records it in the repository cache, returning a
 * CalendarSyncResult instead of throwing. The checks run in order: sync enabled, both calendar
 * permissions granted, a calendar available, then insertion and caching.
 */
package com.galrelor.connect.utils.calendar

import com.galrelor.connect.utils.Permission
import com.galrelor.connect.utils.PermissionManager
import com.galrelor.domain.dataModels.CalendarEvent

class AutoSyncEventOnUserCalendar(
    private val permissionManager: PermissionManager,
    private val calendarRepository: CalendarRepository,
) {
    operator fun invoke(calendarSyncData: CalendarSyncData, eventData: CalendarEvent): CalendarSyncResult {
        return try {
            if  (calendarRepository.isSyncEnabled.not()) {
                return CalendarSyncResult.SyncDisabled
            }

            val permissionsRequired = listOf(
                Permission.WriteCalendar,
                Permission.ReadCalendar
            )

            // Because all is checked first, the filter below runs only when at least one
            // permission is missing, so the reported list is never empty.
            if  (permissionsRequired.all(permissionManager::hasPermission).not()) {
                val missingPermissions = permissionsRequired.filter {
                    permissionManager.hasPermission(it).not()
                }
                return CalendarSyncResult.Failure.PermissionsNotGranted(missingPermissions)
            }

            val userCalendar = calendarRepository.getCurrentUserCalendar()
            // Any failure in the calendar lookup is reported as NoCalendarAppFound, whatever its
            // cause.
            if (userCalendar.isFailure) {
                return CalendarSyncResult.Failure.NoCalendarAppFound
            }

            val calendarId = userCalendar.getOrThrow().id
            // getOrThrow turns an insertion failure into an exception that is caught below as
            // GenricFailure, so nothing is cached unless the insert returned an id.
            val result = calendarRepository.addEventToCalendar(calendarSyncData, calendarId).getOrThrow()
            calendarRepository.addEventToCache(
                CalendarEvent(
                    result,
                    eventData.key,
                    eventData.isAppointment,
                    eventData.startTime,
                    eventData.endTime
                )
            )
            CalendarSyncResult.Success(result)
        } catch (e: Exception) {
            CalendarSyncResult.Failure.GenricFailure(e)
        }
    }
}
