/*
 * Groups category names under a key string, with FOR_YOU and ALL carrying no list; a name may sit
 * in more than one group, as Yoga does in RELAXATION and FLEXIBILITY.
 */
package com.galrelor.connect.explore.filters

import com.galrelor.views.dialog.sanitizeFilterClassCategory
import java.util.Locale

enum class CategoriesGroup(
    val value: String,
    val categories: List<String>?
) {
    FOR_YOU("for_you_list", null),
    ALL("all_list", null),
    RELAXATION("relaxation_list", listOf("Meditation", "Yoga", "Tai chi")),
    FLEXIBILITY(
        "flexibility_list", listOf(
            "Yoga",
            "Barre",
            "Pilates",
            "Pole Fitness",
            "Aerial",
            "Gymnastics",
            "Dance"
        )
    ),
    CARDIO("cardio_list", listOf("Cycling", "Circuit training", "Interval training", "Bootcamp")),
    STRENGTH(
        "strength_list", listOf(
            "Weight training",
            "Crossfit",
            "Gym classes",
            "Personal training"
        )
    ),
    OUTDOOR("outdoor_list", listOf("Outdoor", "Rock climbing")),
    COMPETITION(
        "competition_list", listOf(
            "Sports",
            "Boxing / kickboxing",
            "Martial arts"
        )
    );

    /**
     * Keeps the first letter, lowercases the rest with the device's default locale, then turns
     * underscores into spaces, so FOR_YOU gives For you.
     */
    override fun toString(): String {
        return this.name.first() + this.name.substring(1).lowercase(Locale.getDefault())
            .replace("_", " ")
    }

    /**
     * RELAXATION joins to Meditation/Yoga/Tai chi before sanitizing; for FOR_YOU and ALL the null
     * goes straight to sanitizeFilterClassCategory, and toSet drops any repeats.
     */
    fun concatenateCategories(): Set<String> {
        return categories?.joinToString(separator = "/").sanitizeFilterClassCategory().toSet()
    }
}
