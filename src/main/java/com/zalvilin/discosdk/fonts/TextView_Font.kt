/*
 * Sets a TextView's typeface to the one FontLoader resolves for the style's font, weight and
 * italic flag.
 */
package com.zalvilin.discosdk.fonts

import android.widget.TextView
import com.zalvilin.discosdk.StyleOptions

fun TextView.setStyleFont(
    style: StyleOptions,
    weight: Weight = Weight.Regular,
    italic: Boolean = false,
) {
    val resolver = FontLoader.resolver(context, style.font)
    typeface = resolver.typeface(weight, italic)
}
