/*
 * Fixed set of booking kinds, each carrying the tag sent as booking_type.
 */
package com.galrelor.connect.analytics.upcoming

sealed class ScheduleBookingType(val tag: String) {
    object Upcoming: ScheduleBookingType("upcoming")
    object Past: ScheduleBookingType("past")
}
