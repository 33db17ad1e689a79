/*
 * Renders a white booking bottom bar: an optional centered note that can carry tappable links,
 * above an action button. The divider and note appear only when text is non-null. Tapping the note
 * opens the item of any "URL" annotation at that spot through the platform URI handler. The button
 * click goes straight to the caller's callback.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.theme.NeutralDarkGrey

/**
 * useNormalWeight switches the note from medium to normal weight, and its default of false keeps
 * medium.
 */
@Composable
fun AppointmentBookingBottomBar(
    text: AnnotatedString?,
    bottomBarButtonText: String,
    useNormalWeight: Boolean = false,
    onBottomBarButtonClick: () -> Unit
) {
    // The handler is read during composition because a CompositionLocal can't be read inside the
    // onClick lambda.
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When text is null, only the button renders, with no divider above it.
        if (text != null) {
            HorizontalDivider()
            ClickableText(
                text = text,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
                style = TextStyle(
                    color = NeutralDarkGrey,
                    fontSize = 13.sp,
                    fontWeight = if (useNormalWeight) FontWeight.Normal else FontWeight.Medium,
                    textAlign = TextAlign.Center
                ),
                onClick = { offset ->
                    // Open the URL annotation under the tapped character, if any
                    text.getStringAnnotations("URL", offset, offset)
                        .firstOrNull()?.let { annotation ->
                            uriHandler.openUri(annotation.item)
                        }
                }
            )
        }

        // Filling the width also widens the column, so the centered note spans the same width as
        // the button.
        MBButton(
            text = bottomBarButtonText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            onClick = onBottomBarButtonClick
        )
    }
}

@Composable
@Preview
fun AppointmentBookingBottomBarPreview() {
    // The sample text has no URL annotation, so a tap in the preview opens nothing.
    AppointmentBookingBottomBar(
        bottomBarButtonText = "Book",
        text = AnnotatedString("Pay after your service"),
        onBottomBarButtonClick = {}
    )
}
