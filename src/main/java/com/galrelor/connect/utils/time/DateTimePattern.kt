/*
 * Date-format patterns used with the formatters, each entry holding its pattern string.
 */
package com.galrelor.connect.utils.time

enum class DateTimePattern constructor(val pattern:String){
    DAY_CHAR_MONTH_DATE_PATTERN("EEE M/dd"),
    SHORT_TIME_WITH_PERIOD_NO_SPACES_PATTERN("h:mma"),
    SHORT_TIME_WITH_PERIOD_PATTERN("h:mm a"),
    SHORT_TIME_WITH_PERIOD_NO_AM_PM_PATTERN("h:mm"),
    FULL_DAY_OF_WEEK_SHORT_MONTH_DAY_PATTERN("EEEE, MMM d"),
    DAY_PATTERN("EEEE"),
    SHORT_DAY_PATTERN("EEE"),
    CHAR_DATE_PATTERN("d"),
    MONTH_PATTERN("MMMM"),
    SHORT_MONTH_PATTERN("MMM"),
    SHORT_MONTH_DATE_PATTERN("MMM dd"),
    DAY_CHAR_DATE_PATTERN("EEE dd");
    companion object {
        /**
         * Returns the first entry whose pattern string is exactly equal, or null when none
         * matches. For example, "h:mm a" gives SHORT_TIME_WITH_PERIOD_PATTERN, and "HH:mm" gives
         * null.
         */
        fun from(pattern:String):DateTimePattern?{
            return entries.filter { it.pattern == pattern }.firstOrNull()
        }
    }
}
