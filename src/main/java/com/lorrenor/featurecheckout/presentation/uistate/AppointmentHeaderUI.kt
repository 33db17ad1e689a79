/*
 * Carries the raw data for the appointment header: item, location text, start and end times,
 * staff, request flag, locale and timezone id.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Calendar
import java.util.Locale

data class AppointmentHeaderUI(
    val itemName: String? = null,
    val location: String? = null,
    val startTime: Calendar? = null,
    val endTime: Calendar? = null,
    val staffName: String? = null,
    val isRequest: Boolean = false,
    val locale: Locale = Locale.getDefault(),
    val timezoneId: String? = null
)
