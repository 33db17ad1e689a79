@file:JvmName("FitnessSearchFragmentKt")

package com.galrelor.connect.fragments.search

import com.galrelor.connect.common.utilities.cloneCast
import java.util.Calendar

/**
 * Copies the year and day of year from date into both calendars, keeping their hours and minutes.
 * Seconds and milliseconds are zeroed.
 */
internal fun Pair<Calendar, Calendar>.setDayAndSanitize(date: Calendar) {
    val trimmedDate = date.cloneCast()
    listOf(first, second).forEach {
        it.set(Calendar.YEAR, trimmedDate.get(Calendar.YEAR))
        it.set(Calendar.DAY_OF_YEAR, trimmedDate.get(Calendar.DAY_OF_YEAR))

        it.set(Calendar.SECOND, 0)
        it.set(Calendar.MILLISECOND, 0)
    }
}
