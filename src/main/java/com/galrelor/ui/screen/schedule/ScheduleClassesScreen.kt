/*
 * Shows a one-day class schedule: a header with the selected date, a week selector, and a
 * pull-to-refresh class list beneath it. The selected day lives in a single remembered Calendar
 * state, which horizontal swipes on the list and picks in the week selector both replace. Each new
 * value runs an effect that turns the day into a start/end range through getSelectedDateTimeRange
 * and passes it to onDateSelected, so the caller can reload. Loading status and classes come back
 * in through the state parameter.
 */
package com.galrelor.ui.screen.schedule

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.component.WeekSelectorPager
import com.galrelor.ui.component.mbClass.ClassScheduleState
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.util.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleClassesScreen(
    state: ClassScheduleState = ClassScheduleState(),
    timezoneId: String,
    locale: Locale,
    emptyListText: String,
    emptyListSubText: String,
    onClassClick: (studioId: Int) -> Unit = {},
    onActionButtonClick: (studioId: Int) -> Unit = {},
    onDateSelected: (startDate: Calendar, endDate: Calendar) -> Unit,
    goToDate: Calendar,
) {
    // Initialize the week calendar with the current date and time zone
    val timeZone = TimeZone.getTimeZone(timezoneId)
    // Starts at the current instant in the schedule's zone. Because the state is remembered,
    // recomposition keeps the user's choice. Every update must assign a new Calendar object so
    // that the keyed effect and pointerInput see a change.
    val selectedDate = remember { mutableStateOf(Calendar.getInstance(timeZone)) }

    // Allow user to refresh the class list
    val pullToRefreshState = rememberPullToRefreshState()

    // Define the gesture detector for swipe left or right
    val gestureModifier = Modifier.pointerInput(selectedDate.value) {
        // pointerInput is keyed on the selected date, so this detector restarts for each new date.
        // A negative dragAmount (leftward) moves one day forward, and a positive one moves one day
        // back.
        detectHorizontalDragGestures { change, dragAmount ->
            // Handle swipe with dragAmount: positive for right, negative for left
            val newDate = selectedDate.value.clone() as Calendar
            newDate.add(
                Calendar.DAY_OF_YEAR,
                if (dragAmount < 0) 1 else -1
            ) // Swipe left/right changes date
            // A day that DateUtils.isDateBefore judges to be earlier than now in this zone is
            // dropped, so swipes cannot move the schedule into the past.
            if (!DateUtils.isDateBefore(newDate, Calendar.getInstance(timeZone), timeZone)) {
                selectedDate.value = newDate
            }
        }
    }

    // Runs on first composition, which gives the initial load for today. It runs again whenever
    // the Calendar changes, and a newer date cancels any earlier run.
    LaunchedEffect(selectedDate.value) {
        val (startDate, endDate) = getSelectedDateTimeRange(timezoneId, selectedDate.value)
        onDateSelected(startDate, endDate)
    }

    // Hide the pull-to-refresh indicator while the class list is loading
    LaunchedEffect(state) {
        // The box is always given isRefreshing = false, so the indicator is only hidden here, once
        // the caller reports that a load has started.
        if (state.isLoading) {
            pullToRefreshState.animateToHidden()
        }
    }


    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top: Week Calendar
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            tonalElevation = 4.dp,
            shadowElevation = 8.dp,
        ) {

            Column(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The formatter takes the schedule's zone so the header shows the date as it falls
                // there. For example, an instant at 02:00 UTC shows as the previous day in
                // America/Los_Angeles.
                val dateFormatter = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
                dateFormatter.timeZone = timeZone

                Text(
                    text = dateFormatter.format(selectedDate.value.time),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 16.dp),
                    color = NeutralDarkGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )


                // Week selector
                WeekSelectorPager(
                    timezone = timeZone,
                    locale = locale,
                    selectedDate = Calendar.getInstance(
                        timeZone,
                        locale
                    ).timeInMillis,
                    onDateSelected = { newDate: Calendar ->
                        selectedDate.value = newDate
                    },
                    goToDate = goToDate.timeInMillis
                )
            }
        }

        // Content Area below the calendar
        PullToRefreshBox(
            isRefreshing = false,
            onRefresh = {
                // Reload the classes for the selected day
                val (startDate, endDate) = getSelectedDateTimeRange(
                    timezoneId,
                    selectedDate.value
                )

                onDateSelected(startDate, endDate)

            },
            modifier = Modifier.fillMaxSize().then(gestureModifier),
            state = pullToRefreshState,
            contentAlignment = Alignment.TopCenter
        ) {
            // The list receives state untouched. Swipes are caught by the surrounding box through
            // gestureModifier.
            ClassList(
                state = state,
                emptyListText = emptyListText,
                emptyListSubText = emptyListSubText,
                onClassClick = onClassClick,
                onActionButtonClick = onActionButtonClick
            )
        }
    }

}

/**
 * Returns independent Calendars for the first and last moments of the selected calendar day in the
 * given zone, or in the default zone when timezoneId is null. Year, month and day are read from
 * selectedDate in its own zone and then set in the target zone, so the date fields are copied
 * rather than the instant.
 */
fun getSelectedDateTimeRange(
    timezoneId: String?,
    selectedDate: Calendar
): Pair<Calendar, Calendar> {
    val timeZone = timezoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()

    // Calculate the start and end of the selected day
    val startDate = Calendar.getInstance(timeZone).apply {
        // clear() wipes every field, so set(year, month, day) carries no leftover hour, minute or
        // millisecond from getInstance.
        clear()
        set(
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DATE)
        )

        DateUtils.setToMidnight(this)
    }

    // The end is a clone, so moving it to the day's maximum leaves startDate unchanged.
    val endDate = (startDate.clone() as Calendar).apply {
        DateUtils.setToMaximum(this)
    }

    return Pair(startDate, endDate)
}

/**
 * Preview with default state, empty texts, a no-op callback, and goToDate set to now in the device
 * zone.
 */
@Preview(showBackground = true)
@Composable
fun ScheduleClassesScreenPreview() {
    val locale = Locale.getDefault()
    ScheduleClassesScreen(
        timezoneId = "America/Los_Angeles",
        locale = locale,
        emptyListText = "",
        emptyListSubText = "",
        onDateSelected = { startDate: Calendar, endDate: Calendar ->
            // Handle date selection in preview
        },
        goToDate = Calendar.getInstance()
    )
}
