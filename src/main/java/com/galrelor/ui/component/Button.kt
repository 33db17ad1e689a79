/*
 * Defines reusable Compose buttons: a close icon button, a rounded filled button in label and
 * custom-content forms, and a text button, each with a themed preview. The label form of
 * RoundedFilledButton hands off to the content-slot form, so shape and container color live in one
 * place. Colors default to theme neutrals and onClick defaults to a no-op, so a button does
 * nothing unless a handler is passed.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralCharcoal

/**
 * Close Button
 */
@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    color: Color = neutralBlack,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit = {},
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        // iconSize scales only the glyph, while the caller's modifier sizes the IconButton itself,
        // so shrinking the icon does not shrink the touch target.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close_button_text),
            modifier = Modifier.size(iconSize),
            tint = color
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CloseButtonPreview() {
    // Previews run inside the app theme so default colors and typography resolve as they do at
    // runtime.
    LorrenorTheme {
        CloseButton()
    }
}

/**
 * Rounded filled button with a text label
 */
@Composable
fun RoundedFilledButton(
    label: String,
    modifier: Modifier = Modifier,
    color: Color = neutralCharcoal,
    onClick: () -> Unit = {}
) {
    RoundedFilledButton(modifier = modifier, color = color, onClick = onClick) {
        // Zero horizontal padding leaves side spacing to the Button's own content padding, and the
        // 8dp vertical padding adds height around the 24sp line.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        )
    }
}

@Composable
fun RoundedFilledButton(
    modifier: Modifier = Modifier,
    color: Color = neutralCharcoal,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Only containerColor is overridden, so the text color and disabled colors keep their
    // ButtonDefaults values.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color)
    ) {
        content()
    }
}

@Preview(showBackground = true)
@Composable
private fun RoundedFilledButtonPreview() {
    LorrenorTheme {
        RoundedFilledButton("Book Now")
    }
}

/**
 * Text Button
 */
@Composable
fun MbTextButton(
    label: String,
    modifier: Modifier = Modifier,
    color: Color = neutralBlack,
    onClick: () -> Unit = {},
) {
    // Setting contentColor tints the label through the button's content color, and a text button
    // draws no container behind it.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            contentColor = color
        )
    ) {
        // Styling matches the label form of RoundedFilledButton, so a change here should be
        // mirrored there to keep both buttons consistent.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun MbTextButtonPreview() {
    LorrenorTheme {
        MbTextButton("See class offerings")
    }
}
