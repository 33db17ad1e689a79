/*
 * Shared text building blocks: two full-width headings with fixed colour, size, weight and line
 * height, a full-width annotated text that opens an annotation's string as a URI when tapped, and
 * a fixed 16 dp square spacer. Each text composable emits nothing for empty input, and none of
 * them keeps state beyond the remembered click handler.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkerGrey

@Composable
fun MbTitle(text: String) {
    // The early return means an empty string adds no Text node and takes no space in the layout.
    if (text.isEmpty()) return
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = neutralBlack,
        fontSize = 24.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 31.sp,
    )
}

@Composable
fun MbSubtitle(text: String) {
    if (text.isEmpty()) return
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = neutralBlack,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp,
    )
}

@Composable
fun MbClickableText(text: AnnotatedString, modifier: Modifier = Modifier) {
    // As with the headings, an empty annotated string emits nothing, so no URI handler is read and
    // no click lambda is remembered.
    if (text.isEmpty()) return
    val uriHandler = LocalUriHandler.current
    ClickableText(
        text = text,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium
            .copy(color = neutralDarkerGrey, fontWeight = FontWeight.Normal),
        onClick = remember(text, uriHandler) { { offset ->
            val range = text.getStringAnnotations(offset, offset)
            // Only the first annotation at the tapped offset is used, and its item string goes
            // straight to openUri.
            range.firstOrNull()?.item?.let {
                uriHandler.openUri(it)
            }
        } }
    )
}

@Composable
fun MbInnerSpacing() = Spacer(Modifier.size(16.dp))
