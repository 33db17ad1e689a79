/*
 * Builds an AnnotatedString from plain text, bolding each label and tagging its range with a URL,
 * so a click handler can look up the link by tag.
 */
package com.galrelor.ui.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

fun addHyperlinksTo(
    fullText: String,
    labelsToUrlsMap: Map<String, String>,
    hyperlinkStyle: SpanStyle = defaultSpanStyle()
): AnnotatedString {
    return buildAnnotatedString {
        append(fullText)
        for ((label, url) in labelsToUrlsMap) {
            // Only the first occurrence of each label is marked. For example, the label "Terms" in
            // "See Terms" gives start 4 and end 9.
            val startIndex = fullText.indexOf(label)
            val endIndex = startIndex + label.length
            addStyle(
                style = hyperlinkStyle,
                start = startIndex,
                end = endIndex,
            )
            // The tag is the label itself, so a lookup by that label returns its URL.
            addStringAnnotation(
                tag = label,
                annotation = url,
                start = startIndex,
                end = endIndex,
            )
        }
    }
}

fun defaultSpanStyle() = SpanStyle(fontWeight = FontWeight.Bold)
