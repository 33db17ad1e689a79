/*
 * Draws a full-width outlined call-to-action button with a 1.dp orange border, a baseLight
 * background and an orange semibold label. A public constant tags the button so UI tests can find
 * it. The click handler is passed straight through and does nothing by default.
 */
package com.galrelor.ui.screen.booking.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.baseLight
import com.galrelor.ui.theme.lorrenorOrange

/**
 * Every CtaButton carries this same tag. If a screen shows two of them, a tag lookup matches both
 * nodes.
 */
const val BookingConfirmationCtaButtonTag = "bookingConfirmation_ctaButton"

@Composable
fun CtaButton(
    label: String,
    onClick: () -> Unit = {},
) {
    // Filled-button colors are used here only to set the container to baseLight. The label sets
    // its own color, so other content colors from buttonColors do not change its text.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 20.dp, end = 32.dp, bottom = 24.dp)
            .testTag(BookingConfirmationCtaButtonTag),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = baseLight),
        border = BorderStroke(1.dp, lorrenorOrange),
    ) {
        // This 12.dp padding is added on top of the button's own content padding, so the button
        // grows taller.
        Text(
            modifier = Modifier.padding(12.dp),
            text = label,
            color = lorrenorOrange,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CtaButtonPreview() {
    LorrenorTheme {
        CtaButton(label = "Previous")
    }
}
