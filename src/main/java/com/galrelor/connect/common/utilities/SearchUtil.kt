/*
 * Holds the helpers behind the explore search screens: parsing coordinates, resetting and reading
 * filter state kept by SharedPreferencesUtils, mapping category names to activity types and to the
 * labels the search query accepts, and marking and styling category tabs. The time helpers express
 * a time of day as a count of TimeRangePicker.TIME_STEP steps from midnight. They read saved
 * ranges, clamp them to TimeRangePicker bounds and turn them back into calendars in the zone from
 * getGlobalLocationTimeZone. getStartAndEndRangeForSelectedDate is the hub:
 * getRangeTimeForSelectedDate and hasTimeRangeUpdated build on it, merging the saved range, the
 * TimePeriod list for the date and, for today, the current time.
 */
@file:Suppress("TooManyFunctions")

package com.galrelor.connect.common.utilities

import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.ActivityType
import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
import com.galrelor.connect.common.components.TimeRangePicker
import com.galrelor.connect.explore.filters.CategoryFilterBottomsheetFragment
import com.galrelor.connect.explore.filters.fragments.CategoryListFragment
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.domain.explore.TimePeriod
import com.galrelor.views.dialog.CategoryVertical
import com.galrelor.views.dialog.FilterType
import com.galrelor.views.dialog.sanitizeFilterClassCategory
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@Suppress("MemberVisibilityCanBePrivate")
object SearchUtil {
    @JvmStatic
    fun parseLatLon(latLon: String?): LatLng? {
        // Requires exactly one comma: "12.5,-3.25" gives LatLng(12.5, -3.25), while "1,2,3" or
        // "12.5" give null, as does a null input.
        return latLon?.split(",")?.takeIf {
            it.size == 2
        }?.let {
            // A part that is not a number, such as "abc,3", throws NumberFormatException and is
            // turned into null instead of reaching the caller.
            try {
                LatLng(it[0].toDouble(), it[1].toDouble())
            } catch (e: NumberFormatException) {
                null
            }
        }
    }

    /**
     * Writes the default state of every search filter: no class types, all toggles off, distance
     * 25, sort "Recommended", no saved time range, and the user marked as out of the search flow.
     */
    @JvmStatic
    fun clearAllFilters() {
        SharedPreferencesUtils.setSelectedFitnessClassTypes(emptySet())
        SharedPreferencesUtils.setFlexOnlyFilterEnabled(false)
        SharedPreferencesUtils.setVirtualOnlyFilterEnabled(false)
        SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(false)
        SharedPreferencesUtils.setDynamicPricingFilterEnabled(false)
        // The next lines fix the defaults that a full reset returns to; later reads of these
        // preferences see these values until the user changes them.
        SharedPreferencesUtils.setLastSelectedDistanceValue(25f)
        SharedPreferencesUtils.setLastSelectedSortingOption("Recommended")
        SharedPreferencesUtils.setSearchTimeRange(null)
        SharedPreferencesUtils.setIsUserInSearchFlow(false)
    }

    /**
     * Blank or null input gives ""; a localized subcategory name found in translationMap gives its
     * short term, such as the tanning name giving "Tan"; any other text is returned unchanged.
     */
    @JvmStatic
    fun translateAndClean(inputQuery: String?) : String {
        val query: String? = if (inputQuery.isNullOrBlank()) null else inputQuery
        return query?.let { translationMap[query] ?: query } ?: ""
    }

    /**
     * Keys are resolved from app resources on first access and then kept, so they follow the
     * locale active at that moment. Several names share SPA, so the mapping only runs one way.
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

    /**
     * Lowercases the input before lookup, so "Yoga" and "YOGA" both give Fitness; any text not
     * listed, including extra spaces, gives ActivityType.None.
     */
    @JvmStatic
    fun getActivityType(input: String) : ActivityType{
        return activityMap[input.lowercase()] ?: ActivityType.None
    }

    /**
     * Keys are lowercase and cover slash, spaced-slash and split spellings of combined categories,
     * so labels made by toAcceptedValuesList, such as "Boxing / kickboxing", resolve once
     * lowercased. One makeup key includes a newline character. "kids" maps to Fitness.
     */
    private val activityMap : HashMap<String, ActivityType> by lazy {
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
    /**
     * Short search terms used as values in translationMap.
     */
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

    /**
     * Returns the fitness categories in display order; KIDS closes the list here, as in the beauty
     * and wellness lists, and MEDITATION also appears in the wellness list.
     */
    @JvmStatic
    fun getFitnessCategories() : List<ClassCategory>{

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
     * Recomputed on each access from resources and holds only the Kids display name;
     * filterCategories and filterSubcategories split selections by it.
     */
    private val subcategoryDisplayNames: Set<String>
        get() = setOf(
            ConnectApp.getInstance().resources.getString(
            ClassCategory.KIDS.displayNameRes)
        )

    /**
     * Joins the free-text query and the accepted labels of the selected class types with spaces;
     * the vertical name is used only when both give nothing. Example: query "yoga" and types
     * {"boxing"} give "yoga Boxing / kickboxing".
     */
    @JvmStatic
    fun getDealsSearchQuery(connectSearchModel: ConnectSearchModel): String {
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
        // The vertical name serves only as a fallback, so a search with any query or class type
        // never adds it.
        if(searchQuery.isEmpty()) {
            connectSearchModel.verticalName?.let {
                searchQuery.add(it)
            }
        }
        return searchQuery.joinToString(" ")
    }

    /**
     * Drops the Kids display name and duplicates, keeping first-seen order; a null input stays
     * null and an empty list gives an empty list.
     */
    fun filterCategories(selectedClassTypes: List<String>?) : List<String>? {
        return selectedClassTypes?.let { types ->
            types.toSet().minus(subcategoryDisplayNames).toList()
        }
    }
    
    /**
     * Keeps only entries equal to the Kids display name, so the result holds at most one item.
     */
    fun filterSubcategories(selectedClassTypes: List<String>?) : List<String>? {
        return selectedClassTypes?.let { types ->
            types.toSet().intersect(subcategoryDisplayNames).toList()
        }
    }
}

/**
 * Turns selected class names into the labels the search accepts. Branches run in order, and parts
 * of combined categories collapse into one label: "boxing" gives "Boxing / kickboxing", while
 * "kickboxing" alone is dropped. Other names are trimmed and capitalized, so " yoga" gives "Yoga".
 * The result is a list, so two inputs that map to one label both stay.
 */
fun Set<String>?.toAcceptedValuesList(): List<String>? {
    return this?.mapNotNull {
        when {
            // Some branches compare the untrimmed text, so a leading space makes them miss and
            // fall through to the trimmed checks or the default branch.
            it.equals("pole fitness", true) -> "Pole Fitness"
            it.trim().startsWith("boxing", true) -> "Boxing / kickboxing"
            it.trim().startsWith("kickboxing", true) -> null
            it.equals("CrossFit®", true) -> "Crossfit"
            it.startsWith("tattoo", true) -> "Tattoo / piercing"
            it.trim().startsWith("piercing", true) -> null
            it.startsWith("coaching", true) -> "Coaching / healing"
            it.trim().startsWith("healing", true) -> null
            it.startsWith("makeup", true) -> "Makeup / lashes / brows"
            it.trim().startsWith("lashes", true) -> null
            it.trim().startsWith("brows", true) -> null
            it.startsWith("physical", true) -> "Physical therapy / physiotherapy"
            it.trim().startsWith("physiotherapy", true) -> null
            else -> {
                it.trim().capitalize()
            }
        }
    }
}

// Method to convert the set of strings to a single string
fun Set<String>?.convertToString(): String? {
    return this?.joinToString()
}

/**
 * The typeface is set in a posted runnable, after the tab's views are laid out; with a null
 * receiver the typeface set is null. Tabs without a TextView child are left untouched.
 */
fun Context?.setStyleForTab(tab: TabLayout.Tab, fontFamilyRes: Int) {
    val view = tab.view
    view.children.firstOrNull { it is TextView }?.let { tabTextView ->
        tabTextView as TextView
        tabTextView.post {
            val typeface: Typeface? = this?.let { ResourcesCompat.getFont(it, fontFamilyRes) }
            tabTextView.typeface = typeface
        }
    }
}

/**
 * Returns the header title and the category pages for a vertical. All gives three pages in
 * fitness, wellness, beauty order, the order updateTabIndicator relies on for tab indices 0, 1 and
 * 2.
 */
fun Context.getCategoryNameAndList(
    categoryVertical: CategoryVertical
): Pair<String, List<CategoryListFragment>> {
    return when (categoryVertical) {
        CategoryVertical.Fitness -> Pair(
            getString(R.string.fitness_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.FITNESS
                )
            )
        )

        CategoryVertical.Wellness -> Pair(
            getString(R.string.wellness_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.WELLNESS
                )
            )
        )

        CategoryVertical.Beauty -> Pair(
            getString(R.string.beauty_vertical_title),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.BEAUTY
                )
            )
        )

        CategoryVertical.All -> Pair(
            getString(R.string.all_filter_categories_header),
            listOf(
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.FITNESS
                ),
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.WELLNESS
                ),
                CategoryListFragment.newInstance(
                    CategoryFilterBottomsheetFragment.CategoryTypes.BEAUTY
                )
            )
        )
    }
}

/**
 * Only the All vertical shows indicators; for a single vertical the tab icons are left as they
 * are.
 */
fun TabLayout.updateTabIndicator(
    preSelectedCategoryType: Set<ActivityType>,
    categoryVertical: CategoryVertical
) {
    if (categoryVertical == CategoryVertical.All) {
        setTabIcon(
            getTabAt(0),
            preSelectedCategoryType.contains(ActivityType.Fitness)
        )
        setTabIcon(
            getTabAt(1),
            preSelectedCategoryType.contains(ActivityType.Wellness)
        )
        setTabIcon(
            getTabAt(2),
            preSelectedCategoryType.contains(ActivityType.Beauty)
        )
    }
}

/**
 * Resolves the icon before posting; a resource id of 0 clears the left drawable, so deselected
 * categories lose their dot. The padding is read from app resources, not from the tab's context.
 */
private fun setTabIcon(tab: TabLayout.Tab?, isActivityTypePresent: Boolean) {
    val iconResId: Int = getDrawableResourceForTab(isActivityTypePresent)
    tab?.view?.children?.firstOrNull { it is TextView }?.let { tabTextView ->
        tabTextView as TextView
        tabTextView.post {
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
            tabTextView.compoundDrawablePadding =
                ConnectApp.getInstance().resources.getDimension(R.dimen.padding_five).toInt()
        }
    }
}

/**
 * For FilterType.Class, keeps only saved labels that getActivityType files under Fitness, so "Pole
 * Fitness" stays and "Tattoo / piercing" is removed; other filter types get every accepted label.
 */
fun FilterType.getSelectedFilterCategories(): List<String>? {
    return when (this) {
        FilterType.Class -> {
            SharedPreferencesUtils.getSelectedFitnessClassTypes()
                .toAcceptedValuesList()
                ?.filter { item ->
                    SearchUtil.getActivityType(item) == ActivityType.Fitness
                }
        }

        else -> SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList()
    }
}

/**
 * Keys are string resource ids and values mark selection. Only true entries are resolved to text,
 * each split into one or more names by sanitizeFilterClassCategory, then merged into a set without
 * duplicates.
 */
fun SparseBooleanArray.getSelectedClassTypes(): Set<String> {
    val keysList =
        (0 until this.size()).map {
            this.keyAt(it)
        }

    val result =
        keysList.filter {
            this.get(it)
        }
    return result.flatMap {
        ConnectApp.getInstance().getString(it).sanitizeFilterClassCategory()
    }.toSet()
}

/**
 * Despite the name, this tests whole-string equality with the meditation name, ignoring case, not
 * whether the text contains it.
 */
fun String.containsMeditation(): Boolean {
    return this.lowercase() == ConnectApp.getInstance().resources.getString(
        R.string.wellness_subvertical_meditation
    ).lowercase()
}

/**
 * Like containsMeditation, this is a case-insensitive equality test against the Kids name.
 */
fun String.containsKids(): Boolean {
    return this.lowercase() == ConnectApp.getInstance().resources.getString(
        R.string.subvertical_kids
    ).lowercase()
}

/**
 * Converts a step count into milliseconds from the epoch and formats it in UTC, so the clock
 * reading equals the time since midnight without any zone offset. It reuses one shared calendar,
 * so each call overwrites the previous time.
 */
fun convertTimeIntoTwelveHourFormat(time: Float): String {
    val formatter = TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES
    calendarInstance.timeInMillis = TimeRangePicker.TIME_STEP * time.toLong()
    return formatter.format(calendarInstance).lowercase()
}

/**
 * Fixed to UTC so convertTimeIntoTwelveHourFormat reads step offsets as plain clock times.
 */
private val calendarInstance: Calendar by lazy {
    Calendar.getInstance().apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}

// Calculate the selected min and max time range
fun getSelectedMinRange(): Float {
    // A negative saved value means no range is stored and gives TimeRangePicker.MIN_VAL; otherwise
    // the value is divided by MIN_PER_STEP and raised to at least MIN_VAL.
    val savedStartRange: Int = SharedPreferencesUtils.getSearchTimeRange(true)
    return if (savedStartRange >= 0) {
        (savedStartRange.toFloat() / TimeRangePicker.MIN_PER_STEP).coerceAtLeast(TimeRangePicker.MIN_VAL)
    } else {
        TimeRangePicker.MIN_VAL
    }
}

fun getSelectedMaxRange(): Float {
    // Mirrors getSelectedMinRange: a negative saved value gives MAX_VAL, and a converted value is
    // capped at MAX_VAL.
    val savedEndRange: Int = SharedPreferencesUtils.getSearchTimeRange(false)
    return if (savedEndRange >= 0) {
        (savedEndRange.toFloat() / TimeRangePicker.MIN_PER_STEP).coerceAtMost(TimeRangePicker.MAX_VAL)
    } else {
        TimeRangePicker.MAX_VAL
    }
}

/**
 * Starts from midnight today in the search time zone and moves forward by range steps, with the
 * DST adjustment of cloneCastAddTimeSteps.
 */
fun getCurrentTimeFromSelectedRange(range: Long): Date {
    val calendarInstance: Calendar = getCalendarInstanceForSearch()
    CalendarUtils.setToMidnight(calendarInstance)
    return calendarInstance.cloneCastAddTimeSteps(range).time
}

/**
 * Compares only the day-of-year field against today in the search time zone, so the year is not
 * checked; a null receiver gives false.
 */
fun Calendar?.isToday(): Boolean {
    return this?.let {
        val todayDate = getCalendarInstanceForSearch()
        todayDate[Calendar.DAY_OF_YEAR] == it[Calendar.DAY_OF_YEAR]
    } ?: false
}

/**
 * Uses the receiver's own time zone for today instead of the search zone, and compares only the
 * day-of-year; null gives false.
 */
fun Calendar?.isTodayInTimeZone(): Boolean {
    return if (this?.let {
            val today = Calendar.getInstance(this.timeZone ?: TimeZone.getDefault())
            today.get(Calendar.DAY_OF_YEAR) == this.get(Calendar.DAY_OF_YEAR)
        } == true) { true } else { false }
}

/**
 * Advances today by one day in the receiver's zone and compares day-of-year, so 31 December
 * matches a calendar on 1 January; null gives false.
 */
fun Calendar?.isTomorrowInTimeZone(): Boolean {
    return if (this?.let {
            val tomorrow = Calendar.getInstance(this.timeZone ?: TimeZone.getDefault())
            tomorrow.add(Calendar.DAY_OF_YEAR, 1)
            tomorrow.get(Calendar.DAY_OF_YEAR) == this.get(Calendar.DAY_OF_YEAR)
        } == true) { true } else { false }
}

/**
 * True once now, in the search time zone, is later than 47 steps past today's midnight;
 * getDefaultSearchDate then moves on to tomorrow.
 */
fun hasCurrentTimeExceededEndRange(): Boolean {
    val calendarInstance = getCalendarInstanceForSearch()
    val currentTime = calendarInstance.time
    val endQuarterRangeTime = getCurrentTimeFromSelectedRange(47)
    return currentTime.after(endQuarterRangeTime)
}

/**
 * Adds timeSteps steps to the clone's milliseconds, then subtracts any change in DST offset so the
 * clock reading stays the step count past the start. Example: if DST_OFFSET rises from 0 to
 * 3600000 across the add, an hour is taken off.
 */
fun Calendar.cloneCastAddTimeSteps(timeSteps: Long): Calendar {
    val calendar = this.cloneCast()
    val initialDSTOffset = calendar[Calendar.DST_OFFSET]
    calendar.timeInMillis += TimeRangePicker.TIME_STEP * timeSteps
    val finalDSTOffset = calendar[Calendar.DST_OFFSET]
    val isAdjustDST = initialDSTOffset != finalDSTOffset
    return if (isAdjustDST) {
        val dstDiff = finalDSTOffset - initialDSTOffset
        calendar.timeInMillis = calendar.timeInMillis - dstDiff
        calendar
    } else {
        calendar
    }
}

/**
 * Current minutes past midnight in the search time zone, divided by MIN_PER_STEP; the result can
 * carry a fraction.
 */
fun getCurrentTimeRangeFloatValue(): Float {
    val calendarInstance = getCalendarInstanceForSearch()
    val minutesOfDay =
        calendarInstance[Calendar.HOUR_OF_DAY] * 60 + calendarInstance[Calendar.MINUTE]
    return minutesOfDay.toFloat() / TimeRangePicker.MIN_PER_STEP
}

/**
 * Uses the device's default time zone, not the search zone, and stores a range from 8 to 47 steps
 * past midnight, the same values isDefaultStartRange and isDefaultEndRange treat as defaults.
 */
fun setDefaultTimeRangeInSharedPreference() {
    val defaultCalendar = Calendar.getInstance()
    CalendarUtils.setToMidnight(defaultCalendar)
    SharedPreferencesUtils.setSearchTimeRange(
        Pair(
            defaultCalendar.cloneCastAddTimeSteps(8),
            defaultCalendar.cloneCastAddTimeSteps(47)
        )
    )
}

/**
 * Clears isSelected on the first selected period only; if several periods are selected, the rest
 * keep their flag.
 */
fun resetTimePeriod() {
    val timePeriodList = listOf(
        TimePeriod.Morning,
        TimePeriod.Afternoon,
        TimePeriod.Evening,
        TimePeriod.Night
    )
    timePeriodList.firstOrNull { it.isSelected }.let { it?.isSelected = false }
}

/**
 * Returns now in the search time zone, moved one day ahead once the end of today's range has
 * passed.
 */
fun getDefaultSearchDate(): Calendar {
    val calendarInstance = getCalendarInstanceForSearch()
    if (hasCurrentTimeExceededEndRange()) {
        calendarInstance.add(Calendar.DAY_OF_WEEK, 1)
    }
    return calendarInstance
}

fun getCalendarInstanceForSearch(): Calendar {
    return Calendar.getInstance(getGlobalLocationTimeZone())
}

/**
 * Sets the caller's calendar to midnight in place before use. Today uses the merged range from
 * getStartAndEndRangeForSelectedDate; other days use the saved range. toLong drops fractions, so
 * 29.5 becomes 29 steps.
 */
fun getRangeTimeForSelectedDate(selectedDate: Calendar): Pair<Calendar, Calendar> {
    CalendarUtils.setToMidnight(selectedDate)
    return if (selectedDate.isToday()) {
        val (startRange, endRange) = getStartAndEndRangeForSelectedDate(selectedDate)
        Pair(
            selectedDate.cloneCastAddTimeSteps(startRange.toLong()),
            selectedDate.cloneCastAddTimeSteps(endRange.toLong())
        )
    } else {
        Pair(
            selectedDate.cloneCastAddTimeSteps(getSelectedMinRange().toLong()),
            selectedDate.cloneCastAddTimeSteps(getSelectedMaxRange().toLong()),
        )
    }
}

/**
 * The start is the larger of the first period's start and the saved minimum; for today it moves up
 * to now once now has reached it. The end is the saved maximum, unless the start has reached it;
 * then the last period's end is used. Example: start 20 with saved max 47 ends at 47. The lists
 * from fetchTimePeriodList must not be empty, since first and last throw on empty.
 */
fun getStartAndEndRangeForSelectedDate(selectedDate: Calendar?): Pair<Float, Float> {
    val timePeriodList = fetchTimePeriodList(selectedDate)
    var startRange = timePeriodList.first().startRange
    val endRange = timePeriodList.last().endRange
    if (startRange >= getSelectedMinRange()) {
        startRange
    } else {
        startRange = getSelectedMinRange()
    }
    if (selectedDate.isToday() && getCurrentTimeRangeFloatValue() >= startRange) {
        startRange = getCurrentTimeRangeFloatValue()
    }
    return Pair(
        startRange,
        if (startRange >= getSelectedMaxRange()) {
            endRange
        } else {
            getSelectedMaxRange()
        }
    )
}

/**
 * Reports a change when any period for the date is selected or the merged range differs from every
 * default in isUserSelectedDefaultRange.
 */
fun hasTimeRangeUpdated(selectedDate: Calendar?): Boolean {
    val (selectedStartRange, selectedEndRange) = getStartAndEndRangeForSelectedDate(selectedDate)
    val timePeriodList = fetchTimePeriodList(selectedDate)
    return timePeriodList.firstOrNull { it.isSelected }
        .let {
            (it != null) || !isUserSelectedDefaultRange(
                selectedDate,
                selectedStartRange,
                selectedEndRange
            )
        }
}

/**
 * Both ends must match a default value; the checks use exact float equality.
 */
fun isUserSelectedDefaultRange(
    selectedDate: Calendar?,
    startRange: Float,
    endRange: Float
): Boolean {
    return isDefaultStartRange(startRange, selectedDate) && isDefaultEndRange(
        endRange,
        selectedDate
    )
}

/**
 * The end counts as default at 47 steps or at the last period's end.
 */
private fun isDefaultEndRange(endRange: Float, selectedDate: Calendar?): Boolean {
    val timePeriodList = fetchTimePeriodList(selectedDate)
    return endRange.equals(47.0f) || endRange.equals(timePeriodList.last().endRange)
}

/**
 * The start counts as default at 8 steps, at the first period's start, or at the current-time
 * value, which changes every minute.
 */
private fun isDefaultStartRange(startRange: Float, selectedDate: Calendar?): Boolean {
    return startRange.equals(8.0f) || startRange.equals(fetchTimePeriodList(selectedDate).first().startRange) || startRange.equals(getCurrentTimeRangeFloatValue())
}

fun fetchTimePeriodList(selectedDate: Calendar?): List<TimePeriod> {
    return TimePeriod.getTimePeriodList(selectedDate);
}

/**
 * Counts half-hour steps since midnight in the calendar's zone: 14:45 gives (14 * 60 + 45) / 30 =
 * 29.5.
 */
fun getFloatValueForSelectedTime(selectedTime: Calendar): Float {
    return (selectedTime[Calendar.HOUR_OF_DAY] * 60 + selectedTime[Calendar.MINUTE]).toFloat() / 30
}

/**
 * Returns 0 when no activity type is present, which setTabIcon passes on to remove the icon.
 */
fun getDrawableResourceForTab(activityTypePresent: Boolean): Int {
    return if (activityTypePresent) {
        R.drawable.circle_indicator
    } else {
        0
    }
}
