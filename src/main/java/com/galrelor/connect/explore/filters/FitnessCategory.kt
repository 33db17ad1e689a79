/*
 * Enumerates the full set of fitness filter categories as singleton objects, each forwarding a
 * Lottie file name, an icon drawable and a display-name string resource to FilterCategory. The
 * private constructor means only the objects nested here can be instances, so the set is fixed at
 * compile time and a when over FitnessCategory can be exhaustive. listOfFitnessCategories is the
 * one place that turns these objects into an ordered list for callers, building a fresh list on
 * each call. Objects here share names and resources with ones in the sibling category classes but
 * are separate instances of a different type.
 */
package com.galrelor.connect.explore.filters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galrelor.connect.R

sealed class FitnessCategory private constructor(
    lottieFile: String,
    @DrawableRes drawableRes: Int,
    @StringRes displayNameRes: Int
) :
    FilterCategory(lottieFile, drawableRes, displayNameRes) {

        companion object {
            /**
             * Lists all twenty-two objects; positions six to twelve match WellnessCategory's list
             * and the last ten match BeautyCat's, in the same order, so a new entry has to be
             * placed in step across these lists.
             */
            fun listOfFitnessCategories(): List<FitnessCategory> {
                return listOf(
                    YOGA,
                    BARRE,
                    PILATES,
                    CYCLING,
                    BOOTCAMP,
                    MEDITATION,
                    CROSSFIT,
                    CIRCUIT_TRAINING,
                    BOXING,
                    MARTIAL_ARTS,
                    POLE_FITNESS,
                    DANCE,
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

        object YOGA : FitnessCategory("Yoga.json", R.drawable.ic_yoga_icon, R.string.fitness_subvertical_yoga)
        object BARRE : FitnessCategory("Barre.json", R.drawable.ic_barre_icon, R.string.fitness_subvertical_barre)
        object PILATES : FitnessCategory(
            "Pilates.json",
            R.drawable.ic_pilates_icon,
            R.string.fitness_subvertical_pilates
        )
        /**
         * CYCLING takes its label from R.string.spin_onscreen rather than a fitness_subvertical
         * string, so editing that string changes this label too.
         */
        object CYCLING : FitnessCategory("Cycling.json", R.drawable.ic_cycling, R.string.spin_onscreen)
        object BOOTCAMP : FitnessCategory("Bootcamp.json", R.drawable.ic_bootcamp, R.string.fitness_subvertical_bootcamp)
        /**
         * MEDITATION and TAI_CHI take wellness_subvertical strings, while most other objects here
         * use fitness_subvertical ones.
         */
        object MEDITATION : FitnessCategory("Meditation.json", R.drawable.ic_meditation, R.string.wellness_subvertical_meditation)
        object CROSSFIT :
            FitnessCategory("Crossfit.json", R.drawable.ic_crossfit_icon, R.string.fitness_subvertical_crossfit)

        object CIRCUIT_TRAINING :
            FitnessCategory("Circuit-Training.json", R.drawable.ic_circuit_training, R.string.fitness_subvertical_circuit_training)

        object BOXING : FitnessCategory("Boxing.json", R.drawable.ic_boxing_kickboxing, R.string.fitness_subvertical_boxing)
        object MARTIAL_ARTS :
            FitnessCategory("Martial-Arts.json", R.drawable.ic_martial_arts, R.string.fitness_subvertical_martial_arts)

        object POLE_FITNESS :
            FitnessCategory("Pole-Fitness.json", R.drawable.ic_pole_fitness, R.string.fitness_subvertical_pole_fitness)

        object DANCE : FitnessCategory("Dance.json", R.drawable.ic_dance, R.string.fitness_subvertical_dance)
        /**
         * AERIAL and the objects after it reuse the same file, icon and string values as their
         * BeautyCat counterparts.
         */
        object AERIAL : FitnessCategory("Aerial.json", R.drawable.ic_aerial, R.string.fitness_subvertical_aerial)

        object INTERVAL_TRAINING :
            FitnessCategory("Interval-Training.json", R.drawable.ic_interval_training, R.string.fitness_subvertical_interval_training)

        object WEIGHT_TRAINING :
            FitnessCategory("Weight-Training.json", R.drawable.ic_weight_training, R.string.fitness_subvertical_weight_training)

        object GYM :
            FitnessCategory("Gym.json", R.drawable.ic_gym_classes, R.string.fitness_subvertical_gym)

        object SPORTS :
            FitnessCategory("Sports.json", R.drawable.ic_sports, R.string.fitness_subvertical_sports)

        object PERSONAL_TRAINING :
            FitnessCategory("Personal-Trainier.json", R.drawable.ic_personal_training, R.string.fitness_subvertical_personal_training)

        object TAI_CHI :
            FitnessCategory("Tai-Chi.json", R.drawable.ic_tai_chi, R.string.wellness_subvertical_tai_chi)

        object GYMNASTICS :
            FitnessCategory("Gymnastics.json", R.drawable.ic_gymnastics, R.string.fitness_subvertical_gymnastics)

        object ROCK_CLIMBING :
            FitnessCategory("Rock-Climbing.json", R.drawable.ic_rock_climbing, R.string.fitness_subvertical_rock_climbing)

        object OUTDOOR :
            FitnessCategory("Outdoor.json", R.drawable.ic_outdoor, R.string.fitness_subvertical_outdoor)
}
