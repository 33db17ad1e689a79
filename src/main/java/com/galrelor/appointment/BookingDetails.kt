/*
 * Booking details holding the start as epoch milliseconds and the length in minutes; the calendars
 * are derived on each access.
 */
package com.galrelor.appointment

import java.util.Calendar

data class BookingDetails(
    val staffInfo: StaffInfo?,
    val startTimeInMillis: Long,
    val durationMinutes: Int,
    val isRequest: Boolean,
    val notes: String?
) {

    /**
     * Each read makes a fresh Calendar in the default time zone, so changing it leaves this data
     * unchanged.
     */
    val startTime: Calendar
        get() = Calendar.getInstance().apply {
            timeInMillis = startTimeInMillis
        }

    val endTime: Calendar
        get() = Calendar.getInstance().apply {
            timeInMillis = startTimeInMillis
            // For example, a 10:00 start plus 90 minutes gives 11:30.
            add(Calendar.MINUTE, durationMinutes)
        }
}
