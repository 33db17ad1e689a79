/*
 * Builds one Compose Text from caller text and optional offer disclosure details, with the
 * caller's color and font size applied to every part.
 */
package com.zalvilin.discosdk.views

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.zalvilin.discosdk.models.Offer

/**
 * Renders the text followed by the disclosure copy, which is underlined and
 * linked to the disclosure's target URL. Without details only the text is shown.
 */
@Composable
fun DisclosureDetailsText(
    text: String,
    details: Offer.DisclosureDetails?,
    style: TextStyle,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    // color and fontSize replace whatever the passed style carries, so callers can share one style
    // and vary only these two.
    val textStyle = style.copy(color = color, fontSize = fontSize)
    if (details == null) {
        Text(
            text = text,
            modifier = modifier,
            style = textStyle
        )
        return
    }
    val annotated = buildAnnotatedString {
        val spanStyle = textStyle.toSpanStyle()
        // Blank text is dropped, so details alone render just the underlined copy with no leading
        // space.
        if (text.isNotBlank()) {
            withStyle(spanStyle) { append(text) }
            // Adds one separating space: "See" becomes "See " before the copy, while "See " is
            // left as is to avoid a double space.
            if (!text.endsWith(" ")) {
                append(" ")
            }
        }
        // Only the copy span carries the URL annotation, so only it reacts to taps.
        withLink(LinkAnnotation.Url(details.targetUrl)) {
            withStyle(spanStyle.copy(textDecoration = TextDecoration.Underline)) {
                append(details.copy)
            }
        }
    }
    Text(
        text = annotated,
        modifier = modifier,
        style = textStyle
    )
}
