/*
 * Shows one calendar day's time slots as a vertically scrolling list grouped by time of day.
 * DayTimeSlots walks the keys of the day's times map, and for each key TimeOfDaySection shows a
 * heading from that key's string resource followed by its slots laid out as rows of buttons. A
 * click on any slot button passes that TimeSlot up, unchanged, through every layer to the
 * onTimeClick callback given to DayTimeSlots.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.screen.appointment.model.CalendarDay
import com.galrelor.ui.screen.appointment.model.TimeOfDay
import com.galrelor.ui.screen.appointment.model.TimeSlot
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralGrey

@Composable
fun DayTimeSlots(
    day: CalendarDay,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onTimeClick: (TimeSlot) -> Unit = {}
) {

    // Section order follows the iteration order of the times map's keys, copied into a list for
    // the lazy items call.
    val timeOfDayTitles = day.times.keys.toList()

    LazyColumn(
        state = state,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each key becomes one lazy item holding a whole section, so a section scrolls in and out
        // as one unit. The lookup by key can return null, which TimeSlotItems treats as nothing to
        // draw.
        items(timeOfDayTitles) { timeOfDay ->
            TimeOfDaySection(
                day = timeOfDay,
                list = day.times[timeOfDay],
                onTimeClick = onTimeClick
            )
        }
    }
}

@Composable
private fun TimeOfDaySection(
    day: TimeOfDay,
    list: List<TimeSlot>?,
    modifier: Modifier = Modifier,
    onTimeClick: (TimeSlot) -> Unit = {}
) {
    Column(modifier = modifier) {
        TimeOfDayDivider(
            stringResource(day.resId)
        )
        TimeSlotItems(
            list = list,
            onTimeClick = onTimeClick
        )
    }
}

@Composable
private fun TimeOfDayDivider(title: String) {
    Text(
        modifier = Modifier.padding(vertical = 20.dp),
        text = title,
        color = neutralBlack,
        fontSize = 14.sp,
        fontWeight = FontWeight(600)
    )
}

@Composable
private fun TimeSlotItems(
    list: List<TimeSlot>?,
    columnCount: Int = 2,
    onTimeClick: (TimeSlot) -> Unit = {}
) {
    // A null or empty list draws no rows, so the section shows only its heading.
    if (list.isNullOrEmpty()) return

    // chunked splits the slots into rows of columnCount, keeping their order. For example, 5 slots
    // with 2 columns give rows of 2, 2 and 1.
    val rows = list.chunked(columnCount)

    rows.forEach { rowTimes ->
        Row(
            modifier = Modifier
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowTimes.forEach { time ->
                TimeSlotItem(
                    slot = time,
                    modifier = Modifier.weight(1f / columnCount),
                    onClick = onTimeClick
                )
            }
            // Fill a short last row so every item keeps the same width
            repeat(columnCount - rowTimes.size) {
                // In the 5-slot example, the final row gets one spacer of weight 0.5 beside its
                // single button.
                Spacer(modifier = Modifier.weight(1f / columnCount))
            }
        }
    }
}

@Composable
private fun TimeSlotItem(
    slot: TimeSlot,
    modifier: Modifier = Modifier,
    onClick: (TimeSlot) -> Unit = {}
) {
    OutlinedButton(
        modifier = modifier,
        onClick = { onClick(slot) },
        shape = RoundedCornerShape(15),
        border = BorderStroke(1.dp, neutralGrey),
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = 6.dp),
            text = slot.label.lowercase(),
            color = Color.Black,
            fontWeight = FontWeight(600),
        )
    }
}
