@file:JvmName("GoogleFitRepositoryKt")

package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.connect.utils.CalendarUtils
import java.util.Calendar

/**
 * The epoch millis are read in the device's default time zone.
 */
internal fun Long.getSecondOfDay() : Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return CalendarUtils.getSecondOfDay(calendar)
}
