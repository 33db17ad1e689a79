package com.galrelor.ui.theme

/**
 * The capitalised colour names used by the newer composables, each the same colour as its
 * lower-case name in Color.kt. They live in their own file so their JVM getters do not clash.
 */
val LorrenorOrange = lorrenorOrange
val NeutralBlack = neutralBlack
val NeutralDarkGrey = neutralDarkGrey
val NeutralGrey = neutralGrey
val NeutralDarkerGrey = neutralDarkerGrey
val NeutralLightGrey = neutralLightGrey
val LightBlack = lightBlack
val Aloe = aloe
val LightRed = lightRed
val SlateGrey = slateGrey
val BrandLightGreen = brandLightGreen
val LightGreen = lightGreen
val DarkGreen = darkGreen
val BgLightGrey = bgLightGrey
val LightGrey = lightGrey
val LighterGrey = lighterGrey
val Green = green
val BlackText = blackText
val ColorGrey = colorGrey
val DividerColor = dividerColor
val IconFilledColor = iconFilledColor
val TextInputContainerColor = textInputContainerColor
val TextInputIndicatorColor = textInputIndicatorColor
val TextInputSelectionColors = textInputSelectionColors
val TextInputCursorColor = textInputCursorColor
val ErrorRed = errorRed
