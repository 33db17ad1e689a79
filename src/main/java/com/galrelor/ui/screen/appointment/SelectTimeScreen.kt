/*
 * Renders an appointment time picker: a horizontal row of calendar days on top and, below it, a
 * loading spinner, the selected day's time slots, or a panel for days with no times. The outer
 * SelectTimeScreen takes plain UI state and event callbacks, pushes them into a remembered state
 * holder on each recomposition, and passes that holder to the inner overload. The inner overload
 * collects the holder's state and sends taps on days, times, load-more and the no-times action
 * back out through the holder's events. It also scrolls the day row so that the selected day stays
 * in view.
 */
package com.galrelor.ui.screen.appointment

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices.NEXUS_5
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.components.CalendarDateRow
import com.galrelor.ui.screen.appointment.components.DayTimeSlots
import com.galrelor.ui.screen.appointment.components.NoTimesAvailableLayout
import com.galrelor.ui.screen.appointment.components.SelectTimeScreenScaffold
import com.galrelor.ui.screen.appointment.model.CalendarDay
import com.galrelor.ui.screen.appointment.model.SelectTimeState
import com.galrelor.ui.screen.appointment.model.SelectTimeStateHolder
import com.galrelor.ui.screen.appointment.model.TimeSlot
import com.galrelor.ui.screen.appointment.model.generateDates
import com.galrelor.ui.screen.appointment.model.rememberSelectTimeState
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.progressBarColor

/**
 * UI tests use this tag to find the screen's main column.
 */
const val SelectTimeTestTag = "select_time_screen"

/**
 * UI tests use this tag to find the spinner box that is shown while the date list is empty.
 */
const val SelectTimeLoadingTestTag = "select_time_screen_loading"

@Stable
@Composable
fun SelectTimeScreen(
    state: SelectTimeScreenUiState = SelectTimeScreenUiState(),
    events: SelectTimeScreenEvents = SelectTimeScreenEvents(),
) {
    // The 24-hour flag comes from the system time-format setting for the current context and is
    // handed to rememberSelectTimeState.
    val context = LocalContext.current
    val stateHolder = rememberSelectTimeState(
        is24hrTime = DateFormat.is24HourFormat(context),
    )

    // Push the latest screen state and events into the state holder.
    stateHolder.onStateUpdate(state, events)

    LorrenorTheme {
        // This overload applies the theme, so callers that use the holder overload directly must
        // wrap it in LorrenorTheme themselves, as the previews do.
        SelectTimeScreen(holder = stateHolder)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Stable
@Composable
fun SelectTimeScreen(holder: SelectTimeStateHolder = SelectTimeStateHolder()) {
    // Each new value from the holder's state flow triggers a recomposition of this screen.
    val state by holder.state.collectAsState()
    val events = holder.events
    val calendarRowState = rememberLazyListState()
    // The effect restarts only when selectedDayIndex changes, so reselecting the same day does not
    // scroll, and a null index does nothing.
    LaunchedEffect(key1 = state.selectedDayIndex) {
        val selectedDayIndex = state.selectedDayIndex ?: return@LaunchedEffect
        val firstVisibleItemIndex = calendarRowState.firstVisibleItemIndex
        // Scroll only when the selected index lies after the last visible item
        // or before the first visible item.
        val lastVisibleItemIndex = calendarRowState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        if (selectedDayIndex > lastVisibleItemIndex || firstVisibleItemIndex > selectedDayIndex) {
            calendarRowState.animateScrollToItem(selectedDayIndex)
        }
    }

    // A newline is placed before the staff name, which puts the name on its own line in the
    // expanded header.
    SelectTimeScreenScaffold(
        expandedHeader = stringResource(
            id = R.string.selectTime_expanded_header_text,
            "\n${state.staffName}",
        ),
        collapsedHeader = stringResource(id = R.string.selectTime_collapsed_header_text),
        onBackClick = events.onBackClick,
        onCloseClick = events.onCloseClick,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .testTag(SelectTimeTestTag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The date row is shown even while loading, and it shares calendarRowState with the
            // scroll effect above.
            CalendarDateRow(
                dates = state.dates,
                state = calendarRowState,
                onDateClick = events.onDayClicked,
                onLoadMoreClick = events.onLoadMoreClick,
            )
            // An empty list means no days were loaded so we want to display a loading screen.
            if (state.dates.isEmpty()) {
                LoadingState()
            } else {
                DaysAndTimesLayout(
                    state,
                    events.onTimeClick,
                    events.onNoTimesAvailableCtaClick,
                )
            }
        }
    }
}

/**
 * Builds the area below the date row from the first day marked isSelected.
 */
@Composable
private fun DaysAndTimesLayout(
    state: SelectTimeState,
    onTimeClick: (TimeSlot) -> Unit = {},
    onNoTimesAvailableCtaClick: (CalendarDay) -> Unit = {},
) {
    // Nothing is shown when no day is selected.
    val selectedDay = state.dates.firstOrNull { it.isSelected } ?: return

    if (selectedDay.hasAvailability) {
        DayTimeSlots(
            selectedDay,
            Modifier.fillMaxSize(),
            onTimeClick = onTimeClick,
        )
    } else {
        // Both nextAvailableDay and nextQueryStartDay are passed in, and NoTimesAvailableLayout
        // decides which one its action offers.
        NoTimesAvailableLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            nextAvailableDay = state.nextAvailableDay,
            fallbackDay = state.nextQueryStartDay,
            onDaySelected = onNoTimesAvailableCtaClick,
        )
    }
}

@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(SelectTimeLoadingTestTag),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            color = progressBarColor,
        )
    }
}

@Stable
@Preview(device = NEXUS_5)
@Composable
private fun SelectTimeScreenPreview() {
    // Thirty generated dates make the preview show the content path instead of the loading
    // spinner.
    val datesPreview = SelectTimeScreenUiState(dates = generateDates(count = 30))
    val stateHolder = rememberSelectTimeState()
    stateHolder.onStateUpdate(datesPreview, SelectTimeScreenEvents())
    LorrenorTheme {
        SelectTimeScreen(holder = stateHolder)
    }
}

/**
 * Shows the loading spinner by itself on a light grey preview background.
 */
@Stable
@Preview(device = NEXUS_5, backgroundColor = 0xFFF2F2F2)
@Composable
private fun LoadingStatePreview() {
    LorrenorTheme {
        LoadingState()
    }
}
