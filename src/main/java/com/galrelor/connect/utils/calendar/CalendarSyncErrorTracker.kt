/*
 * Reports calendar sync errors as plain message strings.
 */
package com.galrelor.connect.utils.calendar

interface CalendarSyncErrorTracker {
    fun track(message: String)
}
