/*
 * Ties each class category to a JSON animation file name, a drawable and a display-name string,
 * and turns a free-text category name back into a category. Parsing compares the name against each
 * category's display string as resolved from the app's resources, so results follow the strings
 * the app currently loads. Both sides are lowercased, newlines become spaces, and the text is
 * split on slashes into trimmed parts. A category matches when at least one part is equal on both
 * sides. Entries are tried in declaration order and the first match wins, so an earlier entry
 * takes precedence when a name could match several.
 */
package com.galrelor.connect.classes

import androidx.annotation.StringRes
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import java.util.Locale

/**
 * Each constant carries a file name (lottieFile), a drawable resource id and a string resource id.
 * Within this enum only displayNameRes is read, by parse; the other two values exist for callers.
 */
enum class ClassCategory(val lottieFile: String, val drawableRes: Int, @StringRes val displayNameRes: Int) {
    YOGA("Yoga.json", R.drawable.ic_yoga_icon, R.string.fitness_subvertical_yoga),
    BARRE("Barre.json", R.drawable.ic_barre_icon, R.string.fitness_subvertical_barre),
    PILATES("Pilates.json", R.drawable.ic_pilates_icon, R.string.fitness_subvertical_pilates),
    /**
     * CYCLING is matched through the spin_onscreen string rather than a fitness subvertical
     * string, so parse recognizes it by whatever text that resource holds.
     */
    CYCLING("Cycling.json", R.drawable.ic_cycling, R.string.spin_onscreen),
    BOOTCAMP("Bootcamp.json", R.drawable.ic_bootcamp, R.string.fitness_subvertical_bootcamp),
    MEDITATION("Meditation.json", R.drawable.ic_meditation, R.string.wellness_subvertical_meditation),
    STRENGTH_TRAINING("Strength-Training.json", R.drawable.ic_strength_training_icon, R.string.fitness_subvertical_strength_training),
    CROSSFIT("Crossfit.json", R.drawable.ic_crossfit_icon, R.string.fitness_subvertical_crossfit),
    CIRCUIT_TRAINING("Circuit-Training.json", R.drawable.ic_circuit_training, R.string.fitness_subvertical_circuit_training),
    BOXING("Boxing.json", R.drawable.ic_boxing_kickboxing, R.string.fitness_subvertical_boxing),
    MARTIAL_ARTS("Martial-Arts.json", R.drawable.ic_martial_arts, R.string.fitness_subvertical_martial_arts),
    POLE_FITNESS("Pole-Fitness.json", R.drawable.ic_pole_fitness, R.string.fitness_subvertical_pole_fitness),
    DANCE("Dance.json", R.drawable.ic_dance, R.string.fitness_subvertical_dance),
    AERIAL("Aerial.json", R.drawable.ic_aerial, R.string.fitness_subvertical_aerial),
    INTERVAL_TRAINING("Interval-Training.json", R.drawable.ic_interval_training, R.string.fitness_subvertical_interval_training),
    WEIGHT_TRAINING("Weight-Training.json", R.drawable.ic_weight_training, R.string.fitness_subvertical_weight_training),
    GYM("Gym.json", R.drawable.ic_gym_classes, R.string.fitness_subvertical_gym),
    SPORTS("Sports.json", R.drawable.ic_sports, R.string.fitness_subvertical_sports),
    PERSONAL_TRAINING("Personal-Trainier.json", R.drawable.ic_personal_training, R.string.fitness_subvertical_personal_training),
    TAI_CHI("Tai-Chi.json", R.drawable.ic_tai_chi, R.string.wellness_subvertical_tai_chi),
    GYMNASTICS("Gymnastics.json", R.drawable.ic_gymnastics, R.string.fitness_subvertical_gymnastics),
    ROCK_CLIMBING("Rock-Climbing.json", R.drawable.ic_rock_climbing, R.string.fitness_subvertical_rock_climbing),
    OUTDOOR("Outdoor.json", R.drawable.ic_outdoor, R.string.fitness_subvertical_outdoor),
    MASSAGE("Massage.json", R.drawable.ic_massage, R.string.wellness_subvertical_massage),
    ACUPUNCTURE("Acupuncture.json", R.drawable.ic_acupuncture, R.string.wellness_subvertical_acupuncture),
    NUTRITION("Nutrition.json", R.drawable.ic_nutrition, R.string.wellness_subvertical_nutrition),
    CHIROPRACTOR("Chiropractor.json", R.drawable.ic_chiropractor, R.string.wellness_subvertical_chiropractor),
    NATUROPATHIC_MEDICINE("Naturopathic-Medicine.json", R.drawable.ic_naturopathic_medicine, R.string.wellness_subvertical_naturopathic_medicine),
    PRENATAL("Prenatal.json", R.drawable.ic_prenatal, R.string.fitness_subvertical_prenatal),
    PHYSICAL_THERAPY("Physical-Therapy.json", R.drawable.ic_physical_therapy, R.string.wellness_subvertical_physical_therapy),
    COACHING_HEALING("Coaching.json", R.drawable.ic_coaching_healing, R.string.wellness_subvertical_coaching_healing),
    CRYOTHERAPY("Cryotherapy.json", R.drawable.ic_cryotherapy, R.string.wellness_subvertical_cryotherapy),
    HEATED_THERAPY("Heat-Therapy.json", R.drawable.ic_heated_therapy, R.string.wellness_subvertical_heated_therapy),
    REFLEXOLOGY("Reflexology.json", R.drawable.ic_reflexology, R.string.wellness_subvertical_reflexology),
    WATER_THERAPY("Water-Therapy.json", R.drawable.ic_water_therapy, R.string.wellness_subvertical_water_therapy),
    BODY_TREATMENTS("Body-Treatments.json", R.drawable.ic_body_treatments, R.string.wellness_subvertical_body_treatments),
    KIDS("Kids.json", R.drawable.ic_kids, R.string.subvertical_kids),
    HAIR_SALON("Salon.json", R.drawable.ic_hair_salon, R.string.beauty_subvertical_salon),
    FACE_TREATMENTS("Face-Treatments.json", R.drawable.ic_face_treatments, R.string.beauty_subvertical_face),
    NAILS("Nails.json", R.drawable.ic_nails, R.string.beauty_subvertical_nails),
    HAIR_REMOVAL("Hair-Removal.json", R.drawable.ic_hair_removal, R.string.beauty_subvertical_hair_removal),
    MAKEUP_LASHES_BROWS("Makeup-Lashes-Brows.json", R.drawable.ic_makeup_lashes_brows, R.string.beauty_subvertical_makeup_lashes_brows),
    MED_SPA("MedSpa.json", R.drawable.ic_med_spa, R.string.beauty_subvertical_spa),
    TANNING("Tanning.json", R.drawable.ic_tanning, R.string.beauty_subvertical_tanning),
    TATTOO_PIERCING("Tattoo.json", R.drawable.ic_tattoo_piercing, R.string.beauty_subvertical_tattoo_piercing),
    BARBER("Barber.json", R.drawable.ic_barber_shop, R.string.beauty_subvertical_barber),
    BRAIDS("Braids.json", R.drawable.ic_braids, R.string.beauty_subvertical_braids),
    TEXTURED_HAIR("TexturedHair.json", R.drawable.ic_textured, R.string.beauty_subvertical_textured_hair);

    companion object {
        @JvmStatic
        fun parse(name: String) : ClassCategory? {
            values().forEach {
                // Resolves the string through the application singleton, so parse needs the app
                // instance to exist before it is called.
                val classList = ConnectApp.getInstance().getString(it.displayNameRes).sanitize()
                val category = name.sanitize()
                // intersect compares whole trimmed parts for equality, not substrings. A name of
                // "hot yoga" therefore does not match a display string whose only part is "yoga".
                if (classList.intersect(category).isNotEmpty()) {
                    return it
                }
            }

            return null
        }

        /**
         * A null receiver yields an empty list, and an empty list intersects nothing, so a null
         * name matches no category.
         */
        private fun String?.sanitize() : List<String> {
            if (this == null) {
                return emptyList()
            }
            // Example: "Makeup\nLashes / Brows" becomes "makeup lashes / brows", then the parts
            // "makeup lashes" and "brows". Using Locale.US keeps the lowercasing independent of
            // the device locale, as with the Turkish dotted i. Runs of inner spaces are not
            // collapsed, so "a  b" and "a b" do not match.
            return this.lowercase(Locale.US).replace("\n", " ").split("/").map {
                it.trim()
            }
        }
    }
}
