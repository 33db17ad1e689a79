/*
 * Shows a horizontally swipeable strip of weeks, seven days per page, and reports the chosen day
 * through onDateSelected. Page 0 holds the week of the initial selectedDate and page N the week N
 * weeks later, up to page 99. Two effects keep the pager and the selection in step: a new goToDate
 * scrolls to its week, and each page change picks the same weekday in the newly shown week. Days
 * before the initial date are greyed out and ignore taps, and DayItem draws one day as a weekday
 * letter above a day number in a circle.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.baseLight
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.theme.neutralGrey
import com.galrelor.ui.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
fun WeekSelectorPager(
    timezone: TimeZone,
    locale: Locale,
    selectedDate: Long,
    onDateSelected: (Calendar) -> Unit,
    goToDate: Long
) {
    // Remembered without a key, so it is seeded from selectedDate only once; later values of the
    // parameter do not reset it.
    var selectedDateState = remember { mutableStateOf(selectedDate) }
    // The page index is the number of weeks after the starting week, so the strip covers 100
    // weeks.
    val pagerState = rememberPagerState(pageCount = { 100 })

    val selectedDateCal = Calendar.getInstance(timezone, locale).apply {
        timeInMillis = selectedDateState.value
    }
    // Rebuilt on every recomposition from the selectedDate parameter rather than the state, so it
    // stays the fixed anchor for page 0 and the lower bound for enabled days.
    val startDateCalendar = Calendar.getInstance(timezone, locale).apply { timeInMillis = selectedDate }
    val goToDateCalendar = Calendar.getInstance(timezone, locale).apply { timeInMillis = goToDate }

    // Moves the pager to the week of goToDate, or reports the date directly if already on that week
    LaunchedEffect(goToDate) {
        val pageOffset = DateUtils.calculateWeekDiff(startDateCalendar, goToDateCalendar)
        // Clamps the week difference to the valid page range, so for example -2 becomes page 0 and
        // 150 becomes page 99.
        val finalOffset = pageOffset.coerceIn(0, 99)
        // When the pager is already on that page, currentPage does not change and the page-change
        // effect will not run, so the date has to be reported here.
        if (pagerState.currentPage != finalOffset) {
            pagerState.scrollToPage(finalOffset)
        } else {
            onDateSelected(goToDateCalendar)
        }
        selectedDateState.value = goToDate
    }

    // On page change, selects the same weekday in the newly shown week
    LaunchedEffect(pagerState.currentPage) {
        val currentPage = pagerState.currentPage
        // Keeps the weekday of the current selection: with a Wednesday selected, moving to page 2
        // selects the Wednesday two weeks after the starting week.
        val dayOfWeek = selectedDateCal.get(Calendar.DAY_OF_WEEK)
        val calendar = Calendar.getInstance(timezone, locale).apply {
            time = startDateCalendar.time
            add(Calendar.WEEK_OF_YEAR, currentPage)
            set(Calendar.DAY_OF_WEEK, dayOfWeek)
        }
        selectedDateState.value = calendar.timeInMillis
        onDateSelected(calendar)
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp)
    ) { page ->
        val weekDate = remember(page, startDateCalendar.timeInMillis) {
            // Moves to the locale's first day of the week at midnight; with Sunday as the first
            // day and a Thursday start, page 1 begins on the following Sunday.
            Calendar.getInstance(timezone, locale).apply {
                time = startDateCalendar.time
                add(Calendar.WEEK_OF_YEAR, page)
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }

        // Seven consecutive days from that first day, so the row follows the locale's week order.
        val weekDays = remember(weekDate) {
            (0..6).map { dayOffset ->
                Calendar.getInstance(timezone, locale).apply {
                    time = weekDate.time
                    add(Calendar.DAY_OF_YEAR, dayOffset)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Days are disabled relative to the initial selectedDate, not the current clock.
            weekDays.forEach { day ->
                val isBeforeToday = DateUtils.isDateBefore(day, startDateCalendar, timezone)

                // Matching on year and day of year ignores the time of day stored in each
                // calendar.
                DayItem(
                    timezone = timezone,
                    date = day,
                    selected = day.get(Calendar.YEAR) == selectedDateCal.get(Calendar.YEAR) &&
                            day.get(Calendar.DAY_OF_YEAR) == selectedDateCal.get(Calendar.DAY_OF_YEAR),
                    enabled = !isBeforeToday,
                    onClick = {
                        if (!isBeforeToday) {
                            // Updating local state first moves the highlight at once, without
                            // waiting for the caller.
                            selectedDateState.value = day.timeInMillis
                            onDateSelected(day)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun DayItem(
    timezone: TimeZone,
    date: Calendar,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .width(48.dp)
            .clickable(enabled = enabled) { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The letter uses the device default locale rather than the locale parameter, and the
        // pager's time zone so the weekday matches the shown date.
        val dayFormat =
            SimpleDateFormat("EEE", Locale.getDefault()).apply { timeZone = timezone }
        // Keeps only the first letter, for example "Wed" becomes "W".
        val dayName = dayFormat.format(date.time).uppercase().substring(0, 1)

        Text(
            text = dayName,
            color = if (!enabled) {
                neutralGrey
            } else {
                neutralDarkGrey
            },
            fontSize = 11.sp,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // A 16dp corner radius on a 32dp box makes the selection background a circle.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = if (selected) neutralBlack else Color.Transparent,
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = date.get(Calendar.DAY_OF_MONTH).toString(),
                color = if (!enabled) {
                    neutralGrey
                } else if (selected) {
                    baseLight
                } else {
                    neutralDarkGrey
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Preview
@Composable
fun ScheduleClassesScreenPreview() {
    // Both dates are now, so page 0 shows the current week with today selected.
    WeekSelectorPager(
        timezone = TimeZone.getDefault(),
        locale = Locale.getDefault(),
        selectedDate = Calendar.getInstance().timeInMillis,
        onDateSelected = {},
        goToDate = Calendar.getInstance().timeInMillis
    )
}
