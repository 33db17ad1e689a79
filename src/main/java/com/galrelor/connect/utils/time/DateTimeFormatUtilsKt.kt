/*
 * Formats dates and time ranges for display in a given zone and locale, and records time-zone
 * breadcrumbs. The two formatting functions share one path: formatDateTimeWithPattern delegates to
 * formatDateWithTimeZone, which formats the date through DateFormatUtils. getTimeRangeStringForUI
 * builds a start-to-end string and adds a short zone name only when the zone differs from the
 * device zone. trackNullTimeZone is a separate top-level function that sends location details to
 * NewRelic.
 */
package com.galrelor.connect.utils.time

import android.content.Context
import com.galrelor.connect.R
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.matches
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.galrelor.domain.Location
import com.newrelic.agent.android.NewRelic

object DateTimeFormatUtilsKt {
    fun formatDateWithTimeZone(
        date: Date,
        pattern: DateTimePattern,
        timeZone: TimeZone = TimeZone.getDefault(),
        locale: Locale = Locale.getDefault()
    ): String {
        var formatDate = DateFormatUtils.format(date, pattern.pattern, timeZone, locale)
        // Only the two AM/PM patterns are lowercased. For example, "3:05PM" becomes "3:05pm",
        // while "3:05" and "Tue" are left as they are.
        if(pattern == DateTimePattern.SHORT_TIME_WITH_PERIOD_NO_SPACES_PATTERN || pattern == DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN){
            formatDate = formatDate.lowercase()
        }
        return formatDate
    }

    /**
     * Same result as formatDateWithTimeZone with the same defaults, so callers can use either
     * name.
     */
    fun formatDateTimeWithPattern(date: Date,
                                  pattern: DateTimePattern,
                                  timeZone: TimeZone = TimeZone.getDefault(),
                                  locale: Locale = Locale.getDefault(),):String{
        return formatDateWithTimeZone(date, pattern, timeZone, locale)
    }

    fun getTimeRangeStringForUI(
        context: Context,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone?
    ): String {

        val timeFormat = TimeUtils.getTimeFormat(context, true, null)
        // Both times go into the class_time_string resource, and the whole range, including any
        // literal text in the resource, is lowercased with the default locale.
        val rangeString = context.getString(
            R.string.class_time_string,
            *arrayOf(
                timeFormat.format(startTime),
                timeFormat.format(endTime)
            )
        ).lowercase(Locale.getDefault())
        return when {
            // A null zone, or one the matches check finds equal to the device zone at startTime,
            // gives the bare range.
            timeZone == null || timeZone.matches(
                TimeZone.getDefault(),
                startTime
            ) ->
                rangeString
            else -> rangeString + " " + timeZone.getDisplayName(
                timeZone.inDaylightTime(startTime),
                TimeZone.SHORT
            )
        }
    }
}

/**
 * Sends one breadcrumb per call. A present location contributes its ID fields and names, with a
 * null name or studio name stored as the text "null". A null location produces only the
 * LocationIsNull flag.
 */
fun trackNullTimeZone(location: Location?) {
    val breadcrumbAttrs = mutableMapOf<String, Any?>()

    location?.let {
        breadcrumbAttrs["LocationId"] = it.id
        breadcrumbAttrs["LocationName"] = it.name ?: "null"
        breadcrumbAttrs["LocationSiteLocationId"] = it.siteLocationId
        breadcrumbAttrs["LocationStudioName"] = it.studioName ?: "null"
        breadcrumbAttrs["LocationSiteId"] = it.siteLocationId
    } ?: run {
        breadcrumbAttrs["LocationIsNull"] = "true"
    }

    NewRelic.recordBreadcrumb("TimeZoneHotFixTracking", breadcrumbAttrs)
}
