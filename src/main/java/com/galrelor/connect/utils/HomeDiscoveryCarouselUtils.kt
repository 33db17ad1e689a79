/*
 * Picks a random drawable for each home discovery category. Each getter draws an index from the
 * inclusive range RANGE_MIN..RANGE_MAX and reads the matching lazily built list of five items.
 */
package com.galrelor.connect.utils

import com.galrelor.connect.R
import kotlin.random.Random

/**
 * The range is inclusive, so 0..4 gives exactly five indexes, one per drawable; a list with fewer
 * than RANGE_MAX + 1 items would throw IndexOutOfBoundsException.
 */
const val RANGE_MIN = 0
const val RANGE_MAX = 4

/**
 * Built on first access, then reused on every later call to getDealsImageResource.
 */
val dealsImageResourceList by lazy {
    listOf(
        R.drawable.deals_1,
        R.drawable.deals_2,
        R.drawable.deals_3,
        R.drawable.deals_4,
        R.drawable.deals_5
    )
}

val fitnessImageResourceList by lazy {
    listOf(
        R.drawable.fitness_1,
        R.drawable.fitness_2,
        R.drawable.fitness_3,
        R.drawable.fitness_4,
        R.drawable.fitness_5
    )
}

val wellnessImageResourceList by lazy {
    listOf(
        R.drawable.wellness_1,
        R.drawable.wellness_2,
        R.drawable.wellness_3,
        R.drawable.wellness_4,
        R.drawable.wellness_5
    )
}

val beautyImageResourceList by lazy {
    listOf(
        R.drawable.beauty_1,
        R.drawable.beauty_2,
        R.drawable.beauty_3,
        R.drawable.beauty_4,
        R.drawable.beauty_5
    )
}

fun getDealsImageResource(): Int {
    val index = (RANGE_MIN..RANGE_MAX).random(Random.Default)
    return dealsImageResourceList[index]
}

fun getFitnessImageResource(): Int {
    val index = (RANGE_MIN..RANGE_MAX).random(Random.Default)
    return fitnessImageResourceList[index]
}

fun getWellnessImageResource(): Int {
    val index = (RANGE_MIN..RANGE_MAX).random(Random.Default)
    return wellnessImageResourceList[index]
}

fun getBeautyImageResource(): Int {
    val index = (RANGE_MIN..RANGE_MAX).random(Random.Default)
    return beautyImageResourceList[index]
}
