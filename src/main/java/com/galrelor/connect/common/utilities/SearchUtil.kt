package com.galrelor.connect.common.utilities

import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.ActivityType

@Suppress("MemberVisibilityCanBePrivate")
object SearchUtil {
    @JvmStatic
    fun parseLatLon(latLon: String?): LatLng? {
        // A null input, or one that does not split into exactly two parts, yields null. For
        // example "37.7,-122.4" gives LatLng(37.7, -122.4), while "1,2,3" gives null.
        return latLon?.split(",")?.takeIf {
            it.size == 2
        }?.let {
            // A non-numeric part returns null here instead of letting the exception reach the
            // caller.
            try {
                LatLng(it[0].toDouble(), it[1].toDouble())
            } catch (e: NumberFormatException) {
                null
            }
        }
    }

    @JvmStatic
    fun clearAllFilters() {
        // Resets every stored search filter to its default. Any new filter preference needs a
        // matching reset here, or it will survive a "clear all".
        SharedPreferencesUtils.setSelectedFitnessClassTypes(emptySet())
        SharedPreferencesUtils.setFlexOnlyFilterEnabled(false)
        SharedPreferencesUtils.setVirtualOnlyFilterEnabled(false)
        SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(false)
        SharedPreferencesUtils.setDynamicPricingFilterEnabled(false)
        SharedPreferencesUtils.setLastSelectedDistanceValue(25f)
        SharedPreferencesUtils.setLastSelectedSortingOption("Recommended")
        SharedPreferencesUtils.setSearchTimeRange(null)
        SharedPreferencesUtils.setIsUserInSearchFlow(false)
    }

    @JvmStatic
    fun translateAndClean(inputQuery: String?) : String {
        // Null and blank input both end up as "". Other input is not trimmed, so surrounding
        // spaces stay and prevent a map match.
        val query: String? = if (inputQuery.isNullOrBlank()) null else inputQuery
        // The lookup is exact and case-sensitive. A query that is not a known subcategory label is
        // returned unchanged.
        return query?.let { translationMap[query] ?: query } ?: ""
    }

    /**
     * The keys are localized labels read on first use and then cached for the life of the process,
     * so a later locale change is not reflected. If two labels resolve to the same text, the later
     * entry wins.
     */
    private val translationMap: HashMap<String, String> by lazy {
        ConnectApp.getInstance().resources.let {
            hashMapOf(
                //subcategories
                it.getString(R.string.fitness_subvertical_physical_therapy) to PHYSICAL,

                //wellness
                it.getString(R.string.wellness_subvertical_naturopathic_medicine) to NATUROPATHIC,
                it.getString(R.string.wellness_subvertical_coaching_healing) to HEALING,
                it.getString(R.string.wellness_subvertical_heated_therapy) to SPA,
                it.getString(R.string.wellness_subvertical_water_therapy) to SPA,
                it.getString(R.string.wellness_subvertical_body_treatments) to SPA,

                //beauty
                it.getString(R.string.beauty_subvertical_face) to FACE,
                it.getString(R.string.beauty_subvertical_hair_removal) to WAX,
                it.getString(R.string.beauty_subvertical_salon) to HAIR,
                it.getString(R.string.beauty_subvertical_makeup_lashes_brows) to EYEBROW,
                it.getString(R.string.beauty_subvertical_spa) to SPA,
                it.getString(R.string.beauty_subvertical_tanning) to TAN,
                it.getString(R.string.beauty_subvertical_tattoo_piercing) to TATTOO
            )
        }
    }

    @JvmStatic
    fun getActivityType(input: String) : ActivityType{
        // The input is lowercased but not trimmed, so every key in activityMap must be lowercase.
        // Unknown input maps to ActivityType.None, never null.
        return activityMap[input.lowercase()] ?: ActivityType.None
    }

    private val activityMap : HashMap<String, ActivityType> by lazy {
        // Labels are listed in several spellings (with and without spaces around slashes, and one
        // with a line break) because each must match exactly after lowercasing. "kids" maps to
        // Fitness.
        hashMapOf(
            //fitness
            "yoga" to ActivityType.Fitness,
            "barre" to ActivityType.Fitness,
            "pilates" to ActivityType.Fitness,
            "cycling" to ActivityType.Fitness,
            "bootcamp" to ActivityType.Fitness,
            "meditation" to ActivityType.Fitness,
            "strength training" to ActivityType.Fitness,
            "crossfit" to ActivityType.Fitness,
            "circuit training" to ActivityType.Fitness,
            "circuit" to ActivityType.Fitness,
            "boxing/kickboxing" to ActivityType.Fitness,
            "boxing / kickboxing" to ActivityType.Fitness,
            "boxing" to ActivityType.Fitness,
            "kickboxing" to ActivityType.Fitness,
            "boxing kickboxing" to ActivityType.Fitness,
            "martial arts" to ActivityType.Fitness,
            "pole fitness" to ActivityType.Fitness,
            "dance" to ActivityType.Fitness,
            "aerial" to ActivityType.Fitness,
            "interval training" to ActivityType.Fitness,
            "weight training" to ActivityType.Fitness,
            "gym classes" to ActivityType.Fitness,
            "gym" to ActivityType.Fitness,
            "sports" to ActivityType.Fitness,
            "personal training" to ActivityType.Fitness,
            "taichi" to ActivityType.Fitness,
            "gymnastics" to ActivityType.Fitness,
            "rock climbing" to ActivityType.Fitness,
            "outdoor" to ActivityType.Fitness,
            //wellness
            "massage" to ActivityType.Wellness,
            "acupuncture" to ActivityType.Wellness,
            "nutrition" to ActivityType.Wellness,
            "chiropractor" to ActivityType.Wellness,
            "naturopathic medicine" to ActivityType.Wellness,
            "naturopathic" to ActivityType.Wellness,
            "prenatal" to ActivityType.Wellness,
            "physical therapy/physiotherapy" to ActivityType.Wellness,
            "physical therapy / physiotherapy" to ActivityType.Wellness,
            "physical therapy physiotherapy" to ActivityType.Wellness,
            "physical therapy" to ActivityType.Wellness,
            "physiotherapy" to ActivityType.Wellness,
            "coaching/healing" to ActivityType.Wellness,
            "coaching / healing" to ActivityType.Wellness,
            "healing" to ActivityType.Wellness,
            "coaching" to ActivityType.Wellness,
            "cryotherapy" to ActivityType.Wellness,
            "heated therapy" to ActivityType.Wellness,
            "reflexology" to ActivityType.Wellness,
            "water therapy" to ActivityType.Wellness,
            "body treatments" to ActivityType.Wellness,
            "the sweat lounge" to ActivityType.Wellness,
            //kids
            "kids" to ActivityType.Fitness,
            //beauty
            "hair salon" to ActivityType.Beauty,
            "hair" to ActivityType.Beauty,
            "salon" to ActivityType.Beauty,
            "face" to ActivityType.Beauty,
            "face treatments" to ActivityType.Beauty,
            "nails" to ActivityType.Beauty,
            "nail" to ActivityType.Beauty,
            "hair removal" to ActivityType.Beauty,
            "makeup/lashes/\nbrows" to ActivityType.Beauty,
            "makeup/lashes/brows" to ActivityType.Beauty,
            "makeup / lashes / brows" to ActivityType.Beauty,
            "makeup" to ActivityType.Beauty,
            "lashes" to ActivityType.Beauty,
            "brows" to ActivityType.Beauty,
            "med spa" to ActivityType.Beauty,
            "spa" to ActivityType.Beauty,
            "tanning" to ActivityType.Beauty,
            "tattoo/piercing" to ActivityType.Beauty,
            "tattoo / piercing" to ActivityType.Beauty,
            "tattoo" to ActivityType.Beauty,
            "piercing" to ActivityType.Beauty,
            "barber" to ActivityType.Beauty,
            "braids" to ActivityType.Beauty,
            "textured hair" to ActivityType.Beauty,
            "textured" to ActivityType.Beauty,
            "hair braids" to ActivityType.Beauty
        )
    }
    private const val PHYSICAL = "Physical"
    private const val NATUROPATHIC = "Naturopathic"
    private const val HEALING = "Healing"
    private const val SPA = "Spa"
    private const val FACE = "Face"
    private const val WAX = "Wax"
    private const val HAIR = "Hair"
    private const val EYEBROW = "Eyebrow"
    private const val TAN = "Tan"
    private const val TATTOO = "Tattoo"

    @JvmStatic
    fun getFitnessCategories() : List<ClassCategory>{

        // KIDS appears in all three category lists, and MEDITATION appears in both the fitness and
        // wellness lists. A new list is built on every call.
        val fitnessCategories = mutableListOf(
            ClassCategory.YOGA,
            ClassCategory.BARRE,
            ClassCategory.PILATES,
            ClassCategory.CYCLING,
            ClassCategory.BOOTCAMP,
            ClassCategory.MEDITATION,
            ClassCategory.STRENGTH_TRAINING,
            ClassCategory.CROSSFIT,
            ClassCategory.CIRCUIT_TRAINING,
            ClassCategory.BOXING,
            ClassCategory.MARTIAL_ARTS,
            ClassCategory.POLE_FITNESS,
            ClassCategory.DANCE,
            ClassCategory.AERIAL,
            ClassCategory.INTERVAL_TRAINING,
            ClassCategory.WEIGHT_TRAINING,
            ClassCategory.GYM,
            ClassCategory.SPORTS,
            ClassCategory.PERSONAL_TRAINING,
            ClassCategory.TAI_CHI,
            ClassCategory.GYMNASTICS,
            ClassCategory.ROCK_CLIMBING,
            ClassCategory.OUTDOOR,
            ClassCategory.KIDS
        )
        return fitnessCategories;
    }

    @JvmStatic
    fun getBeautyCategories() : List<ClassCategory>{
        val beautyCategories = listOf(
            ClassCategory.HAIR_SALON,
            ClassCategory.FACE_TREATMENTS,
            ClassCategory.NAILS,
            ClassCategory.HAIR_REMOVAL,
            ClassCategory.MAKEUP_LASHES_BROWS,
            ClassCategory.MED_SPA,
            ClassCategory.TANNING,
            ClassCategory.TATTOO_PIERCING,
            ClassCategory.BARBER,
            ClassCategory.BRAIDS,
            ClassCategory.TEXTURED_HAIR,
            ClassCategory.KIDS
        )
        return beautyCategories;
    }

    @JvmStatic
    fun getWellnessCategories() : List<ClassCategory> {

        val wellnessCategories = listOf(
            ClassCategory.MASSAGE,
            ClassCategory.ACUPUNCTURE,
            ClassCategory.MEDITATION,
            ClassCategory.NUTRITION,
            ClassCategory.CHIROPRACTOR,
            ClassCategory.NATUROPATHIC_MEDICINE,
            ClassCategory.PRENATAL,
            ClassCategory.PHYSICAL_THERAPY,
            ClassCategory.COACHING_HEALING,
            ClassCategory.CRYOTHERAPY,
            ClassCategory.HEATED_THERAPY,
            ClassCategory.REFLEXOLOGY,
            ClassCategory.WATER_THERAPY,
            ClassCategory.BODY_TREATMENTS,
            ClassCategory.KIDS
        )
        return wellnessCategories
    }

    /**
     * This getter recomputes the set on every access, reading current resources. It holds only the
     * KIDS display name.
     */
    private val subcategoryDisplayNames: Set<String>
        get() = setOf(
            ConnectApp.getInstance().resources.getString(
            ClassCategory.KIDS.displayNameRes)
        )

    @JvmStatic
    fun getDealsSearchQuery(connectSearchModel: ConnectSearchModel): String {
        // The order of terms is the free-text query first, then the accepted class types.
        val searchQuery = mutableListOf<String>()
        connectSearchModel.query?.let { query ->
            if(query.isNotEmpty()) {
                searchQuery.add(query)
            }
        }
        connectSearchModel.selectedClassTypes?.let { classTypes ->
            val acceptedClassTypes = classTypes.toAcceptedValuesList()
            acceptedClassTypes?.let {
                if(it.isNotEmpty()) {
                    searchQuery.addAll(it)
                }
            }
        }
        // The vertical name is used only when neither a query nor any class type was added. If all
        // three are absent, the result is "".
        if(searchQuery.isEmpty()) {
            connectSearchModel.verticalName?.let {
                searchQuery.add(it)
            }
        }
        // For example, query "yoga" with accepted types ["Barre"] gives "yoga Barre".
        return searchQuery.joinToString(" ")
    }

    fun filterCategories(selectedClassTypes: List<String>?) : List<String>? {
        // Null input returns null. Duplicates are dropped, first-seen order is kept, and the KIDS
        // display name is removed. For example, ["Yoga", "Yoga", kids label] gives ["Yoga"].
        return selectedClassTypes?.let { types ->
            types.toSet().minus(subcategoryDisplayNames).toList()
        }
    }
    
    fun filterSubcategories(selectedClassTypes: List<String>?) : List<String>? {
        // This is the complement of filterCategories: only entries equal to the KIDS display name
        // are kept, at most once.
        return selectedClassTypes?.let { types ->
            types.toSet().intersect(subcategoryDisplayNames).toList()
        }
    }
}
