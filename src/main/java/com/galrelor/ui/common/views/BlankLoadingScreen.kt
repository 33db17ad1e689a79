package com.galrelor.ui.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

/**
 * A simple, blank loading screen with a semi-transparent background and a progress indicator.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param backgroundColor The color of the background overlay. Defaults to a semi-transparent black.
 * @param indicatorColor The color of the circular progress indicator. Defaults to black.
 */
@Composable
fun BlankLoadingScreen(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black.copy(alpha = 0.3f),
    indicatorColor: Color = Color.Black
) {
    // The caller's modifier is applied first, then fillMaxSize and background, so the tint covers
    // the whole area the box takes.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Centered by the box's contentAlignment; with no progress value passed, the indicator
        // spins indefinitely.
        CircularProgressIndicator(color = indicatorColor)
    }
}

@Preview
@Composable
private fun BlankLoadingScreenPreview() {
    BlankLoadingScreen()
}
