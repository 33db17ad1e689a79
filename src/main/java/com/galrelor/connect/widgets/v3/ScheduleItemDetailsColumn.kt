package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.galrelor.connect.R
import com.galrelor.domain.BaseVisit

/**
 * Details column layout for a schedule item row.
 *
 * Shows the visit/class name (bold), location name (grey), and staff name (grey).
 */
@Composable
internal fun ColumnScope.ScheduleItemDetailsColumn(visit: BaseVisit) {
    // class/visit name (bold)
    Text(
        text = visit.visitName,
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = font
        ),
        maxLines = 1
    )
    // location name (grey)
    val context = LocalContext.current
    // The location and staff lines each fill one argument into a string resource. Like the name,
    // each is limited to one line, so long values do not make the row taller.
    Text(
        text = context.getString(R.string.location_text, visit.locationName),
        style = TextStyle(
            color = ColorProvider(R.color.text_grey),
            fontSize = 12.sp,
            fontFamily = font
        ),
        maxLines = 1
    )
    // staff name (grey)
    Text(
        text = context.getString(R.string.with_staff_phrase, visit.determineStaffName()),
        style = TextStyle(
            color = ColorProvider(R.color.text_grey),
            fontSize = 12.sp,
            fontFamily = font
        ),
        maxLines = 1
    )
}
