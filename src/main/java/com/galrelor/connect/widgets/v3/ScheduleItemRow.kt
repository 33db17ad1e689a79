/*
 * Lays out one visit inside a row as three parts: a time column, a details column and the booking
 * status in upper case. The time column fills the row height and centers its content. The details
 * column takes the width left over, so the status text sits at the row's end.
 */
package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.galrelor.connect.R
import com.galrelor.domain.BaseVisit

/**
 * Inner row for a [BaseVisit]: time column + details column + booking status label.
 */
@Composable
internal fun RowScope.ScheduleItemRow(
    bookingStatus: String,
    isFirstItemForDate: Boolean,
    visit: BaseVisit,
) {
    // Time column
    Column(
        modifier = GlanceModifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only this column gets isFirstItemForDate, and it adds the "next up" label only when the
        // visit's date is also today.
        ScheduleItemTimeColumn(isFirstItemForDate, visit)
    }

    // Fixed gap that keeps the time column apart from the details.
    Spacer(modifier = GlanceModifier.width(32.dp))

    // Details column
    Column(
        modifier = GlanceModifier.defaultWeight().padding(end = 16.dp)
    ) {
        // Each detail line is limited to one line, so long names cannot make the row taller.
        ScheduleItemDetailsColumn(visit)
    }

    // Booking status label (uppercase)
    Text(
        text = bookingStatus.uppercase(),
        style = TextStyle(
            color = ColorProvider(R.color.basil),
            fontSize = 12.sp,
            fontFamily = font
        )
    )
}
