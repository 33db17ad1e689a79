/*
 * Builds an explore home screen with three ways into search results: a search bar, three vertical
 * images and a two-column grid of activity categories. Before starting ExploreResultActivity, each
 * way in writes its origin, rank and source into SearchFlowTracker and SharedPreferencesUtils, so
 * those values describe the tap that opened the results. The search bar instead opens
 * SearchQueryActivity for a result. searchResultLauncher handles that result: it resets filters
 * and time settings, looks up a time zone for the returned coordinates in the background, and
 * opens results only when a search term came back.
 */
package com.galrelor.connect.explore.home

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.maps.model.LatLng
import com.galrelor.android.views.recycler.decoration.GridSpacingItemDecoration
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.common.utilities.setSafeOnClickListener
import com.galrelor.connect.databinding.FragmentExploreHomeBinding
import com.galrelor.connect.explore.home.adapter.ExploreCategoryAdapter
import com.galrelor.connect.explore.result.ExploreResultActivity
import com.galrelor.connect.explore.search.SearchQueryActivity
import com.galrelor.connect.fragments.custom.BaseFragmentVB
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.explore.ExploreCategory
import com.galrelor.framework.abvariant.ABHelperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Views are reached through withBinding, which uses the single binding that attachBinding adds to
 * the list, so setup relies on that binding already being in place.
 */
class ExploreHomeFragment : BaseFragmentVB<FragmentExploreHomeBinding>() {

    companion object {
        /**
         * Passed to GridSpacingItemDecoration as the column count, together with the 16 dp gap
         * below.
         */
        private const val COLUMN_COUNT = 2
        /**
         * Converted to pixels with dpToPx when the grid is set up, so the gap follows the device's
         * screen density.
         */
        private const val COLUMN_SPACING_DP = 16

        /**
         * Declared in the companion and lazy, so ServiceLocator is asked once, on first use, and
         * every instance of the fragment then shares the same api object.
         */
        private val timeZoneApi by lazy { ServiceLocator.timeZoneApi }

        private fun getInstance() = ExploreHomeFragment()
    }

    /**
     * The category grid is built first, then the click listeners are attached to the search bar
     * and the three vertical images.
     */
    override fun setup() {
        setupExploreCategoryAdapter()
        setupClickListener()
    }

    private fun setupClickListener() {
        withBinding {
            // Unlike the image taps, this path records tracking and then launches for a result, so
            // the query screen's answer comes back through searchResultLauncher rather than
            // opening results directly.
            exploreHomeSearchText.setSafeOnClickListener {

                ServiceLocator.abTestFramework.track("Android - Search - Term Bar Clicked", ABHelperUtils.getUserAttributes())
                SearchFlowTracker.searchOriginView = OriginView.SEARCH_HOME
                SearchFlowTracker.autoSuggestOriginView = OriginView.SEARCH_HOME
                //If user surfs from home screen search bar-checkout flow tracking
                UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.Search)
                val intent = Intent(activity, SearchQueryActivity::class.java)
                // Clear all filters before entering the search screen.
                SearchUtil.clearAllFilters()
                // The last location query is sent under the same key that searchResultLauncher
                // later reads back from the returned bundle.
                intent.putExtra("KEY_BUNDLE_LOCATION_SEARCHTERM", SharedPreferencesUtils.getLastLocationQuery())
                // This event name stays set only if the search completes; a cancelled or failed
                // result clears it to an empty string in searchResultLauncher.
                SharedPreferencesUtils.setPendoSearchEventName("(Search) | Search")
                searchResultLauncher.launch(intent)
            }
            // Each image sets a fixed rank before calling onSearchVerticalClick: Fitness is 1,
            // Wellness 2 and Beauty 3, whatever order the listeners are attached in.
            contentExploreHome.exploreHomeFitnessImage.setOnClickListener {
                //Logic for ranking
                SearchFlowTracker.searchOriginView = OriginView.SEARCH_HOME
                SearchFlowTracker.searchRank = 1
                SearchUtil.clearAllFilters()
                onSearchVerticalClick("Fitness")
            }
            contentExploreHome.exploreHomeBeautyImage.setOnClickListener {
                //Logic for ranking
                SearchFlowTracker.searchOriginView = OriginView.SEARCH_HOME
                SearchFlowTracker.searchRank = 3
                SearchUtil.clearAllFilters()
                onSearchVerticalClick("Beauty")
            }
            contentExploreHome.exploreHomeWellnessImage.setOnClickListener {
                //Logic for ranking
                SearchFlowTracker.searchOriginView = OriginView.SEARCH_HOME
                SearchFlowTracker.searchRank = 2
                SearchUtil.clearAllFilters()
                onSearchVerticalClick("Wellness")
            }
        }
    }

    /**
     * Sets only the origin component and the true-search flag itself. Callers must set
     * searchOriginView and searchRank beforehand, as the three image listeners do. Results open
     * directly with the vertical name and the last location query, and no result is expected back.
     */
    private fun onSearchVerticalClick(verticalName: String) {
        SearchFlowTracker.searchOriginComponent = OriginComponent.VERTICAL
        SearchFlowTracker.trueSearchFlow = true

        //Checkout flow tracking for Search Vertical
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.CategoryVertical)
        // These preference values mark the search as coming from a vertical, which sets it apart
        // from the "ACTIVITY" and "search_home" values written by the other paths.
        SharedPreferencesUtils.setSearchOrigin("VERTICAL")

        SharedPreferencesUtils.setSearchSource("search_home_vertical")
        startActivity(
            ExploreResultActivity.newInstance(
                requireContext(),
                verticalName = verticalName, location = SharedPreferencesUtils.getLastLocationQuery()
            )
        )

    }

    private fun setupExploreCategoryAdapter() {
        // The adapter passes a category and a rank, and one is added to the rank before it is
        // stored. For example, an adapter rank of 0 is stored as 1 in both SearchFlowTracker and
        // preferences. This path sets every tracker field itself and uses the category's display
        // name as both the saved last search term and the search term for the results screen.
        val itemItemClickCallBack = { exploreCategory: ExploreCategory, rank: Int ->
            //Logic for ranking
            SearchFlowTracker.searchOriginView = OriginView.SEARCH_HOME
            SearchFlowTracker.searchOriginComponent = OriginComponent.CATEGORY
            SearchFlowTracker.trueSearchFlow = true
            SearchFlowTracker.searchRank = rank + 1

            //Checkout flow tracking for Search Activity
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.AllActivitiesCategory)
            SharedPreferencesUtils.setItemRank(rank + 1)
            SharedPreferencesUtils.setSearchOrigin("ACTIVITY")

            SharedPreferencesUtils.setLastSearchTerm(exploreCategory.activityDisplayName)
            SharedPreferencesUtils.setSearchSource("search_home_activity")
            startActivity(
                ExploreResultActivity.newInstance(
                    requireContext(),
                    exploreCategory.activityDisplayName,
                    location = SharedPreferencesUtils.getLastLocationQuery()
                )
            )
        }

        // The category list is rebuilt on every call. Because getString needs a context, this call
        // must run while the fragment is attached.
        val exploreCategoryAdapter = ExploreCategoryAdapter(getExploreCategories(), itemItemClickCallBack)

        withBinding {
            // The decoration's column count is COLUMN_COUNT, and its spacing is converted from dp
            // here using the current context.
            contentExploreHome.exploreCategoriesList.addItemDecoration(
                GridSpacingItemDecoration(
                    COLUMN_COUNT,
                    ViewUtils.dpToPx(COLUMN_SPACING_DP, requireContext()),
                    true
                )
            )

            contentExploreHome.exploreCategoriesList.adapter = exploreCategoryAdapter
        }
    }

    /**
     * The binding is inflated with only the inflater; parent and attachToRoot are not passed on.
     * Exactly one binding is added to the list.
     */
    override fun attachBinding(
        list: MutableList<FragmentExploreHomeBinding>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ) {
        list.add(FragmentExploreHomeBinding.inflate(inflater))
    }

    // Second argument is the vertical: 0 = fitness, 1 = wellness, 2 = beauty
    private fun getExploreCategories() = mutableListOf(
        ExploreCategory(getString(R.string.fitness_subvertical_yoga), 0),
        ExploreCategory(getString(R.string.wellness_subvertical_massage), 1),
        ExploreCategory(getString(R.string.fitness_subvertical_pilates), 0),
        ExploreCategory(getString(R.string.beauty_subvertical_salon_activity), 2),
        ExploreCategory(getString(R.string.fitness_subvertical_strength_training), 0),
        ExploreCategory(getString(R.string.beauty_subvertical_face_activity), 2),
        ExploreCategory(getString(R.string.wellness_subvertical_meditation), 0),
        ExploreCategory(getString(R.string.beauty_subvertical_nails), 2),
        ExploreCategory(getString(R.string.beauty_subvertical_spa_activity), 2),
        ExploreCategory(getString(R.string.beauty_subvertical_hair_removal_activity), 2),
        ExploreCategory(getString(R.string.fitness_subvertical_barre), 0),
        ExploreCategory(getString(R.string.wellness_subvertical_acupuncture), 1),
        ExploreCategory(
            getString(R.string.wellness_subvertical_body_treatments_activity),
            1
        ),
        ExploreCategory(getString(R.string.fitness_subvertical_dance), 0),
        ExploreCategory(getString(R.string.wellness_subvertical_cryotherapy), 1),
        ExploreCategory(
            getString(R.string.beauty_subvertical_makeup_lashes_brows_activity),
            2
        ),
        ExploreCategory(
            getString(R.string.wellness_subvertical_heated_therapy_activity),
            1
        ),
        ExploreCategory(
            getString(R.string.wellness_subvertical_water_therapy_activity),
            1
        ),
        ExploreCategory(getString(R.string.wellness_subvertical_nutrition), 1),
        ExploreCategory(getString(R.string.wellness_subvertical_chiropractor), 1),
        ExploreCategory(getString(R.string.fitness_subvertical_boxing_activity), 0),
        ExploreCategory(getString(R.string.beauty_subvertical_tanning), 2),
        ExploreCategory(getString(R.string.wellness_subvertical_reflexology), 1),
        ExploreCategory(
            getString(R.string.wellness_subvertical_naturopathic_medicine_activity),
            1
        ),
        ExploreCategory(
            getString(R.string.wellness_subvertical_coaching_healing_activity),
            1
        ),
        ExploreCategory(
            getString(R.string.beauty_subvertical_tattoo_piercing_activity),
            2
        ),
        ExploreCategory(getString(R.string.beauty_subvertical_barber), 2),
        ExploreCategory(getString(R.string.beauty_subvertical_braids), 2),
        ExploreCategory(getString(R.string.beauty_subvertical_textured_hair), 2),
        ExploreCategory(getString(R.string.spin_onscreen), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_bootcamp), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_personal_training_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_sports), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_aerial), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_circuit_training_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_gym_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_gymnastics), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_interval_training_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_martial_arts_activities), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_outdoor), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_pole_fitness_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_rock_climbing_activity), 0),
        ExploreCategory(getString(R.string.wellness_subvertical_tai_chi_activity), 0),
        ExploreCategory(getString(R.string.fitness_subvertical_weight_training_activity), 0),
    )

    /**
     * registerForActivityResult must be called before the fragment is started, so it is done in
     * the property initializer, which runs while the fragment is constructed.
     */
    private val searchResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val resultData = result.data
                // When the result is OK but carries no extras, nothing in this branch runs, and
                // the pending event name is left as it was.
                resultData?.extras?.let { bundle ->
                    val searchTerm = bundle.getString("KEY_BUNDLE_SEARCHTERM", null)
                    val sectionName = bundle.getString("KEY_BUNDLE_SECTION_NAME", null)
                    val locationTerm =
                        bundle.getString("KEY_BUNDLE_LOCATION_SEARCHTERM", null)
                    // The coordinates are read from the intent's extras. When they are absent,
                    // both default to 0.0, and that pair is still passed to the time zone lookup.
                    val latitude = resultData.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0);
                    val longitude = resultData.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0);

                    consumeSelectedLocation(latitude,longitude);
                    // The selected class types are emptied and the time settings are returned to
                    // their defaults before any results screen starts, so the new search begins
                    // without earlier refinements.
                    SharedPreferencesUtils.setSelectedFitnessClassTypes(setOf())

                    // Set Default Time Range in share preference
                    setDefaultTimeRangeInSharedPreference()

                    //reset Time Period to default
                    resetTimePeriod()

                    // The source is written even when no search term came back and no results
                    // screen opens.
                    SharedPreferencesUtils.setSearchSource("search_home")
                    // Results open only when a search term is present. sectionName and
                    // locationTerm may be null, and the whole returned bundle is passed on as
                    // well.
                    searchTerm?.let {
                        startActivity(
                            ExploreResultActivity.newInstance(
                                requireContext(),
                                searchTerm = searchTerm,
                                sectionName = sectionName,
                                location = locationTerm,
                                bundle = bundle
                            )
                        )
                    }
                }
            } else {
                // Any result code other than RESULT_OK clears the event name set before the query
                // screen was launched.
                SharedPreferencesUtils.setPendoSearchEventName("")
            }
        }

    /**
     * Runs in viewLifecycleOwner's scope on the IO dispatcher, so the lookup is cancelled if the
     * view is destroyed. Because viewLifecycleOwner is read here, this may only be called while
     * the fragment has a view. The caller does not wait for this, so the results screen can start
     * before the time zone is saved.
     */
    private fun consumeSelectedLocation(latitude: Double,longitude : Double) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO){
            val timezone =  timeZoneApi.getTimeZoneFromApi(LatLng(latitude,longitude))
            // A time zone id is saved only when the api returns a zone with a non-null id;
            // otherwise the previously saved value is left unchanged.
            timezone?.id?.let { SharedPreferencesUtils.saveTimeZoneIdForSelectedLocation(it) }

        }


    }
}
