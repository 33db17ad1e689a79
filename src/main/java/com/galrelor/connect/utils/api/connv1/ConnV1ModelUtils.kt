package com.galrelor.connect.utils.api.connv1

import com.galrelor.connect.common.utilities.adjustedFromDefaultTimezone
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.startCal
import java.util.Calendar
import java.util.TimeZone

/**
 * It takes a [Visit] and adjusts its end calendar to the [Visit.timeZone].
 */
fun Visit.adjustedEndCal(): Calendar =
    this.timeZone?.let { vTimezone ->
        TimeZone.getTimeZone(vTimezone)?.let { tz ->
            endCal.adjustedFromDefaultTimezone(tz)
        }
    } ?: endCal


/**
 * It takes a [Visit] and adjusts its start calendar to the [Visit.timeZone].
 */
fun Visit.adjustedStartCal(): Calendar =
    this.timeZone?.let { vTimezone ->
        TimeZone.getTimeZone(vTimezone)?.let { tz ->
            startCal.adjustedFromDefaultTimezone(tz)
        }
    } ?: startCal

/**
 * It takes a [ClassTypeObject] and adjusts its start date to the time zone of its location.
 */
fun ClassTypeObject.adjustedStartCal(): Calendar =
    this.location?.timezoneId?.let { timeZoneId ->
        TimeZone.getTimeZone(timeZoneId)?.let { tz ->
            Calendar.getInstance().apply { this.time = startDate }.adjustedFromDefaultTimezone(tz)
        }
    } ?: Calendar.getInstance().apply { this.time = startDate }


/**
 * It takes a [ClassTypeObject] and adjusts its end date to the time zone of its location.
 */
fun ClassTypeObject.adjustedEndCal(): Calendar =
    this.location?.timezoneId?.let { timeZoneId ->
        TimeZone.getTimeZone(timeZoneId)?.let { tz ->
            Calendar.getInstance().apply { this.time = endDate }.adjustedFromDefaultTimezone(tz)
        }
    } ?: Calendar.getInstance().apply { this.time = endDate }

/**
 * True if the class's own formats match or, failing that, its first visit's formats match. Visits
 * after the first are ignored.
 */
fun ClassTypeObject.isMBLivestream(): Boolean =
    contentFormats.isMBLivestream() || visits?.firstOrNull().isMBLivestream()

/**
 * A null visit gives false. This domain Visit holds contentFormats directly.
 */
fun com.galrelor.domain.Visit?.isMBLivestream() =
    this?.contentFormats.isMBLivestream()

/**
 * This Visit keeps its formats under classVisitDetails. A null visit or null details gives false.
 */
fun Visit?.isMBLivestream() =
    this?.classVisitDetails?.contentFormats.isMBLivestream()

/**
 * A null or empty array gives false. Only the Lorrenor livestream value counts, so
 * "Livestream:Other" does not match.
 */
fun Array<String>?.isMBLivestream() =
    this?.any { it == ConnV1ModelConstants.LORRENOR_LIVESTREAM } == true
