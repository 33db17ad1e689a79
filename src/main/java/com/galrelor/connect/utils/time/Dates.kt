/*
 * Wraps a Date in a Calendar for the same instant, using the global location time zone rather than
 * the device zone.
 */
package com.galrelor.connect.utils.time

import com.galrelor.connect.common.utilities.getGlobalLocationTimeZone
import java.util.Calendar
import java.util.Date

fun Date.toCalendar(): Calendar = Calendar.getInstance(getGlobalLocationTimeZone()).apply {
    time = this@toCalendar
}
