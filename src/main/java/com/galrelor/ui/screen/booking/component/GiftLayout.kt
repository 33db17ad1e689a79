/*
 * Renders the booking-confirmation gift section: a row with the gift text beside a hero image,
 * then a row of three action buttons. Data comes in through MarketingUiState, which supplies
 * freeClassPassLength and showClassPassIcon. Clicks come in through BookingConfirmationEvents,
 * whose callbacks are passed straight to the buttons and the learn-more text. Only the copy-link
 * button keeps local state, which it uses to swap its label for a short while after each click.
 */
package com.galrelor.ui.screen.booking.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.screen.booking.model.BookingConfirmationEvents
import com.galrelor.ui.screen.booking.model.MarketingUiState
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.lightOrange
import com.galrelor.ui.theme.neutralDarkGrey2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * UI tests find each control by these values through testTag, so changing a value changes what a
 * test must look up.
 */
const val BookingConfirmationMessageButtonTag = "bookingConfirmation_messageButton"
const val BookingConfirmationCopyLinkButtonTag = "bookingConfirmation_copyLinkButton"
const val BookingConfirmationShareLinkButtonTag = "bookingConfirmation_shareLinkButton"
const val BookingConfirmationLearnMoreButtonTag = "bookingConfirmation_learnMoreButton"

/**
 * How long, in milliseconds, the "link copied" label stays after the most recent click.
 */
private const val COPY_LINK_ANIMATION_MILLIS = 2000L

/**
 * The row weights 0.65, 0.05 and 0.3 add up to 1 and split the width left after 16 dp of padding.
 * For example, a 360 dp screen leaves 328 dp, giving about 213 dp of text, a 16 dp gap and a 98 dp
 * hero. Default arguments let the preview call this with no parameters.
 */
@Composable
fun GiftLayout(
    state: MarketingUiState = MarketingUiState(),
    events: BookingConfirmationEvents = BookingConfirmationEvents(),
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            GiftContent(
                state = state,
                events = events,
                modifier = Modifier.weight(0.65f),
            )
            Spacer(modifier = Modifier.weight(0.05f))
            ClassPassHero(
                modifier = Modifier.weight(0.3f),
            )
        }

        GiftButtons(
            state = state,
            events = events,
        )
    }
}

/**
 * Of the state, this row reads only showClassPassIcon. SpaceEvenly puts equal gaps before, between
 * and after the three buttons.
 */
@Composable
private fun GiftButtons(
    state: MarketingUiState = MarketingUiState(),
    events: BookingConfirmationEvents = BookingConfirmationEvents(),
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        MessageButton(
            modifier = Modifier.testTag(BookingConfirmationMessageButtonTag),
            onClick = events.onMessageClick,
        )
        CopyLinkButton(
            modifier = Modifier.testTag(BookingConfirmationCopyLinkButtonTag),
            onClick = events.onCopyLinkClick,
        )
        ShareLinkButton(
            modifier = Modifier.testTag(BookingConfirmationShareLinkButtonTag),
            showClassPassIcon = state.showClassPassIcon,
            onClick = events.onShareLinkClick,
        )
    }
}

@Composable
private fun MessageButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    LabeledIconButton(
        labelRes = R.string.bookingConfirmation_message_label,
        iconRes = R.drawable.ic_message,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * countdown counts clicks since the label was last restored. For example, a click at 0 ms sets it
 * to 1 and a click at 1500 ms sets it to 2. The first coroutine wakes at 2000 ms, sees 2 instead
 * of 1 and does nothing. The second wakes at 3500 ms, matches 2 and restores the label. Both
 * values are remembered, so recomposition keeps them, and rememberCoroutineScope cancels pending
 * resets if the button leaves composition.
 */
@Composable
private fun CopyLinkButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The label state holds string resource ids, not resolved text.
    val copyLinkLabel = R.string.bookingConfirmation_copy_link
    val linkCopiedLabel = R.string.bookingConfirmation_link_copied
    var label by remember { mutableStateOf(copyLinkLabel) }
    var countdown by remember { mutableStateOf(0) }
    val coroutineScope = rememberCoroutineScope()

    LabeledIconButton(
        labelRes = label,
        iconRes = R.drawable.ic_link,
        modifier = modifier,
        onClick = {
            label = linkCopiedLabel
            onClick()

            countdown += 1
            val clickCount = countdown
            // Restore the original label once the feedback period has passed
            coroutineScope.launch {
                // Every click launches its own coroutine. Only the one for the latest click resets
                // the label, 2000 ms after that click.
                delay(COPY_LINK_ANIMATION_MILLIS)
                if (countdown == clickCount) {
                    // Going back to 0 means the next burst of clicks counts from 1 again.
                    countdown = 0
                    label = copyLinkLabel
                }
            }
        },
    )
}

/**
 * A single flag picks both the label and the icon, so the two always match.
 */
@Composable
private fun ShareLinkButton(
    modifier: Modifier = Modifier,
    showClassPassIcon: Boolean = true,
    onClick: () -> Unit = {},
) {
    LabeledIconButton(
        labelRes = if (showClassPassIcon) R.string.bookingConfirmation_share_classpass else R.string.bookingConfirmation_share_link,
        iconRes = if (showClassPassIcon) R.drawable.ic_classpass else R.drawable.ic_share,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * freeClassPassLength is the format argument for both gift strings, so the title and body always
 * quote the same length.
 */
@Composable
private fun GiftContent(
    modifier: Modifier = Modifier,
    state: MarketingUiState = MarketingUiState(),
    events: BookingConfirmationEvents = BookingConfirmationEvents(),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.bookingConfirmation_give_classpass, state.freeClassPassLength),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        Text(
            text = stringResource(R.string.bookingConfirmation_share_classpass_gift, state.freeClassPassLength),
            fontSize = 14.sp,
            color = neutralDarkGrey2,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // Unlike the buttons, this link is plain underlined Text made clickable, and it calls
        // onLearnMoreClick with no arguments.
        Text(
            text = stringResource(R.string.bookingConfirmation_learn_more),
            color = lightOrange,
            fontSize = 14.sp,
            style = TextStyle(textDecoration = TextDecoration.Underline),
            modifier = Modifier
                .clickable { events.onLearnMoreClick() }
                .testTag(BookingConfirmationLearnMoreButtonTag),
        )
    }
}

/**
 * Renders GiftLayout inside the app theme with default-constructed state and events.
 */
@Preview(showBackground = true)
@Composable
private fun GiftLayoutPreview() =
    LorrenorTheme {
        GiftLayout()
    }
