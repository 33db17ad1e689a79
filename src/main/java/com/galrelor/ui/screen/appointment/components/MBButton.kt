/*
 * Wraps the Material 3 Button with a 30 dp corner radius and a fixed label style. enabled,
 * colours, border and padding pass straight through, so callers restyle it without touching the
 * label.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkerGrey
import com.galrelor.ui.theme.NeutralLightGrey

/**
 * Rounded button with a text label and an optional leading icon. By default it is filled
 * NeutralBlack with white text; callers pass colors and border for the outlined variant.
 */
@Composable
fun MBButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = NeutralBlack,
        contentColor = Color.White,
        disabledContainerColor = NeutralLightGrey,
        disabledContentColor = NeutralDarkerGrey,
    ),
) {
    // With the default colours, a disabled button switches to a light grey container with darker
    // grey text.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(30.dp),
        colors = colors,
        border = border,
        contentPadding = contentPadding,
    ) {
        // The icon and its 8 dp gap are composed only when an icon is given, so a text-only button
        // has no leading space.
        icon?.let {
            it()
            Spacer(Modifier.width(8.dp))
        }
        // Size, weight and line height are fixed here. The colour comes from the button's content
        // colour, so it follows colors and the enabled state.
        Text(
            text = text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Shows the default filled style.
 */
@Preview(showBackground = true)
@Composable
private fun MBButtonPreview() {
    MBButton(text = "Book Now", onClick = {})
}
