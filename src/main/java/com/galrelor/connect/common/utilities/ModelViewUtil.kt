/*
 * Builds display text for visits, class types and payment cards, and builds unique id strings for
 * visits. Two private helpers do the shared work. getTimeString produces the styled "time
 * (duration) | date" line used by both getDisplayTimeInformationString overloads, and the private
 * getUniqueId joins user, site, visit and visit-type values for both getUniqueId overloads. Equal
 * start and end times are treated as an unknown time throughout, so no duration is shown for them.
 * Resources come from the passed Context in getTimeInstructorString and from
 * ConnectApp.getInstance() everywhere else.
 */
package com.galrelor.connect.common.utilities

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.payments.BillingInfoItem
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.R
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.api.connv1.adjustedEndCal
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.custom.CustomTypefaceSpan

import java.util.Date

fun BaseVisit.getTimeInstructorString(context: Context): String {
    val visitTimeString = if (StartTime == EndTime) {
        // equal start and end times: the time is not known yet, so show "TBD"
        context.resources.getString(R.string.to_be_determined_short)
    } else {
        // The start is formatted with getTimeFormat(context, false) and the end with the default
        // overload, and the two are filled into class_time_string in that order.
        val times = arrayOf(
            TimeUtils.getTimeFormat(context, false).format(startCal.time),
            TimeUtils.getTimeFormat(context).format(endCal.time)
        )
        context.resources.getString(R.string.class_time_string, *times).lowercase().truncateTimesOnTheHour()
    }

    // The instructor part is appended only when this name is non-blank; otherwise only the time
    // text is returned.
    val staffName = determineStaffName()

    return if (!staffName.isNullOrBlank()) {
        context.resources.getString(R.string.time_with_instructor, visitTimeString, staffName)
    } else {
        visitTimeString
    }
}

/**
 * Both adjusted calendars must be non-null, or the !! throws a NullPointerException.
 */
fun Visit.getDisplayTimeInformationString(): CharSequence {
    return getTimeString(
        startTime,
        endTime,
        adjustedStartCal()!!.time,
        adjustedEndCal()!!.time
    )
}

fun ClassTypeObject.getDisplayTimeInformationString(): CharSequence {
    return getTimeString(
        startTime,
        endTime,
        startDate,
        endDate
    )
}

fun Visit.getUniqueId(): String {
    return getUniqueId(
        location?.siteId,
        siteVisitId,
        appointmentDetails?.visitDataId,
        programType
    )
}

fun BaseVisit.getUniqueId(): String {
    return getUniqueId(
        SiteID,
        SiteVisitID,
        (this as? AppointmentTypeVisit)?.VisitDataId,
        ProgramType_2
    )
}

/**
 * Missing values print as the text "null", because string templates render null that way.
 */
private fun getUniqueId(siteId: Int?, siteVisitId: Long?, visitDataId: Long?, programType: String?): String {
    val userId = MBAuth.getUser()?.id
    // When visitDataId is null, the site visit id is used for this field too. For example, user 7,
    // site 5, siteVisitId 100, no visitDataId and "Appointment" give "7_5_100_100_2".
    val visitId = visitDataId ?: siteVisitId
    val visitTypeId = getVisitTypeId(programType)

    return "${userId}_${siteId}_${siteVisitId}_${visitId}_$visitTypeId"
}

/**
 * Only an exact, case-sensitive match picks 6 or 2; null and every other value give 1.
 */
fun getVisitTypeId(programType: String?): Int {
    return if (programType == "Enrollment") {
        6
    } else if (programType == "Appointment") {
        2
    } else {
        1
    }
}

fun getDateString(startCalendar: Date): String {
    return DateUtils.formatDateTime(ConnectApp.getInstance(), startCalendar.time,
        DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
}

/**
 * The equality test uses the raw time strings, while the displayed values come from the Date
 * arguments.
 */
private fun getTimeString(startTime: String?, endTime: String?, startCalendar: Date, endCalendar: Date): CharSequence {
    val context = ConnectApp.getInstance()
    val resources = context.resources

    val startEndTimeString = if (startTime == endTime) {
        // equal start and end times: hide the duration and just display "TBD"
        resources.getString(R.string.to_be_determined_short)
    } else {
        // Only the start time is shown, with spaces removed and the text lowercased, so a
        // formatted "9:00 AM" becomes "9:00am".
        DateUtils.formatDateTime(context, startCalendar.time, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_TIME)
            .replace(" ", "")
            .lowercase()
    }

    // The color and semibold font spans cover exactly the time or TBD text, from index 0 to its
    // length.
    val spanString = SpannableStringBuilder(startEndTimeString)
    spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black)), 0,
        startEndTimeString.length, 0)
    spanString.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(context, R.font.semibold)), 0,
        startEndTimeString.length, 0)

    // get duration
    if (startTime != endTime) {
        // For a 9:00 start and a 10:00 end this gives 60, which fills the num_min string inside
        // parentheses.
        val duration = CalendarUtils.minutesBetween(startCalendar, endCalendar)
        spanString.append(" (" + resources.getString(R.string.num_min, duration) + ")")
    }

    // get the date
    spanString.append(" | ${getDateString(startCalendar)}")

    return spanString
}

fun PaymentMethod.getDisplayCardType(): String? {
    return getPaymentMethodDisplayCardType(this.cardType)
}

fun BillingInfoItem.getDisplayCardType(): String? {
    return getPaymentMethodDisplayCardType(this.cardType)
}

/**
 * Only the exact value "AmericanExpress" is relabeled; null and other values pass through
 * unchanged.
 */
private fun getPaymentMethodDisplayCardType(cardType: String?): String? {
    return if ("AmericanExpress" == cardType) {
        "American Express"
    } else {
        cardType
    }
}
