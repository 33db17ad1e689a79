/*
 * Sorts a calendar's hour of day into one of three labelled ranges. `from` returns the first entry
 * whose range holds the hour, so 16 gives Afternoon and 17 gives Evening. Together the ranges
 * cover hours 0 to 23.
 */
package com.galrelor.ui.screen.appointment.model

import androidx.annotation.StringRes
import com.galrelor.ui.R
import java.util.Calendar

enum class TimeOfDay(@StringRes val resId: Int, private val startEndTime24h: IntRange) {
    Morning(R.string.morning, 0..11),
    Afternoon(R.string.afternoon, 12..16),
    Evening(R.string.evening, 17..23);

    companion object {
        internal fun from(cal: Calendar): TimeOfDay = values().first { timeOfDay ->
            cal.get(Calendar.HOUR_OF_DAY) in timeOfDay.startEndTime24h
        }
    }
}
