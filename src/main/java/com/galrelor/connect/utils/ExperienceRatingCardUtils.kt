/*
 * Turns integer ratings from 0 to 5 into display labels for three scales: difficulty, intensity
 * and recovery. Each lookup reads its own private map and returns an empty string for any value it
 * lacks.
 */
package com.galrelor.connect.utils

const val RATING_ONE = 1

const val RATING_TWO = 2

const val RATING_THREE = 3

const val RATING_FOUR = 4

const val RATING_FIVE = 5

const val RATING_ZERO = 0

/**
 * Key 0 means "Not Rated" in all three maps, which matches RATING_ZERO.
 */
private val DIFFICULTY_RATING_MAP = mapOf(
        0 to "Not Rated",
        1 to "Super Easy",
        2 to "Easy",
        3 to "Just Fine",
        4 to "Difficult",
        5 to "Very Difficult"
)

private val INTENSITY_RATING_MAP = mapOf(
        0 to "Not Rated",
        1 to "Super Relaxing",
        2 to "Relaxing",
        3 to "Balanced",
        4 to "Intense",
        5 to "Very Intense"
)

private val RECOVERY_RATING_MAP = mapOf(
        0 to "Not Rated",
        1 to "Instantly",
        2 to "Quickly",
        3 to "As Expected",
        4 to "Longer than Expected",
        5 to "Sore for Days"
)


fun getDifficultyDescription(difficultyRating: Int): String {
    // getValue throws on a missing key, so containsKey guards it first; a rating of 7 makes takeIf
    // return null, and the elvis turns that into "".
    return DIFFICULTY_RATING_MAP.takeIf { it.containsKey(difficultyRating) }?.getValue(difficultyRating)
            ?: ""
}

fun getIntensityDescription(intensityRating: Int): String {
    return INTENSITY_RATING_MAP.takeIf { it.containsKey(intensityRating) }?.getValue(intensityRating)
            ?: ""
}

fun getRecoveryDescription(recoveryRating: Int): String {
    return RECOVERY_RATING_MAP.takeIf { it.containsKey(recoveryRating) }?.getValue(recoveryRating)
            ?: ""
}
