/*
 * Wraps Compose content in MaterialTheme with one shared light colour scheme and chooses the
 * typography per entry point.
 */
package com.galrelor.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only these four roles are overridden; every other role keeps the Material defaults from
 * lightColorScheme.
 */
private val LightColors = lightColorScheme(
    background = Color.White,
    surfaceTint = Color.White,
    outline = neutralGrey,
    scrim = neutralDarkGrey,
)

@Composable
fun LorrenorTheme(content: @Composable () -> Unit) {
    // Returning MaterialTheme's Unit result is the same as simply calling it.
    return MaterialTheme(colorScheme = LightColors, typography = typography, content = content)
}

/**
 * Same colour scheme as LorrenorTheme; only the typography differs.
 */
@Composable
fun DMSansTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColors,
        typography = DMSansTypography,
        content = content
    )
}
