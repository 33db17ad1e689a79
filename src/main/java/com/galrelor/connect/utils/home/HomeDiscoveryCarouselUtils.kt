/*
 * Keeps four lazily built lists of five drawable ids each, one per carousel category. Every call
 * hands out a random image from the chosen list, so the same category can show a different picture
 * each time.
 */
package com.galrelor.connect.utils.home

import com.galrelor.connect.R

/**
 * Helper methods for the discovery carousel.
 *
 */

val dealsImageResourceList: List<Int> by lazy {
    listOf(
        R.drawable.deals_1,
        R.drawable.deals_2,
        R.drawable.deals_3,
        R.drawable.deals_4,
        R.drawable.deals_5,
    )
}

val fitnessImageResourceList: List<Int> by lazy {
    listOf(
        R.drawable.fitness_1,
        R.drawable.fitness_2,
        R.drawable.fitness_3,
        R.drawable.fitness_4,
        R.drawable.fitness_5,
    )
}

val wellnessImageResourceList: List<Int> by lazy {
    listOf(
        R.drawable.wellness_1,
        R.drawable.wellness_2,
        R.drawable.wellness_3,
        R.drawable.wellness_4,
        R.drawable.wellness_5,
    )
}

val beautyImageResourceList: List<Int> by lazy {
    listOf(
        R.drawable.beauty_1,
        R.drawable.beauty_2,
        R.drawable.beauty_3,
        R.drawable.beauty_4,
        R.drawable.beauty_5,
    )
}

/**
 * The inclusive range 0..4 covers exactly the five indices of each list, so a list with more
 * images would need a larger maximum to reach them.
 */
const val RANGE_MIN = 0
const val RANGE_MAX = 4

fun getDealsImageResource(): Int {
    val randomIndex = (RANGE_MIN..RANGE_MAX).random()
    return dealsImageResourceList[randomIndex]
}

fun getFitnessImageResource(): Int {
    val randomIndex = (RANGE_MIN..RANGE_MAX).random()
    return fitnessImageResourceList[randomIndex]
}

fun getWellnessImageResource(): Int {
    val randomIndex = (RANGE_MIN..RANGE_MAX).random()
    return wellnessImageResourceList[randomIndex]
}

fun getBeautyImageResource(): Int {
    val randomIndex = (RANGE_MIN..RANGE_MAX).random()
    return beautyImageResourceList[randomIndex]
}
