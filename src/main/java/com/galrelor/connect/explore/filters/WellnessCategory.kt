/*
 * Defines a smaller, fixed set of singleton filter categories whose file, icon and string values
 * duplicate those of the same-named FitnessCategory objects, exposed in order through
 * listOfWellnessCategory, which builds a new list per call. The private constructor keeps all
 * instances to the seven objects nested here.
 */
package com.galrelor.connect.explore.filters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galrelor.connect.R

sealed class WellnessCategory private constructor(
    lottieFile: String,
    @DrawableRes drawableRes: Int,
    @StringRes displayNameRes: Int
) :
    FilterCategory(lottieFile, drawableRes, displayNameRes) {

        companion object {
            /**
             * Must be updated along with any new object below; its order matches the run from
             * MEDITATION to DANCE in FitnessCategory's list.
             */
            fun listOfWellnessCategory(): List<WellnessCategory> {
                return listOf(
                    MEDITATION,
                    CROSSFIT,
                    CIRCUIT_TRAINING,
                    BOXING,
                    MARTIAL_ARTS,
                    POLE_FITNESS,
                    DANCE
                )
            }
        }

        object MEDITATION : WellnessCategory("Meditation.json", R.drawable.ic_meditation, R.string.wellness_subvertical_meditation)
        object CROSSFIT :
            WellnessCategory("Crossfit.json", R.drawable.ic_crossfit_icon, R.string.fitness_subvertical_crossfit)

        object CIRCUIT_TRAINING :
            WellnessCategory("Circuit-Training.json", R.drawable.ic_circuit_training, R.string.fitness_subvertical_circuit_training)

        /**
         * BOXING uses the boxing and kickboxing icon, matching the Boxing / kickboxing name listed
         * under CategoriesGroup.COMPETITION.
         */
        object BOXING : WellnessCategory("Boxing.json", R.drawable.ic_boxing_kickboxing, R.string.fitness_subvertical_boxing)
        object MARTIAL_ARTS :
            WellnessCategory("Martial-Arts.json", R.drawable.ic_martial_arts, R.string.fitness_subvertical_martial_arts)

        object POLE_FITNESS :
            WellnessCategory("Pole-Fitness.json", R.drawable.ic_pole_fitness, R.string.fitness_subvertical_pole_fitness)

        object DANCE : WellnessCategory("Dance.json", R.drawable.ic_dance, R.string.fitness_subvertical_dance)
}
