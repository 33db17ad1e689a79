/*
 * Draws a tappable text button showing a tinted icon stacked above a small uppercase caption. The
 * label string is resolved once and feeds both the icon's content description and the caption
 * text. IconLabel applies the caption styling, and the preview wraps the app theme.
 */
package com.galrelor.ui.screen.booking.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.galrelor.ui.theme.LightBlack
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.NeutralBlack

/**
 * With the default no-op onClick the button still responds to presses but triggers nothing.
 */
@Composable
fun LabeledIconButton(
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The screen-reader description keeps the resource's original casing, while only the visible
    // caption is uppercased.
    val label = stringResource(labelRes)

    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // Centering keeps the narrower of icon and caption aligned under the other.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = label,
                tint = NeutralBlack,
                modifier = Modifier
                    .padding(bottom = 6.dp)
                    .size(24.dp)
            )

            // Label
            IconLabel(label.uppercase())
        }
    }
}

/**
 * Shows the text as given, so callers must uppercase it themselves.
 */
@Composable
fun IconLabel(text: String) {
    Text(
        text = text,
        color = LightBlack,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp,
        textAlign = TextAlign.Center
    )
}

@Preview
@Composable
private fun LabeledIconButtonPreview() {
    LorrenorTheme {
    }
}
