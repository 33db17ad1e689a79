/*
 * Lists the two fee kinds and parses them from text regardless of case.
 */
package com.galrelor.commondomain

enum class FeeType {
    FIXED,
    PERCENTAGE;

    companion object {
        fun fromString(value: String): FeeType? {
            // Uppercases the input before comparing names, so "percentage" yields PERCENTAGE, and
            // unmatched text returns null.
            return entries.firstOrNull { it.name == value.uppercase() }
        }
    }
}
