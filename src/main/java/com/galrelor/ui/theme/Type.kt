/*
 * Builds the DM Sans font family from bundled font files and a Material 3 typography that applies
 * it to all fifteen default text styles.
 */
package com.galrelor.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.ui.R

/**
 * Medium maps to the regular file and Bold to the semibold file, so FontWeight.Bold text renders
 * with semibold glyphs.
 */
val dmSansFontFamily = FontFamily(
    Font(R.font.light, FontWeight.Light),
    Font(R.font.regular, FontWeight.Normal),
    Font(R.font.regular, FontWeight.Medium),
    Font(R.font.semibold, FontWeight.SemiBold),
    Font(R.font.semibold, FontWeight.Bold),
)

val typography = Typography()

/**
 * copy keeps the style's size, weight, line height and spacing, and swaps only the font family.
 */
private fun TextStyle.dmSans() = copy(fontFamily = dmSansFontFamily)

/**
 * Every slot comes from the default Typography, so sizes and weights follow the Material 3
 * defaults.
 */
val DMSansTypography = Typography(
    displayLarge = typography.displayLarge.dmSans(),
    displayMedium = typography.displayMedium.dmSans(),
    displaySmall = typography.displaySmall.dmSans(),
    headlineLarge = typography.headlineLarge.dmSans(),
    headlineMedium = typography.headlineMedium.dmSans(),
    headlineSmall = typography.headlineSmall.dmSans(),
    titleLarge = typography.titleLarge.dmSans(),
    titleMedium = typography.titleMedium.dmSans(),
    titleSmall = typography.titleSmall.dmSans(),
    bodyLarge = typography.bodyLarge.dmSans(),
    bodyMedium = typography.bodyMedium.dmSans(),
    bodySmall = typography.bodySmall.dmSans(),
    labelLarge = typography.labelLarge.dmSans(),
    labelMedium = typography.labelMedium.dmSans(),
    labelSmall = typography.labelSmall.dmSans(),
)
