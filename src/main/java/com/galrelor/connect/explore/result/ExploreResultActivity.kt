/*
 * Hosts an ExploreFragmentV2 in one container and drives it from the launch intent. onCreate reads
 * the vertical name and category extras. It then either keeps the fragment restored after
 * recreation or adds a new one that takes the intent extras as arguments. Once the activity is
 * started, it runs a category search or forwards the intent to the fragment. Category searches
 * first rewrite filter values held in SharedPreferencesUtils and then call the fragment's search
 * methods in a fixed order, and results returned through onActivityReenter go to the same
 * fragment.
 */
package com.galrelor.connect.explore.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay
import com.galrelor.connect.databinding.ActivityExploreResultBinding
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.views.dialog.sanitizeFilterClassCategory
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import kotlinx.coroutines.delay

@AndroidEntryPoint
class ExploreResultActivity : Hilt_ExploreResultActivity() {

    private lateinit var binding: ActivityExploreResultBinding
    private lateinit var exploreFragment: ExploreFragmentV2
    /**
     * Empty means no vertical was given, and onCreate treats it that way.
     */
    private var verticalName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLightStatusBarOverlay(true)

        binding = ActivityExploreResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        verticalName = intent.getStringExtra("KEY_BUNDLE_VERTICAL_NAME")
            ?: ""
        val category = intent.getStringExtra(KEY_BUNDLE_CATEGORY) ?: ""
        // A fragment is looked up only when recreating from saved state. The early return keeps
        // that fragment and its state, and skips adding it again or re-running the launch search.
        val restoredFragment = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(R.id.fragment_container_view) as? ExploreFragmentV2
        }
        if (restoredFragment != null) {
            exploreFragment = restoredFragment
            return
        }
        exploreFragment = ExploreFragmentV2()
        // The extras written by newInstance become the fragment's arguments, with an empty Bundle
        // used when the intent has none.
        val bundle: Bundle = intent.extras ?: Bundle()

        // A vertical name takes precedence: when both are set, only this branch runs, clearing the
        // selected class types and resetting the stored time range and period.
        when {
            verticalName.isNotEmpty() -> {
                bundle.putString("KEY_BUNDLE_VERTICAL_NAME", verticalName)
                val emptySet = emptySet<String>()
                SharedPreferencesUtils.setSelectedFitnessClassTypes(emptySet)
                setDefaultTimeRangeInSharedPreference()
                resetTimePeriod()
            }
            category.isNotEmpty() -> {
                bundle.putString(KEY_BUNDLE_CATEGORY, category)
            }
        }

        bundle.putBoolean("KEY_BUNDLE_IS_FROM_NEW_SEARCH_HOMEPAGE", true)
        exploreFragment.arguments = bundle
        // commitNow attaches the fragment synchronously, so it is already added before the
        // coroutine below calls into it.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container_view, exploreFragment)
            .commitNow()

        // The category is read from the intent again, so a category launch searches even when a
        // vertical name was also given. Without a category, any extras are forwarded to the
        // fragment after NAVIGATION_DELAY_TIME, which is 300 ms.
        lifecycleScope.launchWhenStarted {
            val cat = intent.getStringExtra(KEY_BUNDLE_CATEGORY) ?: ""
            if (cat.isNotEmpty()) {
                onSearchCategoryClicked(cat.sanitizeFilterClassCategory().toSet(), cat)
            } else if (intent.extras != null) {
                // Wait briefly before forwarding the launch intent to the fragment
                delay(NAVIGATION_DELAY_TIME)
                exploreFragment.onActivityReentry(intent)
            }
        }
    }

    /**
     * Stores a distance of 25.0, clears the search-flow flag and resets time before building
     * filter values with two false flags and isFlexOnly. With no startDate, as when called from
     * onCreate, the dateless overload runs.
     */
    private fun onSearchCategoryClicked(
        classCategories: Set<String>,
        categoryName: String,
        startDate: Date? = null,
        endDate: Date? = null,
        isFlexOnly: Boolean = false,
    ) {
        SharedPreferencesUtils.setLastSelectedDistanceValue(25.0f)
        SharedPreferencesUtils.setIsUserInSearchFlow(false)
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
        val exploreFilterValues =
            ExploreFragmentV2.ExploreFilterValues(false, false, isFlexOnly)
        exploreFilterValues.classTypes = classCategories
        startDate?.let {
            clearAndRunExploreSearch(exploreFilterValues, it, endDate, categoryName)
        } ?: clearAndRunExploreSearch(exploreFilterValues, categoryName)
    }

    /**
     * Replaces the fragment's arguments with a bundle holding only the ISO-formatted start and end
     * times, so earlier arguments are dropped. applyDefaultSearchFromArguments then reads that
     * bundle, which is why the assignment must come before it.
     */
    private fun clearAndRunExploreSearch(
        filterValues: ExploreFragmentV2.ExploreFilterValues?,
        startDate: Date,
        endDate: Date?,
        categoryName: String,
    ) {
        setExploreFilterValues(filterValues)
        exploreFragment.setSearchQueryField()
        val searchBundle = Bundle().apply {
            putString(
                "KEY_BUNDLE_CLASS_START_TIME",
                DateFormatUtils.ISO_DATETIME_FORMAT.format(startDate)
            )
            putString(
                "KEY_BUNDLE_CLASS_END_TIME",
                DateFormatUtils.ISO_DATETIME_FORMAT.format(endDate)
            )
        }
        exploreFragment.arguments = searchBundle
        exploreFragment.setLocationForSelectedCategory(SharedPreferencesUtils.getLastLocationQuery())
        exploreFragment.applyDefaultSearchFromArguments()
        exploreFragment.collapseAllRunSearch()
        exploreFragment.updateSearchTextViewForCategory(categoryName)
    }

    /**
     * Uses the same order as the dated overload but without touching arguments. It resets the
     * fragment's new-search field before setting the location, collapsing, and labelling the
     * category.
     */
    private fun clearAndRunExploreSearch(
        filterValues: ExploreFragmentV2.ExploreFilterValues?,
        category: String,
    ) {
        setExploreFilterValues(filterValues)
        exploreFragment.setSearchQueryField()
        exploreFragment.resetNewSearchField()
        exploreFragment.setLocationForSelectedCategory(SharedPreferencesUtils.getLastLocationQuery())
        exploreFragment.collapseAllRunSearch()
        exploreFragment.updateSearchTextViewForCategory(category)
    }

    /**
     * Null filter values change nothing. Nullable flags are written only when set, while
     * favourites-only is always turned off and class types are always overwritten.
     */
    private fun setExploreFilterValues(filterValues: ExploreFragmentV2.ExploreFilterValues?) {
        filterValues?.apply {
            flexOnly?.let { SharedPreferencesUtils.setFlexOnlyFilterEnabled(it) }
            dynamicPricingOnly?.let { SharedPreferencesUtils.setDynamicPricingFilterEnabled(it) }
            virtualOnly?.let { SharedPreferencesUtils.setVirtualOnlyFilterEnabled(it) }
            SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(false)
            SharedPreferencesUtils.setSelectedFitnessClassTypes(classTypes)
        }
    }

    /**
     * Only RESULT_OK results reach the fragment; other result codes are ignored.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        handleIntentData(resultCode, data)
    }

    private fun handleIntentData(resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            exploreFragment.onActivityReentry(data)
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read twice in onCreate.
         */
        const val KEY_BUNDLE_CATEGORY = "KEY_CATEGORY"
        const val NAVIGATION_DELAY_TIME = 300L

        /**
         * Every named extra is always written, null ones included. The optional bundle is merged
         * last, so any of its entries with the same keys replace them.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            category: String = "",
            searchTerm: String? = null,
            sectionName: String? = null,
            location: String? = null,
            verticalName: String = "",
            bundle: Bundle? = null,
        ): Intent {
            val intent = Intent(context, ExploreResultActivity::class.java)
            intent.putExtra(KEY_BUNDLE_CATEGORY, category)
            intent.putExtra("KEY_BUNDLE_SEARCHTERM", searchTerm)
            intent.putExtra("KEY_BUNDLE_SECTION_NAME", sectionName)
            intent.putExtra("KEY_BUNDLE_LOCATION_SEARCHTERM", location)
            intent.putExtra("KEY_BUNDLE_VERTICAL_NAME", verticalName)
            bundle?.let {
                intent.putExtras(it)
            }
            return intent
        }
    }
}
