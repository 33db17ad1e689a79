/*
 * Event details passed to the repository or to the calendar app, where the deep link is optional.
 */
package com.galrelor.connect.utils.calendar

data class CalendarSyncData(
    val startTime: Long,
    val endTime: Long,
    val title: String,
    val description: String,
    val location: String,
    val allDay: Boolean,
    val deepLinkUri: String? = null
)
