/*
 * Shows a fixed prefix followed by a word that appears one character at a time, stays for a while,
 * is erased back to nothing, and is then followed by the next word in the list. Two remembered
 * states hold the current word index and the visible part of the word. A LaunchedEffect keyed on
 * the list and the index runs one type, hold and erase cycle, and advancing the index at the end
 * relaunches it for the next word. The preview composable feeds it sample words.
 */
package com.galrelor.ui.component

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.dmSansFontFamily
import kotlinx.coroutines.delay

@Composable
fun TypingAnimationText(
    staticText: String,
    dynamicWords: List<String>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current.copy(fontFamily = dmSansFontFamily),
    typingDelayMs: Long = 50,
    wordDisplayDurationMs: Long = 1500,
    eraseDelayMs: Long = 50,
) {
    DMSansTheme {
        var currentWordIndex by remember { mutableIntStateOf(0) }
        var displayedText by remember { mutableStateOf("") }

        // Types out the current word, holds it, erases it, then moves on to the next word
        LaunchedEffect(dynamicWords, currentWordIndex) {
            // With an empty list no cycle runs, and displayedText keeps whatever value it last
            // had.
            if (dynamicWords.isEmpty()) return@LaunchedEffect
            // The modulo keeps a stale index in range after the list is replaced by a shorter one;
            // for example, index 4 with a three-word list picks word 1.
            val word = dynamicWords[currentWordIndex % dynamicWords.size]
            // For "Gym" this shows "G", "Gy" and "Gym", each for typingDelayMs.
            for (length in 1..word.length) {
                displayedText = word.take(length)
                delay(typingDelayMs)
            }
            delay(wordDisplayDurationMs)
            // For "Gym" this shows "Gy", "G" and then an empty suffix, so the next word starts
            // from blank.
            for (length in word.length - 1 downTo 0) {
                displayedText = word.take(length)
                delay(eraseDelayMs)
            }
            // The index is a key of the effect, so this write relaunches it for the next word;
            // after the last word it wraps back to 0.
            currentWordIndex = (currentWordIndex + 1) % dynamicWords.size
        }

        // The prefix and the current partial word are rebuilt into one string on each
        // recomposition triggered by displayedText.
        Text(
            text = buildAnnotatedString {
                append(staticText)
                append(displayedText)
            },
            modifier = modifier,
            style = textStyle,
        )
    }
}

@Composable
fun TypingAnimationTextPreview() {
    TypingAnimationText(
        staticText = "Search for ",
        dynamicWords = listOf("HIIT", "Aerial", "Gym", "Acupuncture", "Cycling"),
        textStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dmSansFontFamily
        )
    )
}
