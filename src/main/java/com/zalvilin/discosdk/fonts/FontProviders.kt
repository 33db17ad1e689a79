/*
 * Builds a font resolver from the current style and context and hands it to descendant composables
 * through LocalFontResolver, which reads null outside this provider.
 */
package com.zalvilin.discosdk.fonts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import com.zalvilin.discosdk.StyleOptions

val LocalFontResolver = staticCompositionLocalOf<FontLoader.Resolver?> { null }

@Composable
fun ProvideDiscoFontResolver(
    style: StyleOptions,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // The resolver is rebuilt only when the font source or context changes, and a rebuild reloads
    // the pack tables.
    val resolver = remember(style.font, context) {
        FontLoader.resolver(context, style.font)
    }
    CompositionLocalProvider(LocalFontResolver provides resolver, content = content)
}
