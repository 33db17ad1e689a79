package com.galrelor.connect.common.utilities

import android.content.Context
import android.text.format.DateUtils

import com.galrelor.connect.R
import com.galrelor.connect.utils.SharedPreferencesUtils

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Locale.US keeps ASCII digits on any device locale; 7:05 pm gives "19:05".
 */
fun Calendar.toMilitaryTimeString() = "%02d:%02d".format(
      Locale.US,
      this@toMilitaryTimeString.get(Calendar.HOUR_OF_DAY),
      this@toMilitaryTimeString.get(Calendar.MINUTE)
   )

/**
 * Callers shift the copy so the receiver is never modified.
 */
fun Calendar.cloneCast() : Calendar {
   return this.clone() as Calendar
}

/**
 * Adjust a calendar from the default timezone to the timezone specified.
 *
 * @param targetTimeZone
 * @param startTimeMs the millisecond representation of the time to be adjusted.
 * Specify this in order to adjust a specific moment in time or calculate the
 * precise time zone offset at that time.
 */
fun Calendar.adjustedFromDefaultTimezone(
   targetTimeZone: TimeZone = this.timeZone,
   startTimeMs: Long = this.timeInMillis
) : Calendar {
   // Offsets are taken at startTimeMs so DST at that moment counts. Example: default UTC-5, target
   // UTC-8 gives 3 h added. Read in the target zone, the result shows the wall clock the original
   // showed in the default zone.
   val offsetMs = TimeZone.getDefault().getOffset(startTimeMs) -
         targetTimeZone.getOffset(startTimeMs)
   val adjusted = this.cloneCast()
   adjusted.timeInMillis += offsetMs
   return adjusted
}

/**
 * Adjust a calendar from the specified timezone to the default timezone.
 *
 * @param targetTimeZone
 * @param startTimeMs the millisecond representation of the time to be adjusted.
 * Specify this in order to adjust a specific moment in time or calculate the
 * precise time zone offset at that time.
 */
fun Calendar.adjustedToDefaultTimezoneFrom(
   targetTimeZone: TimeZone = this.timeZone,
   startTimeMs: Long = this.timeInMillis
) : Calendar {
   val offsetMs = TimeZone.getDefault().getOffset(startTimeMs) -
         targetTimeZone.getOffset(startTimeMs)
   val adjusted = this.cloneCast()
   // Inverse shift: read in the default zone, the result shows the wall clock the original showed
   // in the target zone.
   adjusted.timeInMillis -= offsetMs
   return adjusted
}

fun Long.toCalendar(): Calendar {
   val cal = Calendar.getInstance()
   cal.timeInMillis = this
   return cal
}

fun Long.toCalendarInGlobalTimeZone(): Calendar {
   val cal = getCalendarInstanceForSearch()
   cal.timeInMillis = this
   return cal
}

fun Date.toCalendar(): Calendar {
   return this.time.toCalendar()
}

fun Date.toCalendarInGlobalTimeZone(): Calendar {
   return this.time.toCalendarInGlobalTimeZone()
}

fun formatStartTime(start: Date, end: Date, visitTimeZoneId: String? = null, context: Context): String {

   // Equal start and end means no real time, so the short "to be determined" text is returned
   // before any formatting.
   if (start == end) { return context.resources.getString(R.string.to_be_determined_short) }

   val deviceTimeZone = TimeZone.getDefault()
   val visitTimeZone = visitTimeZoneId?.let { TimeZone.getTimeZone(it) } ?: deviceTimeZone
   var timeZoneAbbreviation = ""

   // We only need to display abbreviated time zone if it differs from the user's current time zone
   if (deviceTimeZone != visitTimeZone) {
      // DST is checked at the visit start so the abbreviation fits that date, not today.
      val dst = visitTimeZone.inDaylightTime(start)
      timeZoneAbbreviation = visitTimeZone.getDisplayName(dst, TimeZone.SHORT)
   }

   val dateString = DateUtils.formatDateTime(context, start.time, DateUtils.FORMAT_SHOW_TIME)
   // Lowercases and drops the space before the meridiem, e.g. "9:30 PM" gives "9:30pm".
   val formattedDateString = dateString.lowercase(Locale.getDefault()).replace(" ([ap])".toRegex(), "$1")
   return if (timeZoneAbbreviation.isEmpty()) {
      formattedDateString
   } else {
      context.resources.getString(R.string.time_zone_append, formattedDateString, timeZoneAbbreviation)
   }
}

fun getGlobalLocationTimeZone(): TimeZone {
   // Falls back to the device zone when no location zone id is stored.
   return SharedPreferencesUtils.getTimeZoneIdForSelectedLocation()?.let {
      TimeZone.getTimeZone(it)
   } ?: TimeZone.getDefault()
}

fun getLocalTimeFromUTCString(utcString: String, targetTimeZone: String, locale: Locale): Pair<String, String> {
   val zoneId = ZoneId.of(targetTimeZone)
   // Instant.parse needs an ISO-8601 instant ending in Z; ZoneId.of throws on an unknown id.
   val instant = Instant.parse(utcString)
   val zonedDateTime = instant.atZone(zoneId)

   val dateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy", locale)
   val dayOfWeekFormatter = DateTimeFormatter.ofPattern("HH:mm:ss", locale)

   // First is the date as MM/dd/yyyy, second the 24-hour time HH:mm:ss, both in the target zone.
   return Pair(zonedDateTime.format(dateTimeFormatter), zonedDateTime.format(dayOfWeekFormatter))
}
