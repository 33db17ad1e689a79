/*
 * Shows a centered booking-confirmation block in a full-width column: a checkmark image on top,
 * then a semibold title, then an optional centered subtitle. The public composable has default
 * texts, so the preview can call it with no arguments. The private icon composable loads its
 * drawable and its screen-reader label from resources.
 */
package com.galrelor.ui.screen.booking.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.lightBlack

@Composable
fun BookingConfirmationHeader(
    title: String = "You're booked!",
    subtitle: String? = "Don’t forget to choose a spot in class!",
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding is applied after size, so the 16.dp bottom gap sits inside the 56.dp box. That
        // leaves the image a 56 by 40 dp area to draw in.
        CheckmarkIcon(
            modifier = Modifier
                .size(56.dp)
                .padding(bottom = 16.dp)
        )

        // This Text does not fill the width, so it is centered by the column's horizontal
        // alignment. TextAlign has no effect on it.
        Text(
            modifier = Modifier.padding(bottom = 16.dp),
            text = title,
            color = lightBlack,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
        )

        // A null subtitle removes this Text and its bottom padding entirely. The title's own 16.dp
        // gap below it stays.
        subtitle?.let {
            // Filling the width lets TextAlign.Center center every wrapped line of a long subtitle
            // across the whole column.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                text = subtitle,
                color = lightBlack,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun CheckmarkIcon(modifier: Modifier = Modifier) {
    // The string-resource description lets accessibility services announce the icon.
    Image(
        painter = painterResource(R.drawable.ic_orange_check),
        contentDescription = stringResource(R.string.bookingConfirmation_check_label),
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
private fun BookingConfirmationHeaderPreview() {
    LorrenorTheme {
        BookingConfirmationHeader()
    }
}
