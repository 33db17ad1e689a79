/*
 * Reports calendar sync failures to New Relic as handled exceptions whose message starts with
 * "Calendar sync: ".
 */
package com.galrelor.connect.utils.calendar.impl

import com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker
import com.newrelic.agent.android.NewRelic

class CalendarSyncErrorTrackerImpl : CalendarSyncErrorTracker {
    override fun track(message: String) {
        NewRelic.recordHandledException(Exception("Calendar sync: $message"))
    }
}
