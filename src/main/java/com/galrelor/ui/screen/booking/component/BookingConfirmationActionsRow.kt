/*
 * Shows two labeled icon buttons on the booking confirmation screen, centered as a group in a
 * full-width row: one to add the class to a calendar and one to share it. Click handlers come from
 * a BookingConfirmationEvents value and are passed through unchanged. Each button gets a test tag,
 * and the private wrappers fix its label and icon for LabeledIconButton.
 */
package com.galrelor.ui.screen.booking.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.screen.booking.model.BookingConfirmationEvents
import com.galrelor.ui.theme.LorrenorTheme

/**
 * UI tests that find these buttons by tag must use exactly these strings.
 */
const val BookingConfirmationAddToCalendarButtonTag = "bookingConfirmation_calendarButton"
const val BookingConfirmationShareClassButtonTag = "bookingConfirmation_shareClassButton"

@Composable
fun BookingConfirmationActionsRow(
    events: BookingConfirmationEvents = BookingConfirmationEvents()
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Call order sets the on-screen order, calendar first then share.
        AddCalendarButton(
            Modifier.testTag(BookingConfirmationAddToCalendarButtonTag),
            onClick = events.onAddToCalendarClick,
        )

        ShareClassButton(
            Modifier.testTag(BookingConfirmationShareClassButtonTag),
            onClick = events.onShareClassClick,
        )
    }
}

/**
 * Callers supply only the modifier and click handler; label and icon are fixed here.
 */
@Composable
private fun AddCalendarButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    LabeledIconButton(
        labelRes = R.string.bookingConfirmation_add_to_calendar,
        iconRes = R.drawable.ic_add_calendar,
        modifier = modifier,
        onClick = onClick,
    )
}

@Composable
private fun ShareClassButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    LabeledIconButton(
        labelRes = R.string.bookingConfirmation_share_class,
        iconRes = R.drawable.ic_share,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Renders the row with default events inside the app theme.
 */
@Preview(showBackground = true)
@Composable
private fun BookingConfirmationActionsRowPreview() {
    LorrenorTheme {
        BookingConfirmationActionsRow()
    }
}
