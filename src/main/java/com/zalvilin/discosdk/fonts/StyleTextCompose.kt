/*
 * Builds a Compose TextStyle from the style options, a weight and an italic flag. The font family
 * comes from a resolver that hands out a typeface for each weight and italic pairing. The weight
 * enum's CSS number also becomes the style's font weight.
 */
package com.zalvilin.discosdk.fonts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.zalvilin.discosdk.StyleOptions

/**
 * Compose bridge. Returns the [TextStyle] to apply to a `Text`. In inspection mode
 * (previews) it uses the default font family.
 */
@Composable
fun styleText(
    style: StyleOptions,
    weight: Weight = Weight.Regular,
    italic: Boolean = false,
): TextStyle {
    val isInPreview = LocalInspectionMode.current
    val context = LocalContext.current

    // A resolver supplied through LocalFontResolver takes precedence. Otherwise one is built from
    // the style's font and kept across recompositions until the font or context changes.
    val resolver = LocalFontResolver.current
        ?: remember(style.font, context) {
            FontLoader.resolver(context, style.font)
        }

    // Previews use the default family, but weight and italic still apply below, so Weight.Bold
    // still gives FontWeight(700).
    val fontFamily = if (isInPreview) FontFamily.Default else FontFamily(resolver.typeface(weight, italic))
    val fontWeight = FontWeight(weight.css)
    val fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal

    return TextStyle(fontWeight = fontWeight, fontStyle = fontStyle, fontFamily = fontFamily)
}
