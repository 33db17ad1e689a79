/*
 * Draws the empty state shown when no appointment times are available: an icon, a heading, a
 * description and an optional button that jumps to a chosen day. NoTimesAvailableLayout stacks the
 * private pieces in a centered column. The description and the button each depend on which day is
 * passed in. The button takes the next available day when present, otherwise the fallback day, and
 * is left out when both are null.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.CalendarDay
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.theme.neutralDarkerGrey

/**
 * Number of days put into the no-dates description when no next available day is known.
 */
private const val DefaultDateRange = 30

@Composable
fun NoTimesAvailableLayout(
    modifier: Modifier = Modifier,
    nextAvailableDay: CalendarDay? = null,
    fallbackDay: CalendarDay? = null,
    onDaySelected: (CalendarDay) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 1 and 3 weights split the spare vertical space so the content sits about a quarter
        // of the way down; with 400dp spare, 100dp goes above and 300dp below.
        Spacer(Modifier.weight(1f))
        NoTimesIcon()
        NoTimesHeaderText()
        // Only nextAvailableDay reaches the description. With just a fallback day, the text gives
        // the no-dates-in-range message while the button still offers the fallback day.
        NoTimesDescription(nextAvailableDay)
        NoTimesAvailableCtaButton(nextAvailableDay ?: fallbackDay, onDaySelected)
        Spacer(Modifier.weight(3f))
    }
}

@Composable
private fun NoTimesIcon() {
    Icon(
        painter = painterResource(R.drawable.no_appointments_icon),
        contentDescription = "",
        modifier = Modifier.padding(bottom = 16.dp),
        tint = neutralDarkerGrey
    )
}

@Composable
private fun NoTimesHeaderText() {
    Text(
        text = stringResource(R.string.selectTime_no_times_available),
        modifier = Modifier.padding(bottom = 8.dp),
        color = neutralBlack,
        fontSize = 16.sp,
        fontWeight = FontWeight(600)
    )
}

@Composable
private fun NoTimesDescription(day: CalendarDay?) {
    // A known day fills the string with day of week, month and day of month, in that order. A null
    // day gives the range message built from DefaultDateRange.
    val description =
        day?.let {
            stringResource(
                R.string.selectTime_next_available_booking_desc,
                day.dayOfWeek,
                day.month,
                day.dayOfMonth
            )
        } ?: stringResource(R.string.selectTime_no_dates_in_range_desc, DefaultDateRange)

    Text(
        text = description,
        modifier = Modifier.padding(bottom = 16.dp),
        color = neutralDarkGrey,
        fontSize = 14.sp,
        fontWeight = FontWeight(400)
    )
}

@Composable
private fun NoTimesAvailableCtaButton(
    day: CalendarDay?,
    onDaySelected: (CalendarDay) -> Unit = {},
) {
    // Returning early draws nothing, so the column ends after the description when no day is
    // given.
    if (day == null) return

    val label = stringResource(
        R.string.selectTime_go_to_date_cta,
        day.dayOfWeek,
        day.month,
        day.dayOfMonth
    )

    Button(
        onClick = {
            onDaySelected(day)
        },
        shape = RoundedCornerShape(50), // Fully rounded corners
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.White
        )
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(8.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight(600)
        )
    }
}

@Composable
@Preview
private fun NoTimesAvailablePreview() {
    LorrenorTheme {
        // With every argument left at its default, this preview shows the range description and no
        // button.
        NoTimesAvailableLayout()
    }
}

@Preview
@Composable
private fun NoTimesAvailableCtaButtonPreview() {
    val calendarDay = CalendarDay(
        month = "Oct",
        dayOfWeek = "Sat",
        dayOfMonth = "31"
    )
    LorrenorTheme {
        // Shows only the button, wired to the default no-op callback.
        NoTimesAvailableCtaButton(calendarDay)
    }
}
