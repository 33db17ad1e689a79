@file:Suppress("TooManyFunctions")

package com.galrelor.connect.common.utilities

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children

import com.google.android.material.tabs.TabLayout
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.common.components.TimeRangePicker
import com.galrelor.connect.explore.filters.CategoryFilterBottomsheetFragment
import com.galrelor.connect.explore.filters.fragments.CategoryListFragment
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.domain.explore.ActivityType
import com.galrelor.domain.explore.TimePeriod
import com.galrelor.views.dialog.CategoryVertical
import com.galrelor.views.dialog.FilterType
import com.galrelor.views.dialog.sanitizeFilterClassCategory

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Each combined category maps to one label, and its later halves map to null so it appears only
 * once. A null receiver gives null. Distinct inputs can give the same label, so the list may
 * repeat values.
 */
fun Set<String>?.toAcceptedValuesList(): List<String>? {
    return this?.mapNotNull {
        when {
            it.equals("pole fitness", true) -> "Pole Fitness"
            it.startsWith("boxing", true) -> "Boxing / kickboxing"
            it.trim().startsWith("kickboxing", true) -> null
            it.equals("CrossFit®", true) -> "Crossfit"
            it.startsWith("tattoo", true) -> "Tattoo / piercing"
            it.trim().startsWith("piercing", true) -> null
            it.startsWith("coaching", true) -> "Coaching / healing"
            it.trim().startsWith("healing", true) -> null
            it.startsWith("makeup", true) -> "Makeup / lashes / brows"
            it.trim().startsWith("lashes", true) -> null
            it.trim().startsWith("brows", true) -> null
            it.startsWith("physical", true) -> "Physical therapy / physiotherapy"
            it.trim().startsWith("physiotherapy", true) -> null
            else -> {
                // Any other value is trimmed and its first letter capitalized.
                it.trim().capitalize()
            }
        }
    }
}

// Method to convert the set of strings to a single string
fun Set<String>?.convertToString(): String? {
    return this?.joinToString()
}

fun Context?.setStyleForTab(tab: TabLayout.Tab, fontFamilyRes: Int) {
    val view = tab.view
    view.children.firstOrNull { it is TextView }?.let { tabTextView ->
        tabTextView as TextView
        // The font is applied on a post so it runs after the tab view is laid out. A null context
        // sets a null typeface.
        tabTextView.post {
            val typeface: Typeface? = this?.let { ResourcesCompat.getFont(it, fontFamilyRes) }
            tabTextView.typeface = typeface
        }
    }
}

fun Context.getCategoryNameAndList(
    categoryVertical: CategoryVertical
): Pair<String, List<CategoryListFragment>> {
    return when (categoryVertical) {
        CategoryVertical.Fitness -> Pair(
            getString(R.string.fitness_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.FITNESS
                )
            )
        )

        CategoryVertical.Wellness -> Pair(
            getString(R.string.wellness_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.WELLNESS
                )
            )
        )

        CategoryVertical.Beauty -> Pair(
            getString(R.string.beauty_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.BEAUTY
                )
            )
        )

        CategoryVertical.All -> Pair(
            getString(R.string.all_filter_categories_header),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.FITNESS
                ),
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.WELLNESS
                ),
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.BEAUTY
                )
            )
        )
    }
}

fun TabLayout.updateTabIndicator(
    preSelectedCategoryType: Set<ActivityType>,
    categoryVertical: CategoryVertical
) {
    if (categoryVertical == CategoryVertical.All) {
        // Tab indices 0, 1 and 2 must follow the Fitness, Wellness, Beauty order of the All list
        // in getCategoryNameAndList.
        setTabIcon(
            getTabAt(0),
            preSelectedCategoryType.contains(ActivityType.Fitness)
        )
        setTabIcon(
            getTabAt(1),
            preSelectedCategoryType.contains(ActivityType.Wellness)
        )
        setTabIcon(
            getTabAt(2),
            preSelectedCategoryType.contains(ActivityType.Beauty)
        )
    }
}

private fun setTabIcon(tab: TabLayout.Tab?, isActivityTypePresent: Boolean) {
    val iconResId: Int = getDrawableResourceForTab(isActivityTypePresent)
    // A null tab or a tab with no TextView child is skipped.
    tab?.view?.children?.firstOrNull { it is TextView }?.let { tabTextView ->
        tabTextView as TextView
        tabTextView.post {
            // A resource id of 0 clears the left icon.
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
            tabTextView.compoundDrawablePadding =
                ConnectApp.getInstance().resources.getDimension(R.dimen.padding_five).toInt()
        }
    }
}

fun FilterType.getSelectedFilterCategories(): List<String>? {
    return when (this) {
        // Class filters keep only categories whose activity type is Fitness.
        FilterType.Class -> {
            SharedPreferencesUtils.getSelectedFitnessClassTypes()
                .toAcceptedValuesList()
                ?.filter { item ->
                    SearchUtil.getActivityType(item) == ActivityType.Fitness
                }
        }

        else -> SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList()
    }
}

/**
 * Each true key is read as a string resource id. One name can expand to several categories, and
 * the set removes duplicates.
 */
fun SparseBooleanArray.getSelectedClassTypes(): Set<String> {
    val keysList =
        (0 until this.size()).map {
            this.keyAt(it)
        }

    val result =
        keysList.filter {
            this.get(it)
        }
    return result.flatMap {
        sanitizeFilterClassCategory(ConnectApp.getInstance().getString(it))
    }.toSet()
}

fun String.containsMeditation(): Boolean {
    // This is a whole-string, case-insensitive match, not a substring search.
    return this.lowercase() == ConnectApp.getInstance().resources.getString(
        R.string.wellness_subvertical_meditation
    ).lowercase()
}

fun String.containsKids(): Boolean {
    return this.lowercase() == ConnectApp.getInstance().resources.getString(
        R.string.subvertical_kids
    ).lowercase()
}

fun convertTimeIntoTwelveHourFormat(time: Float): String {
    val formatter = TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES
    // The calendar is in UTC so an offset from the epoch formats as a plain time of day with no
    // zone shift. The fractional part of time is dropped by toLong, so 8.5 formats the same as 8.
    calendarInstance.timeInMillis = TimeRangePicker.TIME_STEP * time.toLong()
    return formatter.format(calendarInstance).lowercase()
}

private val calendarInstance: Calendar by lazy {
    Calendar.getInstance().apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}

// Calculate the selected min and max time range
fun getSelectedMinRange(): Float {
    val savedStartRange: Int = SharedPreferencesUtils.getSearchTimeRange(true)
    return if (savedStartRange >= 0) {
        (savedStartRange.toFloat() / 30F).coerceAtLeast(8F)
    } else {
        8F
    }
}

fun getSelectedMaxRange(): Float {
    val savedEndRange: Int = SharedPreferencesUtils.getSearchTimeRange(false)
    return if (savedEndRange >= 0) {
        (savedEndRange.toFloat() / 30F).coerceAtMost(47F)
    } else {
        47F
    }
}

fun getCurrentTimeFromSelectedRange(range: Long): Date {
    val calendarInstance: Calendar = getCalendarInstanceForSearch()
    CalendarUtils.setToMidnight(calendarInstance)
    return calendarInstance.cloneCastAddTimeSteps(range).time
}

fun Calendar?.isToday(): Boolean {
    return this?.let {
        val todayDate = getCalendarInstanceForSearch()
        // Only the day of year is compared; the year is not.
        todayDate[Calendar.DAY_OF_YEAR] == it[Calendar.DAY_OF_YEAR]
    } ?: false
}

fun Calendar?.isTodayInTimeZone(): Boolean {
    return if (this?.let {
            val today = Calendar.getInstance(this.timeZone ?: TimeZone.getDefault())
            today.get(Calendar.DAY_OF_YEAR) == this.get(Calendar.DAY_OF_YEAR)
        } == true) { true } else { false }
}

fun Calendar?.isTomorrowInTimeZone(): Boolean {
    return if (this?.let {
            val tomorrow = Calendar.getInstance(this.timeZone ?: TimeZone.getDefault())
            tomorrow.get(Calendar.DAY_OF_YEAR) + 1 == this.get(Calendar.DAY_OF_YEAR)
        } == true) { true } else { false }
}

fun hasCurrentTimeExceededEndRange(): Boolean {
    val calendarInstance = getCalendarInstanceForSearch()
    val currentTime = calendarInstance.time
    val endQuarterRangeTime = getCurrentTimeFromSelectedRange(47)
    return currentTime.after(endQuarterRangeTime)
}

/**
 * Adds timeSteps × TIME_STEP milliseconds, then undoes any change in DST offset across that span,
 * so the result keeps the wall-clock time the steps imply rather than drifting by the DST shift.
 */
fun Calendar.cloneCastAddTimeSteps(timeSteps: Long): Calendar {
    val calendar = cloneCast(this)
    val initialDSTOffset = calendar[Calendar.DST_OFFSET]
    calendar.timeInMillis += TimeRangePicker.TIME_STEP * timeSteps
    val finalDSTOffset = calendar[Calendar.DST_OFFSET]
    val isAdjustDST = initialDSTOffset != finalDSTOffset
    return if (isAdjustDST) {
        val dstDiff = finalDSTOffset - initialDSTOffset
        calendar.timeInMillis = calendar.timeInMillis - dstDiff
        calendar
    } else {
        calendar
    }
}

fun getCurrentTimeRangeFloatValue(): Float {
    val calendarInstance = getCalendarInstanceForSearch()
    // Minutes since midnight in the search time zone divided by 30, e.g. 09:15 gives 555 / 30 =
    // 18.5.
    val minutesOfDay =
        calendarInstance[Calendar.HOUR_OF_DAY] * 60 + calendarInstance[Calendar.MINUTE]
    return minutesOfDay.toFloat() / 30
}

fun setDefaultTimeRangeInSharedPreference() {
    // This uses the device default zone, not globalLocationTimeZone.
    val defaultCalendar = Calendar.getInstance()
    CalendarUtils.setToMidnight(defaultCalendar)
    SharedPreferencesUtils.setSearchTimeRange(
        Pair(
            defaultCalendar.cloneCastAddTimeSteps(8),
            defaultCalendar.cloneCastAddTimeSteps(47)
        )
    )
}

fun resetTimePeriod() {
    val timePeriodList = listOf(
        TimePeriod.Morning,
        TimePeriod.Afternoon,
        TimePeriod.Evening,
        TimePeriod.Night
    )
    // Only the first selected period is cleared.
    timePeriodList.firstOrNull { it.isSelected }.let { it?.isSelected = false }
}

fun getCalendarInstance1(): Calendar {
    val calendarInstance = getCalendarInstanceForSearch()
    // Once now is past midnight plus 47 steps, searching moves to the next day.
    if (hasCurrentTimeExceededEndRange()) {
        calendarInstance.add(Calendar.DAY_OF_WEEK, 1)
    }
    return calendarInstance
}

fun getCalendarInstanceForSearch(): Calendar {
    return Calendar.getInstance(globalLocationTimeZone)
}

fun getRangeTimeForSelectedDate(selectedDate: Calendar): Pair<Calendar, Calendar> {
    // This moves the caller's calendar to midnight in place. Today is bounded by time periods and
    // the current time; other days use only the saved range.
    CalendarUtils.setToMidnight(selectedDate)
    return if (selectedDate.isToday()) {
        val (startRange, endRange) = getStartAndEndRangeForSelectedDate(selectedDate)
        Pair(
            selectedDate.cloneCastAddTimeSteps(startRange.toLong()),
            selectedDate.cloneCastAddTimeSteps(endRange.toLong())
        )
    } else {
        Pair(
            selectedDate.cloneCastAddTimeSteps(getSelectedMinRange().toLong()),
            selectedDate.cloneCastAddTimeSteps(getSelectedMaxRange().toLong()),
        )
    }
}

fun getStartAndEndRangeForSelectedDate(selectedDate: Calendar?): Pair<Float, Float> {
    val timePeriodList = fetchTimePeriodList(selectedDate)
    var startRange = timePeriodList.first().startRange
    val endRange = timePeriodList.last().endRange
    // The start is the later of the first period's start and the saved minimum.
    if (startRange >= getSelectedMinRange()) {
        startRange
    } else {
        startRange = getSelectedMinRange()
    }
    // For today, a start earlier than the current time moves up to now, e.g. at 14:30 the start
    // becomes 870 / 30 = 29.0.
    if (selectedDate.isToday() && getCurrentTimeRangeFloatValue() >= startRange) {
        startRange = getCurrentTimeRangeFloatValue()
    }
    // The end is the last period's end when the start already reaches the saved maximum; otherwise
    // it is the saved maximum.
    return Pair(
        startRange,
        if (startRange >= getSelectedMaxRange()) {
            endRange
        } else {
            getSelectedMaxRange()
        }
    )
}

fun hasTimeRangeUpdated(selectedDate: Calendar?): Boolean {
    val (selectedStartRange, selectedEndRange) = getStartAndEndRangeForSelectedDate(selectedDate)
    val timePeriodList = fetchTimePeriodList(selectedDate)
    // True when any time period is selected or the range differs from every default value.
    return timePeriodList.firstOrNull { it.isSelected }
        .let {
            (it != null) || !isUserSelectedDefaultRange(
                selectedDate,
                selectedStartRange,
                selectedEndRange
            )
        }
}

fun isUserSelectedDefaultRange(
    selectedDate: Calendar?,
    startRange: Float,
    endRange: Float
): Boolean {
    return isDefaultStartRange(startRange, selectedDate) && isDefaultEndRange(
        endRange,
        selectedDate
    )
}

private fun isDefaultEndRange(endRange: Float, selectedDate: Calendar?): Boolean {
    val timePeriodList = fetchTimePeriodList(selectedDate)
    return endRange.equals(47.0f) || endRange.equals(timePeriodList.last().endRange)
}

private fun isDefaultStartRange(startRange: Float, selectedDate: Calendar?): Boolean {
    // Float equality is exact, so the current time counts as default only if it equals the start
    // value exactly.
    return startRange.equals(8.0f) || startRange.equals(fetchTimePeriodList(selectedDate).first().startRange) || startRange.equals(getCurrentTimeRangeFloatValue())
}

fun fetchTimePeriodList(selectedDate: Calendar?): List<TimePeriod> {
    return TimePeriod.getTimePeriodList(selectedDate);
}

fun getFloatValueForSelectedTime(selectedTime: Calendar): Float {
    return (selectedTime[Calendar.HOUR_OF_DAY] * 60 + selectedTime[Calendar.MINUTE]).toFloat() / 30
}

fun getDrawableResourceForTab(activityTypePresent: Boolean): Int {
    return if (activityTypePresent) {
        R.drawable.circle_indicator
    } else {
        0
    }
}
