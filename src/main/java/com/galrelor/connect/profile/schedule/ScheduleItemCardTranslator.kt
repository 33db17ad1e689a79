/*
 * Turns a schedule visit into the display model for its card, choosing the status line, action
 * button label, livestream call to action, countdown target and time-zone labels from the visit's
 * state and the current time. isInLivestreamWindow defines a window that opens 60 minutes before
 * the adjusted start and closes at the adjusted end. The card translation and the fragment's click
 * and refresh handling both rely on it.
 */
package com.galrelor.connect.profile.schedule

import android.text.format.DateUtils
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.sameDayAs
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.api.connv1.adjustedEndCal
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.isRequested
import com.galrelor.domain.connv1.extensions.isSignedIn
import com.galrelor.domain.connv1.extensions.isWaitlisted
import com.galrelor.domain.connv1.extensions.staffDisplayName
import com.galrelor.domain.connv1.extensions.startCal
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Used in infix form as visit adaptToScheduleItemCardModel calories; calorieData goes straight
 * into caloriesBurned.
 */
infix fun Visit.adaptToScheduleItemCardModel(calorieData: Int?): ScheduleItemCardModel {
    val context = ConnectApp.getInstance()
    val res = context.resources

    val adjustedStartCal = adjustedStartCal()
    val adjustedEndCal = adjustedEndCal()
    // Requested and waitlisted visits are passed here as a null receiver, whereas isLiveStream in
    // the returned model checks the visit itself.
    val isMBLivestream =
        (if (isRequested || isWaitlisted) {
            null
        } else {
            this
        }).isMBLivestream()

    // Null unless the visit is a livestream that has not ended; the window check then decides.
    // With start 14:00 and end 15:00, 13:30 gives true, 12:30 false and 15:10 null.
    val showLiveStreamCTA =
        if (isMBLivestream == true && Calendar.getInstance()
                .before(adjustedEndCal)
        ) isInLivestreamWindow() else null
    // Set only in the final hour before start, when the CTA shows but the class has not begun.
    val countdownToTime =
        if (adjustedStartCal.after(Calendar.getInstance()) && showLiveStreamCTA == true) adjustedStartCal else null
    // Waitlisted wins over signed in, which wins over requested.
    val statusText = if ((hasPassed() || showLiveStreamCTA == true)) {
        null
    } else {
        when {
            isWaitlisted -> res.getString(R.string.waitlisted_text)
            isSignedIn -> res.getString(R.string.signed_in_short)
            isRequested -> res.getString(R.string.requested)
            else -> null
        }
    }

    var ctaNegative = false
    // A live CTA hides the button. A past enrollment gets browse events and other past visits get
    // book, while an upcoming visit gets cancel only when no status shows.
    val actionButtonText =
        if (showLiveStreamCTA == true) null
        else if (hasPassed() && "enrollment".equals(programType, ignoreCase = true)) {
            res.getString(R.string.browse_events)
        } else if (!hasPassed()) {
            if (statusText == null) {
                ctaNegative = true
                res.getString(R.string.cancel)
            } else {
                null
            }
        } else {
            res.getString(R.string.action_book)
        }

    val currentTimeZone = TimeZone.getDefault()
    val lastTimeZone = timeZone?.let { TimeZone.getTimeZone(it) }
    var lastTimeZoneName: String? = null
    var currentTimeZoneName: String? = null
    // Both short names use daylight time as of the visit's start, so the label matches that date,
    // not today.
    lastTimeZone?.run {
        lastTimeZoneName = getDisplayName(inDaylightTime(startCal.time), TimeZone.SHORT)
        currentTimeZoneName =
            currentTimeZone.getDisplayName(currentTimeZone.inDaylightTime(startCal.time), TimeZone.SHORT)
    }
    val convertedCurrentDateAndTimeConverted = currentTimeZoneName?.let { currentZoneName ->
        // removing the spaces in between the hour and time suffix. 6 am is now 6am
        val currentDateAndTime =
            DateUtils.formatDateTime(context, adjustedStartCal.timeInMillis, DateUtils.FORMAT_SHOW_TIME)
        val currentDateAndTimeConverted =
            currentDateAndTime.replace(" ".toRegex(), "").lowercase(Locale.getDefault())
        // The device zone is appended only when its short name differs from the visit zone's; the
        // date is added as well when converting moves the start to another day.
        if (lastTimeZoneName != currentZoneName) {
            if (startCal.sameDayAs(adjustedStartCal)) {
                "$currentDateAndTimeConverted $currentZoneName"
            } else {
                "$currentDateAndTimeConverted $currentZoneName - ${TimeUtils.DAY_MONTH_DATE_FORMAT_2.format(adjustedStartCal)}"
            }
        } else {
            currentDateAndTimeConverted
        }
    }
    val lastStartTimeDateAndZone =
        lastTimeZoneName?.let {
            // removing the spaces in between the hour and time suffix. 6 am is now 6am
            DateUtils.formatDateTime(
                context,
                startCal.timeInMillis,
                DateUtils.FORMAT_SHOW_TIME
            ).replace(" ".toRegex(), "")
                .lowercase(Locale.getDefault())
        }
    // auxiliaryStartTime needs a device-zone time and an adjusted start unequal to startCal under
    // Calendar.equals, which also compares time zone settings.
    return ScheduleItemCardModel(
        primaryStartTime = startCal,
        endTime = endCal,
        countdownToTime = countdownToTime,
        durationInMinutes = CalendarUtils.minutesBetween(startCal.time, endCal.time).toInt(),
        category = categoryType,
        title = name ?: "-",
        locationName = location?.siteName,
        instructorName = staffDisplayName,
        caloriesBurned = calorieData,
        actionButtonText = actionButtonText,
        statusText = statusText,
        timeZoneText = lastTimeZoneName,
        showLiveStreamCTA = showLiveStreamCTA,
        isLiveStream = this.isMBLivestream(),
        auxiliaryStartTime = if (convertedCurrentDateAndTimeConverted != null && adjustedStartCal != startCal) convertedCurrentDateAndTimeConverted else null,
        ctaNegative = ctaNegative,
    )
}

fun Visit.isInLivestreamWindow(): Boolean {
    val now = Calendar.getInstance()
    if (adjustedEndCal().after(now)) {
        val cal = adjustedStartCal().cloneCast()
        // Calendar is lenient by default, so a negative minute rolls back an hour: a start of
        // 14:05 sets MINUTE to -55, giving 13:05.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) - 60)
        if (now.after(cal)) {
            return true
        }
    }
    return false
}
