/*
 * Draws a promotional row on the booking confirmation screen, with text and an underlined link on
 * the left and the deals image on the right. DealsLayout splits the row's width by weight between
 * DealsContent, a small gap and DealsHero. Of BookingConfirmationEvents, only onViewDealsClick is
 * read; it is passed down to the link. The preview renders the layout inside the app theme.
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
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.lightOrange
import com.galrelor.ui.theme.neutralDarkGrey2

/**
 * UI tests use this tag to find and click the link, so renaming the string breaks any lookup by
 * it.
 */
const val BookingConfirmationViewDealsButtonTag = "bookingConfirmation_viewDealsButton"

@Composable
fun DealsLayout(
    events: BookingConfirmationEvents = BookingConfirmationEvents()
) {
    // The weights 0.6, 0.05 and 0.35 add up to 1 and split the width left after the 20dp side
    // padding. For example, a 400dp row leaves 360dp: 216dp for the text, 18dp for the gap and
    // 126dp for the image.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Only the click callback is taken from events, so no other event handlers are wired in
        // this layout.
        DealsContent(
            modifier = Modifier.weight(0.6f),
            onViewDealsClick = events.onViewDealsClick
        )
        Spacer(modifier = Modifier.weight(0.05f))
        DealsHero(
            modifier = Modifier.weight(0.35f)
        )
    }
}

@Composable
private fun DealsContent(
    modifier: Modifier = Modifier,
    onViewDealsClick: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.bookingConfirmation_invite_section_title),
            modifier = Modifier.padding(bottom = 4.dp),
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp
        )
        Text(
            text = stringResource(R.string.bookingConfirmation_invite_section_body),
            modifier = Modifier.padding(bottom = 4.dp),
            color = neutralDarkGrey2,
            fontSize = 14.sp
        )
        // The clickable modifier makes the whole text bounds tappable. The explicit color and
        // fontSize arguments take precedence over the style, which adds only the underline.
        Text(
            text = stringResource(R.string.bookingConfirmation_view_deals),
            modifier = Modifier
                .clickable(onClick = onViewDealsClick)
                .testTag(BookingConfirmationViewDealsButtonTag),
            color = lightOrange,
            fontSize = 14.sp,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
    }
}

/**
 * Uses the default BookingConfirmationEvents, so clicks run whatever handler that default holds.
 */
@Preview
@Composable
private fun DealsLayoutPreview() {
    LorrenorTheme {
        DealsLayout()
    }
}
