/*
 * Defines a closed set of singleton filter categories, each passing a Lottie JSON file name, an
 * icon drawable and a display-name string resource up to FilterCategory. Callers get the set
 * through listOfBeautyCategory, which builds a new list on every call in a fixed order, so the
 * order written there is the order consumers see. Each object is a distinct instance of a
 * different type from any same-named object in the sibling category classes, so equality checks
 * between them fail even when their resources match.
 */
package com.galrelor.connect.explore.filters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galrelor.connect.R

sealed class BeautyCat(lottieFile: String,
                        @DrawableRes drawableRes: Int,
                        @StringRes displayNameRes: Int)
    : FilterCategory(lottieFile, drawableRes, displayNameRes) {


        companion object {
            /**
             * Returns all ten objects declared below; an object added later is left out until it
             * is also listed here.
             */
            fun listOfBeautyCategory(): List<BeautyCat> {
                return listOf(
                    AERIAL,
                    INTERVAL_TRAINING,
                    WEIGHT_TRAINING,
                    GYM,
                    SPORTS,
                    PERSONAL_TRAINING,
                    TAI_CHI,
                    GYMNASTICS,
                    ROCK_CLIMBING,
                    OUTDOOR
                )
            }
        }

        object AERIAL : BeautyCat("Aerial.json", R.drawable.ic_aerial, R.string.fitness_subvertical_aerial)
        object INTERVAL_TRAINING :
            BeautyCat("Interval-Training.json", R.drawable.ic_interval_training, R.string.fitness_subvertical_interval_training)

        object WEIGHT_TRAINING :
            BeautyCat("Weight-Training.json", R.drawable.ic_weight_training, R.string.fitness_subvertical_weight_training)

        object GYM :
            BeautyCat("Gym.json", R.drawable.ic_gym_classes, R.string.fitness_subvertical_gym)

        object SPORTS :
            BeautyCat("Sports.json", R.drawable.ic_sports, R.string.fitness_subvertical_sports)

        object PERSONAL_TRAINING :
            BeautyCat("Personal-Trainier.json", R.drawable.ic_personal_training, R.string.fitness_subvertical_personal_training)
        object TAI_CHI :
            BeautyCat("Tai-Chi.json", R.drawable.ic_tai_chi, R.string.wellness_subvertical_tai_chi)

        object GYMNASTICS :
            BeautyCat("Gymnastics.json", R.drawable.ic_gymnastics, R.string.fitness_subvertical_gymnastics)

        object ROCK_CLIMBING :
            BeautyCat("Rock-Climbing.json", R.drawable.ic_rock_climbing, R.string.fitness_subvertical_rock_climbing)

        object OUTDOOR :
            BeautyCat("Outdoor.json", R.drawable.ic_outdoor, R.string.fitness_subvertical_outdoor)


}
