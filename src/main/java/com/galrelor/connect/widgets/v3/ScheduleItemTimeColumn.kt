package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.galrelor.connect.R
import com.galrelor.domain.BaseVisit

/**
 * Time column layout for a schedule item row.
 *
 * Shows "NEXT UP" label (grey) only for the first visit of the current day, then the start time.
 */
@Composable
internal fun ColumnScope.ScheduleItemTimeColumn(
    isFirstItemForDate: Boolean,
    visit: BaseVisit,
) {
    // show "next up" text for first visit of current day
    if (isFirstItemForDate && isTodaysDate(visit.dateAsCal)) {
        // The label appears only for the first item of a date that is today. First items of other
        // days show just the start time.
        val context = LocalContext.current
        // this text element uses a custom font
        Text(
            context.getString(R.string.next_up).uppercase(),
            style = TextStyle(
                color = ColorProvider(R.color.text_grey),
                fontSize = 10.sp,
                fontFamily = font
            )
        )
        // This 1dp gap exists only alongside the label. Rows without the label show the time
        // alone.
        Spacer(modifier = GlanceModifier.height(1.dp))
    }

    // start time row
    Text(
        text = getTimeFormat().format(visit.startCal),
        style = TextStyle(
            fontSize = 14.sp,
            fontFamily = font
        )
    )
}
