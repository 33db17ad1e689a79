/*
 * Supplies keywords by resolving a fixed list of string resource IDs for fitness, beauty and
 * wellness categories through the application instance's getString. The lookup waits until
 * keywords is first read and runs only once, so the text reflects the locale in effect at that
 * moment and the cached array is returned on every later read. The resolved strings keep the order
 * of the ID list, and no duplicates are removed here.
 */
package com.galrelor.data.keywordsmaps

import com.galrelor.ConnectApp
import com.galrelor.connect.R

class ResourceKeywordsMap : KeywordsMap() {
    /**
     * Holds resource IDs, not text. Their order sets the order of the resolved keywords, and IDs
     * whose text turns out identical each stay as separate elements.
     */
    private val keywordsResources = arrayOf(
        R.string.fitness_subvertical_yoga,
        R.string.fitness_subvertical_group_exercise,
        R.string.fitness_subvertical_personal_training,
        R.string.fitness_subvertical_pilates,
        R.string.fitness_subvertical_barre,
        R.string.fitness_subvertical_spin_onscreen,
        R.string.fitness_subvertical_bootcamp,
        R.string.fitness_subvertical_dance_fitness,
        R.string.fitness_subvertical_strength_training,
        R.string.fitness_subvertical_pole_fitness,
        R.string.fitness_subvertical_suspension_training,
        R.string.fitness_subvertical_sports,
        R.string.fitness_subvertical_gym,
        R.string.fitness_subvertical_mma,
        R.string.fitness_subvertical_running,
        R.string.fitness_subvertical_circuit_training,
        R.string.fitness_subvertical_kickboxing,
        R.string.fitness_subvertical_boxing,
        R.string.fitness_subvertical_crossfit,
        R.string.fitness_subvertical_aerial,
        R.string.fitness_subvertical_interval_training,
        R.string.fitness_subvertical_kettlebell,
        R.string.fitness_subvertical_rock_climbing,
        R.string.fitness_subvertical_prenatal,
        R.string.fitness_subvertical_weight_training,
        R.string.fitness_subvertical_gymnastics,
        R.string.fitness_subvertical_martial_arts,
        R.string.fitness_subvertical_childrens_fitness,
        R.string.fitness_subvertical_hooping,
        R.string.fitness_subvertical_core,
        R.string.fitness_subvertical_aerobics_classes,
        R.string.fitness_subvertical_high_intensity_training,
        R.string.fitness_subvertical_physical_therapy,
        R.string.fitness_subvertical_swim,
        R.string.fitness_subvertical_tennis,
        R.string.fitness_subvertical_dance,
        R.string.beauty_subvertical_salon,
        R.string.beauty_subvertical_salon_searchable,
        R.string.beauty_subvertical_wax,
        R.string.beauty_subvertical_nails,
        R.string.beauty_subvertical_face,
        R.string.beauty_subvertical_skin,
        R.string.beauty_subvertical_makeup_lashes_brows,
        R.string.beauty_subvertical_massage,
        R.string.beauty_subvertical_tanning,
        R.string.beauty_subvertical_tattoo_piercing,
        R.string.beauty_subvertical_sauna,
        R.string.beauty_subvertical_spa,
        R.string.beauty_subvertical_eyebrow_threading,
        R.string.beauty_subvertical_laser_hair_removal,
        R.string.beauty_subvertical_hair_removal,
        R.string.wellness_subvertical_massage,
        R.string.wellness_subvertical_chiropractor,
        R.string.wellness_subvertical_acupuncture,
        R.string.wellness_subvertical_meditation,
        R.string.wellness_subvertical_tai_chi,
        R.string.wellness_subvertical_physical_therapy,
        R.string.wellness_subvertical_coaching_healing,
        R.string.wellness_subvertical_cryotherapy,
        R.string.wellness_subvertical_heated_therapy,
        R.string.wellness_subvertical_water_therapy,
        R.string.wellness_subvertical_body_treatments,
        R.string.subvertical_kids,
        R.string.wellness_subvertical_qi_gong,
        R.string.wellness_subvertical_chakra,
        R.string.wellness_subvertical_wellness,
        R.string.wellness_subvertical_naturopathic_medicine,
        R.string.wellness_subvertical_reflexology,
        R.string.wellness_subvertical_nutrition
    )

    /**
     * Lazy so that getString is not called while this object is constructed, only when keywords is
     * first read, so the application instance must exist by then. Kotlin's default lazy is
     * synchronized, so a successful result is computed once even when threads race, and that
     * result is cached.
     */
    private val keywordsStrings by lazy {
        // Maps each ID to its localized text one to one, so the array has exactly as many entries
        // as keywordsResources.
        keywordsResources
            .map { ConnectApp.getInstance().getString(it) }
            .toTypedArray()
    }

    /**
     * Each read returns the same cached array instance rather than a fresh copy.
     */
    override val keywords: Array<String>
        get() = keywordsStrings
}
