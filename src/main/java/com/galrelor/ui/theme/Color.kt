/*
 * Defines the app's palette as top-level Compose Color constants, plus text-input values derived
 * from them. Each literal is a 32-bit ARGB value whose leading FF makes it fully opaque. The light
 * colour scheme in Theme.kt reads neutralGrey and neutralDarkGrey from here.
 */
package com.galrelor.ui.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.ui.graphics.Color

val lorrenorOrange = Color(0xFFE85815)
val neutralBlack = Color(0xFF2D2D2D)
val neutralDarkGrey = Color(0xFF57585A)
val neutralGrey = Color(0xFFA2A3A5)
val neutralDarkerGrey = Color(0xFF696C74)
val neutralLightGrey = Color(0xFFE4E5E5)

val baseLight = Color(0xFFFFF7F4)
val lightBlack = Color(0xFF2D2D2D)
val neutralDarkGrey2 = Color(0xFF696C73)
val neutralLightGrey2 = Color(0xFFA3A7AA)
val lightOrange = Color(0xFFD7612E)
val lime = Color(0xFFD6F04D)
val aloe = Color(0xFF88EBBE)

val neutralCharcoal = Color(0xFF313131)
val red = Color(0xFFD10F0F)
val lightRed = Color(0xFFFEEBEE)
val neutralDark = Color(0xFFA0A5AB)
val slateGrey = Color(0xFF66748E)
val basil = Color(0xFF008363)

val brandLightGreen = Color(0xFFEBF9F1)
val lightGreen = Color(0xFFE0F4EF)
val darkGreen = Color(0xFF005739)
val yellow = Color(0xFFF1BC5C)

val bgLightGrey = Color(0xFFF9FAFB)
val lightGrey = Color(0xFFF3F4F6)
val lighterGrey = Color(0xFFDDDFE5)
val neonYellowCaper = Color(0xFFD3F9B4)
val neonYellowMatcha = Color(0xFFE9FED4)

/**
 * Same value as basil, but a separate constant, so changing one leaves the other unchanged.
 */
val green = Color(0xFF008363)

val blackText = Color(0xFF000000)
val colorGrey = Color(0xFF566176)

val dividerColor = Color(0xFFE0E0E0)
val iconFilledColor = Color(0xFF11A884)
/**
 * An alias of yellow, so changing yellow also changes the rating fill.
 */
val ratingsFilledColor = yellow

val textInputContainerColor = Color(0xffFFFFFF)
/**
 * Transparent, so text fields using it draw no visible indicator line.
 */
val textInputIndicatorColor = Color.Transparent
/**
 * Selection handles use neutralBlack, and the highlight behind selected text is the same colour at
 * 40% alpha.
 */
val textInputSelectionColors = TextSelectionColors(
    handleColor = neutralBlack,
    backgroundColor = neutralBlack.copy(alpha = 0.4f)
)
val textInputCursorColor = neutralBlack

val errorRed = Color(0xFFD32F2F)

val progressBarColor = neutralCharcoal
