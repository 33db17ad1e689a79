/*
 * Declares the time-window calculations for home content, each giving start/end pairs as Dates or
 * Calendars; nullable inputs let callers pass no visits or start date.
 */
package com.galrelor.connect.home

import com.galrelor.domain.ClassTypeVisit
import java.util.Calendar
import java.util.Date

interface HomeDomainModel {
    fun getTodayTimeRange(beginHour: Int, endHour: Int): Pair<Date, Date>

    fun getHoursFromNowTimeRange(numHours: Int): List<Pair<Calendar, Calendar>>

    fun getNextThreeDayTimeRanges(beginHour: Int, endHour: Int): List<Pair<Calendar, Calendar>>

    fun getCommonTimeRanges(visits: Array<ClassTypeVisit>?): List<Pair<Calendar, Calendar>>

    fun getFlexSearchTimes(startDate: Calendar?, beginHour: Int, endHour: Int): Pair<Date, Date>?
}
