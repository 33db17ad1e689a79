/*
 * Builds the date and time windows the home screen searches against, each returned as a begin and
 * end pair of Calendars or Dates. getCommonTimeRanges sorts past visit start times into 15-minute
 * slots of the day and keeps the three slots with the most visits. It places those slots on two
 * days, widens each by 30 minutes on both sides and drops any window that has already begun. With
 * no visits it falls back to 6:00–20:00 on the next two days. The other public methods build
 * fixed-hour windows from getCalendarInstanceForSearch, cloning any Calendar that is still in use
 * before adjusting it.
 */
package com.galrelor.connect.home

import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.domain.ClassTypeVisit
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object HomeDomainModelImpl : HomeDomainModel {
    /**
     * Get a common/best time to search against based on visit history
     */
    override fun getCommonTimeRanges(visits: Array<ClassTypeVisit>?): List<Pair<Calendar, Calendar>> {
        if (visits == null || visits.isEmpty()) {
            return generateDefaultTimeRanges()
        }

        // Each window spans one hour centred on a common slot, because the half-width is 30
        // minutes on each side.
        val timeRoundingMillis = TimeUnit.MINUTES.toMillis(15)
        val thirtyMinutesMillis = TimeUnit.MINUTES.toMillis(30)
        // These are time-of-day offsets from midnight. For example, a 9:15 slot is 33,300,000 ms.
        val commonVisitTimesInThePastInMillis = getMostCommonTimes(visits, 3, timeRoundingMillis)

        val now = Calendar.getInstance()
        val todayAtMidnight = Calendar.getInstance()
        CalendarUtils.setToMidnight(todayAtMidnight)
        // Bumping DAY_OF_YEAR on a clone leaves todayAtMidnight unchanged. A lenient Calendar
        // rolls 31 December over into 1 January.
        val tomorrowStartTime = todayAtMidnight.cloneCast().apply { set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 1) }

        // If any visit falls on today's day of year, the windows start tomorrow instead of today.
        val hasVisitsToday = visits.any { it.startCal[Calendar.DAY_OF_YEAR] == todayAtMidnight[Calendar.DAY_OF_YEAR] }
        val startTimesToday = if (hasVisitsToday) {
            val dayAfterTomorrowStartTime = tomorrowStartTime.cloneCast().apply { set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 1) }
            // Each offset yields two start times, one per day, so three slots give six candidate
            // windows.
            commonVisitTimesInThePastInMillis.flatMap { timeToAdd ->
                listOf(tomorrowStartTime.timeInMillis + timeToAdd, dayAfterTomorrowStartTime.timeInMillis + timeToAdd)
            }
        } else {
            commonVisitTimesInThePastInMillis.flatMap { startTimeInPast ->
                listOf(todayAtMidnight.timeInMillis + startTimeInPast, tomorrowStartTime.timeInMillis + startTimeInPast)
            }
        }

        // For example, a 9:15 start becomes the window 8:45–9:45.
        val timeRanges = startTimesToday.map { timeInMillis ->
            val begin = Calendar.getInstance().apply { setTimeInMillis(timeInMillis - thirtyMinutesMillis) }
            val end = Calendar.getInstance().apply { setTimeInMillis(timeInMillis + thirtyMinutesMillis) }
            begin to end
        }

        // A window is kept only if its begin is after now. At 9:00, today's 8:45–9:45 window is
        // dropped, so the result can be empty.
        val futureTimeRanges = timeRanges.filter { it.first > now }

        return futureTimeRanges
    }

    private fun getMostCommonTimes(visits: Array<ClassTypeVisit>, numBuckets: Int, bucketSizeMillis: Long): List<Long> {
        val bucketToTimeMap = mutableMapOf<Long, MutableList<ClassTypeVisit>>()

        visits.forEach { visit ->
            val roundedMillis = Math.round(visit.startCal.timeInMillis.toDouble() / bucketSizeMillis) * bucketSizeMillis
            val roundedTodayCal = visit.startCal.cloneCast().also { CalendarUtils.setToMidnight(it) }
            // Subtracting that visit's own midnight turns the rounded time into a time-of-day key,
            // so visits on different days share a bucket.
            val buckettedTimeInMillis = roundedMillis - roundedTodayCal.timeInMillis
            bucketToTimeMap.getOrPut(buckettedTimeInMillis) { mutableListOf() }.add(visit)
        }

        // The sort is stable and mutableMapOf keeps insertion order, so when counts tie, the
        // bucket seen first wins. Fewer than three distinct buckets returns fewer offsets.
        return bucketToTimeMap.toList()
            .sortedByDescending { it.second.size }
            .take(numBuckets)
            .map { it.first }
    }

    private fun generateDefaultTimeRanges(): List<Pair<Calendar, Calendar>> {
        val now = Calendar.getInstance()
        val tomorrowStartTime = now.nextDay().also { CalendarUtils.setToMidnight(it) }
        tomorrowStartTime[Calendar.HOUR_OF_DAY] = 6
        val tomorrowEndTime = tomorrowStartTime.cloneCast().apply { set(Calendar.HOUR_OF_DAY, 20) }
        val tomorrowRange = tomorrowStartTime to tomorrowEndTime
        // nextDay returns copies, so tomorrowRange keeps its own Calendars.
        val dayAfterTomorrowRange = tomorrowRange.first.nextDay() to tomorrowRange.second.nextDay()
        return listOf(tomorrowRange) + listOf(dayAfterTomorrowRange)
    }

    /**
     * Returns a copy one day later and leaves the receiver unchanged.
     */
    private fun Calendar.nextDay() = (clone() as Calendar).apply { set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 1) }

    /**
     * Searches for the next 3 days beginning at [beginHour] and ending at [endHour].
     */
    override fun getNextThreeDayTimeRanges(beginHour: Int, endHour: Int): List<Pair<Calendar, Calendar>> {
        // If it's invalid hours (none or negative), return empty list
        if (beginHour < 0 || endHour > 23 || beginHour >= endHour) {
            // For example, (9, 9), (-1, 5) and (5, 24) all return an empty list.
            return emptyList()
        }
        // If today's end search time has passed (ex: endHour = 7pm, now = 9pm), then assume the user wants the next day
        val roundedNow = roundDownToTheHour(getCalendarInstanceForSearch())
        val dayToBeginSearching = roundedNow.cloneCast()
        // For example, at 21:40 the time rounds down to 21:00. With endHour 19, the search starts
        // tomorrow. At 18:30 it stays on today even if beginHour has passed.
        if (roundedNow[Calendar.HOUR_OF_DAY] >= endHour) {
            dayToBeginSearching.set(Calendar.DAY_OF_YEAR, dayToBeginSearching.get(Calendar.DAY_OF_YEAR) + 1)
        }
        // Minutes, seconds and milliseconds were already zeroed, so each window starts exactly on
        // the hour.
        dayToBeginSearching[Calendar.HOUR_OF_DAY] = beginHour
        val today = dayToBeginSearching
        val tomorrow = today.nextDay()
        val dayAfterTomorrow = tomorrow.nextDay()
        // The end is the begin plus the hour span. For example, 7 to 19 adds 12 hours.
        val hoursUntilEndTime = endHour - beginHour
        return listOf(
            today to today.cloneCast().apply { set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + hoursUntilEndTime) },
            tomorrow to tomorrow.cloneCast().apply { set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + hoursUntilEndTime) },
            dayAfterTomorrow to dayAfterTomorrow.cloneCast().apply { set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + hoursUntilEndTime) }
        )
    }

    /**
     * Returns a copy with minutes, seconds and milliseconds zeroed and leaves the input untouched.
     */
    private fun roundDownToTheHour(date: Calendar): Calendar {
        return date.let {
            (date.clone() as Calendar).apply {
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
    }

    /**
     * Searches from "now" until [numHours] from now. Ex. Number of hours from now until 2 hours from now.
     */
    override fun getHoursFromNowTimeRange(numHours: Int): List<Pair<Calendar, Calendar>> {
        if (numHours <= 0) {
            return emptyList()
        }
        val begin = getCalendarInstanceForSearch()
        // The current minutes are kept, and a lenient Calendar carries hours past 23 into the next
        // day. For example, 22:30 plus 3 hours gives 01:30 tomorrow.
        val start = begin.cloneCast().apply { set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + numHours) }
        return listOf(begin to start)
    }

    override fun getFlexSearchTimes(startDate: Calendar?, beginHour: Int, endHour: Int): Pair<Date, Date>? {
        return with(startDate) {
            // A null startDate returns null from the whole function.
            if (this == null) {
                return null
            } else {
                // Only startDate's year and day of year are used.
                val day = this.get(Calendar.DAY_OF_YEAR)
                // The time of day comes from now, rounded down to the hour, while the date comes
                // from startDate.
                val from = roundDownToTheHour(getCalendarInstanceForSearch()).cloneCast()
                from.set(Calendar.YEAR, this.get(Calendar.YEAR))
                // DAY_OF_YEAR is set after YEAR, so Calendar resolves the date from year plus day
                // of year. For example, 10 February gives day 41, rather than the month and day
                // carried over from now.
                from.set(Calendar.DAY_OF_YEAR, day)
                from.set(Calendar.HOUR_OF_DAY, beginHour)
                // The end falls on the same day at endHour. Nothing here checks that endHour is
                // after beginHour.
                val to = from.cloneCast().apply { set(Calendar.HOUR_OF_DAY, endHour) }
                (from.time to to.time)
            }
        }
    }

    override fun getTodayTimeRange(beginHour: Int, endHour: Int): Pair<Date, Date> {
        val calendarInstanceForSearch = getCalendarInstanceForSearch()
        // Both ends are cloned from one search instance, so they share a date and differ only in
        // hour.
        val todayBegin = calendarInstanceForSearch.cloneCast().apply {
            set(Calendar.HOUR_OF_DAY, beginHour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val todayEnd = calendarInstanceForSearch.cloneCast().apply {
            set(Calendar.HOUR_OF_DAY, endHour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return todayBegin.time to todayEnd.time
    }
}
