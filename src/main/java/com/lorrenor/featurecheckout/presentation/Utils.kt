/*
 * Provides extension helpers that show or hide a View based on a nullable value or a Boolean,
 * format dates, convert dates to Calendar, and append English ordinal suffixes to integers.
 */
package com.lorrenor.featurecheckout.presentation

import android.view.View
import com.galrelor.android.util.time.FastDateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A non-null receiver makes the group VISIBLE and passes the non-null value to the callback; null
 * sets GONE and skips the callback.
 */
fun <T> T?.setWithVisibility(group: View, executeOnVisible: (param: T) -> Unit = {}) {
    if (this != null) {
        group.visibility = View.VISIBLE
        executeOnVisible(this)
    } else {
        group.visibility = View.GONE
    }
}

/**
 * Without JvmName this would compile to the same JVM static signature as the extension above.
 */
@JvmName("setValueWithVisibility")
fun <T> setWithVisibility(value: T?, group: View, executeOnVisible: (param: T) -> Unit = {}) =
    value.setWithVisibility(group, executeOnVisible)

fun Boolean.setWithVisibility(view: View, executeOnVisible: () -> Unit = {}) {
    if (this) {
        view.visibility = View.VISIBLE
        executeOnVisible()
    } else {
        view.visibility = View.GONE
    }
}

fun Date.formatDate(
    pattern: String = "MM/dd/yy"
): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * Example: 22 gives 22 % 100 = 22, then 22 % 10 = 2, so "22nd"; 112 hits the 11–13 case and gives
 * "112th"; 0 or a non-English locale gives "0" with no suffix.
 */
fun Int.addEnglishOrdinal(): String {

    val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
    val suffix =
        if (Locale.getDefault().language == Locale.ENGLISH.language && this >= 1)
            when (this % 100) {
                11, 12, 13 -> suffixes[0]
                else -> suffixes[this % 10]
            }
        else ""
    return "$this$suffix"
}

fun Date.toCalendar(): Calendar = time.toCalendar()

/**
 * Starts from Calendar.getInstance(), which uses the default time zone and locale.
 */
internal fun Long.toCalendar(): Calendar = Calendar.getInstance().also {
    it.timeInMillis = this
}

/**
 * For example, 28 February in a non-leap year returns true because that month's actual maximum is
 * 28.
 */
fun Calendar.currentlySetToLastDayOfMonth() =
    this.get(Calendar.DAY_OF_MONTH) == this.getActualMaximum(Calendar.DAY_OF_MONTH)

fun Date.format(pattern: String?): String = format(pattern, null, null)
fun Date.format(pattern: String?, timeZone: TimeZone?, locale: Locale?): String {
    return FastDateFormat.getInstance(pattern, timeZone, locale).format(this)
}
