/*
 * Small shared helpers for matching strings, scaling letter spacing and checking booleans.
 */
package com.galrelor.ui.util

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import java.util.Locale

object Utils {

    /**
     * Lowercases the string and removes whitespace and underscores, so "Sub Scriber" becomes
     * "subscriber".
     */
    fun String.normalize(): String =
        lowercase(Locale.getDefault()).replace(Regex("[\\s_]"), "")

    fun TextUnit.scaledLetterSpacing(factor: Float = -0.01f): TextUnit {
        // Multiplies the size by the factor, so 16.sp gives -0.16.sp.
        return (value * factor).sp
    }

    /**
     * True when no argument is true, including when no arguments are passed.
     */
    fun noneTrue(vararg booleans: Boolean) = booleans.none { it }
}
