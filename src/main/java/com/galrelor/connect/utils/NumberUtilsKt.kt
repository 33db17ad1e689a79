/*
 * Formats doubles as strings, either rounded to a fixed number of decimals or without trailing
 * zeros.
 */
package com.galrelor.connect.utils

import java.math.BigDecimal
import java.math.RoundingMode

fun getRoundedString(toRound: Double, decimals: Int): String = if (decimals < 0) {
    ""
} else {
    // BigDecimal(Double) keeps the exact binary value, so 2.675 rounded to 2 decimals gives
    // "2.67".
    BigDecimal(toRound)
        .setScale(decimals, RoundingMode.HALF_EVEN)
        .toString()
}

fun formatNumberWithoutTrailingZeros(value: Double): String =
    BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
