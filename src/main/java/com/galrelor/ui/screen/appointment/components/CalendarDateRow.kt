/*
 * Renders a horizontally scrolling strip of calendar days, with a month label above it that
 * follows the first visible day and a trailing button that asks for more days. CalendarDateRow
 * lays out one DayItem per CalendarDay and then one LoadMoreDatesButton. Taps on a day are passed
 * up through onDateClick, so new selection flags reach the UI only when the caller supplies a new
 * dates list. The load-more button keeps its own remembered loading flag, and that flag resets
 * only when the button leaves composition.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.screen.appointment.model.CalendarDay
import com.galrelor.ui.screen.appointment.model.TimeOfDay
import com.galrelor.ui.theme.LorrenorOrange
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralGrey
import com.galrelor.ui.theme.NeutralLightGrey

/**
 * Tags attached through testTag so UI tests can find the scrolling row and the month label.
 */
const val CalendarDateRowTestTag = "calendar_date_row"
const val MonthLabelTestTag = "month_label"

@Composable
fun CalendarDateRow(
    modifier: Modifier = Modifier,
    dates: List<CalendarDay>,
    state: LazyListState = rememberLazyListState(),
    onDateClick: (CalendarDay) -> Unit = {},
    onLoadMoreClick: () -> Unit = {}
) {

    // Returning here means an empty list shows neither the label nor the load-more button. It also
    // keeps dates.lastIndex at zero or above for the coerceIn below, which throws when its maximum
    // is below its minimum.
    if (dates.isEmpty()) {
        return
    }

    // Derive the current date based on the visible item
    val visibleDay by remember(dates) {
        // derivedStateOf reads the scroll index, so the label recomposes only when the resulting
        // day changes, not on every scroll offset. Keying remember on dates rebuilds the
        // derivation when a new list arrives.
        derivedStateOf {
            // The load-more item sits at index dates.size, so the clamp maps it onto the last day.
            // For example, with 14 dates and first visible index 14, the index becomes 13 and the
            // label shows dates[13].month.
            val index = state.firstVisibleItemIndex.coerceIn(0, dates.lastIndex)
            dates[index]
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp)
                .testTag(MonthLabelTestTag),
            text = visibleDay.month,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(CalendarDateRowTestTag),
            state = state,
            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom,
        ) {

            // Items are unkeyed, so each day is identified by its position, and the load-more item
            // always comes right after the last day.
            items(dates.size) {
                DayItem(
                    day = dates[it],
                    onDateClick = {
                        onDateClick(it)
                    }
                )
            }

            item {
                LoadMoreDatesButton(onLoadMoreClick = onLoadMoreClick)
            }
        }
    }
}

@Composable
internal fun DayItem(
    day: CalendarDay,
    modifier: Modifier = Modifier,
    onDateClick: (CalendarDay) -> Unit = {},
) {
    // Unavailable days are greyed out unless they are selected, so a selected day stays black even
    // with no availability.
    val textColor = if (!day.hasAvailability && !day.isSelected) NeutralGrey else NeutralBlack
    Column(
        modifier = modifier
            .padding(8.dp)
            .clickable { onDateClick(day) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(day.dayOfWeek, modifier = Modifier.padding(vertical = 8.dp), color = NeutralGrey)
        // The border is hidden only for unavailable, unselected days. In every other case
        // textColor is NeutralBlack, so the border is black.
        val borderColor = if (!day.hasAvailability && !day.isSelected) Color.Transparent else textColor
        // A selected day shows white content on a black fill. Otherwise the content takes
        // textColor.
        val innerColor = if (day.isSelected) Color.White else textColor
        // The button handles its own tap, so a tap on the circle triggers this onClick. A tap on
        // the weekday label reaches the column's clickable instead, and both paths report the same
        // day.
        OutlinedButton(
            modifier = Modifier.size(50.dp),
            contentPadding = PaddingValues(0.dp),
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = if (day.isSelected) NeutralBlack else Color.Transparent,
                contentColor = innerColor
            ),
            border = BorderStroke(1.dp, borderColor),
            onClick = { onDateClick(day) }) {
            Text(
                text = day.dayOfMonth,
                fontWeight = if (day.isSelected) FontWeight.Bold else FontWeight.Normal,
                style = if (!day.hasAvailability) {
                    TextStyle(textDecoration = TextDecoration.LineThrough)
                } else TextStyle()
            )
        }
    }
}

@Composable
internal fun LoadMoreDatesButton(
    onLoadMoreClick: () -> Unit = {}
) {
    // Nothing here sets the flag back to false. It returns to false only when a fresh composition
    // of this item calls remember again.
    val isLoading = remember { mutableStateOf(false) }

    if (!isLoading.value) {
        IconButton(
            modifier = Modifier
                .padding(8.dp)
                .size(50.dp)
                .background(NeutralLightGrey, shape = CircleShape),
            onClick = {
                isLoading.value = true
                onLoadMoreClick()
            },
        ) {
            Icon(
                Icons.Default.MoreHoriz,
                contentDescription = "Load more calendar days",
            )
        }
    } else {
        // The spinner uses the same padding and size as the button, so the row keeps its width
        // when they swap.
        CircularProgressIndicator(
            modifier = Modifier
                .padding(8.dp)
                .size(50.dp),
            color = LorrenorOrange
        )
    }
}


@Composable
@Preview
private fun LoadMoreButtonPreview() {
    LorrenorTheme {
        LoadMoreDatesButton()
    }
}

/**
 * These previews differ only in isSelected and in whether a times map is given, covering the
 * DayItem color and strike-through branches.
 */
@Composable
@Preview
private fun SelectedAvailablePreview() {
    LorrenorTheme {
        DayItem(
            day = CalendarDay(
                month = "May",
                dayOfWeek = "Sunday",
                dayOfMonth = "10",
                times = mapOf(TimeOfDay.Morning to emptyList()),
                isSelected = true
            ),
        )
    }
}

@Composable
@Preview
private fun NotSelectedAvailablePreview() {
    LorrenorTheme {
        DayItem(
            day = CalendarDay(
                month = "May",
                dayOfWeek = "Sunday",
                dayOfMonth = "7",
                times = mapOf(TimeOfDay.Morning to emptyList()),
                isSelected = false
            ),
        )
    }
}

@Composable
@Preview
private fun SelectedNotAvailablePreview() {
    LorrenorTheme {
        DayItem(
            day = CalendarDay(
                month = "May",
                dayOfWeek = "Sunday",
                dayOfMonth = "10",
                isSelected = true
            ),
        )
    }
}

@Composable
@Preview
private fun NotSelectedNotAvailablePreview() {
    LorrenorTheme {
        DayItem(
            day = CalendarDay(
                month = "May",
                dayOfWeek = "Tuesday",
                dayOfMonth = "5",
                isSelected = false
            ),
        )
    }
}
