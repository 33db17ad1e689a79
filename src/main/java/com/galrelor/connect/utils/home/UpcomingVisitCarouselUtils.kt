/*
 * Builds the home screen's upcoming-visit carousel cards from visits and their preformatted time
 * strings. Each visit is paired with its time string by position and turned into an
 * UpcomingVisitModel, and at most 7 models are kept. For each visit the code resolves its time
 * zone once and passes it to the label helpers, so the badge and date labels all use that zone.
 * getVisitsCountLabel applies the same limit of 7 to the count it shows.
 */
package com.galrelor.connect.utils.home

import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.isTodayInTimeZone
import com.galrelor.connect.common.utilities.isTomorrowInTimeZone
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.connect.utils.time.DateTimePattern.CHAR_DATE_PATTERN
import com.galrelor.connect.utils.time.DateTimePattern.SHORT_DAY_PATTERN
import com.galrelor.connect.utils.time.DateTimePattern.SHORT_MONTH_PATTERN
import com.galrelor.connect.utils.time.toCalendar
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.isWaitlisted
import com.galrelor.domain.connv1.extensions.staffDisplayName
import com.galrelor.ui.screen.home.component.upcomingvisit.UpcomingVisitModel
import com.galrelor.ui.util.DateUtils
import java.util.Calendar
import java.util.TimeZone

object UpcomingVisitCarouselUtils {
    /**
     * Pairs visits and times by index, and stops at the end of the shorter list. For example, 10
     * visits and 8 times give 8 pairs, and take keeps 7 of them. Because the sequence is lazy,
     * models past the seventh are never built.
     */
    fun getUpcomingVisitModels(visits: List<Visit>, timeOfVisits:List<String>): List<UpcomingVisitModel> {
        return visits
            .asSequence()
            .zip(timeOfVisits.asSequence()) { visit, timeOfClassString -> getUpcomingVisitModel(visit, timeOfClassString) }
            .take(7)
            .toList()
    }

    fun getVisitsCountLabel(visits: List<Visit>): String? {
        // Returns the count as text only for up to 7 visits. For example, 5 gives "5", and 9 gives
        // null.
        return if (visits.size <= 7) visits.size.toString() else null
    }

    private fun getUpcomingVisitModel(visit: Visit, time: String): UpcomingVisitModel {
        // A visit with no time zone ID falls back to the device default zone. An ID that Java does
        // not recognise makes TimeZone.getTimeZone return GMT.
        val visitTimeZone = visit.timeZone?.run { TimeZone.getTimeZone(this) } ?: TimeZone.getDefault()
        val dayOrStateResId = getDayOrStateResourceID(visit, visitTimeZone)
        // Missing names become empty strings. Staff is shown only when the name is not blank, but
        // location is shown whenever the name is non-empty, so a location name of only spaces is
        // still shown.
        val staffName = visit.staffDisplayName ?: ""
        val locationName = visit.location?.locationName ?: ""
        val classDetail = visit.name ?: ""

        return UpcomingVisitModel(
            name = classDetail,
            dayOrStateResourceID = dayOrStateResId,
            timeLabel = time,
            shouldShowStaff = staffName.isNotBlank(),
            staffLabel = staffName,
            shouldShowLocation = locationName.isNotEmpty(),
            locationLabel = locationName,
            dayOfWeekLabel = getDayTimeLabel(visit, visitTimeZone, SHORT_DAY_PATTERN).uppercase(),
            dayOfMonthLabel = getDayTimeLabel(visit, visitTimeZone, CHAR_DATE_PATTERN),
            monthLabel = getDayTimeLabel(visit, visitTimeZone, SHORT_MONTH_PATTERN).uppercase(),
        )
    }

    private fun getDayOrStateResourceID(visit: Visit, visitTimeZone: TimeZone): Int? {
        return when {
            // The waitlisted state takes precedence, so a waitlisted visit never gets a today,
            // tomorrow or week badge.
            visit.isWaitlisted -> R.string.waitlisted_text
            else -> {
                // The !! throws if the visit has no adjusted start. toCalendar creates the
                // calendar in the global location zone, so the next line must switch it to the
                // visit's zone before the checks below.
                val visitDate = visit.adjustedStartCal()!!.time.toCalendar()
                visitDate.timeZone = visitTimeZone

                when {
                    // The order matters: a visit today gets "today" even though it also falls in
                    // this week.
                    visitDate.isTodayInTimeZone() -> R.string.today_sentence_case
                    visitDate.isTomorrowInTimeZone() -> R.string.tomorrow_sentence_case
                    else -> {
                        // Compare the weeks of the visit and the current date
                        val currentCal = Calendar.getInstance(visitTimeZone)
                        // This compares the start days of the two weeks, so it also holds across a
                        // year end. A visit in the week after the current one gives 1, so "next
                        // week"; a difference of 2 or more gives null.
                        when (DateUtils.calculateWeekDiff(currentCal, visitDate)) {
                            0 -> R.string.this_week_sentence_case
                            1 -> R.string.next_week_sentence_case
                            else -> null
                        }
                    }
                }
            }
        }
    }

    /**
     * Each card calls this three times on the same start instant, once per pattern. For example,
     * in an English locale a start on Tuesday the 5th of March gives "Tue", "5" and "Mar". The
     * caller uppercases the day and month, giving "TUE" and "MAR".
     */
    private fun getDayTimeLabel(visit: Visit, visitTimeZone: TimeZone, dateTimePattern: DateTimePattern) =
        DateTimeFormatUtilsKt.formatDateTimeWithPattern(visit.adjustedStartCal()!!.time, dateTimePattern, visitTimeZone)
}
