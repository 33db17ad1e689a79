/*
 * Turns user taps and search intents into navigation events for an observing screen. Fragment
 * requests carry a fragment class name plus an optional tab index, secondary-tab flag and
 * SearchFilters, while activity requests carry an ActivityNavigationRequest value. Before posting,
 * several handlers clear search filters, write filter settings into shared preferences, or store
 * search text and offer context in public fields that observers read once the event fires. Each
 * post uses LiveData.setValue, so calls must come from the main thread.
 */
package com.galrelor.connect.navigation

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.RecommenderType
import java.util.Date

class NavigationViewModel: ViewModel() {
    private val _fragmentNavigationRequest = MutableLiveData<FragmentNavigationRequest>()
    val fragmentNavigationRequest: LiveData<FragmentNavigationRequest> = _fragmentNavigationRequest

    private val _activityNavigationRequest = MutableLiveData<ActivityNavigationRequest>()
    val activityNavigationRequest: LiveData<ActivityNavigationRequest> = _activityNavigationRequest

    private val _updateDistanceFilters = MutableLiveData<Boolean>()
    val updateDistanceFilters: LiveData<Boolean> = _updateDistanceFilters

    private val _checkForSignedInUser = MutableLiveData<Boolean>()
    val checkForSignedInUser: LiveData<Boolean> = _checkForSignedInUser

    /**
     * Set by onSearchTriggered just before the SEARCH_RESULT request, so an observer reacting to
     * that request can read it; null when the intent or its extra is absent.
     */
    var searchTerm: String? = null

    var globalLocationText: String? = null

    var homeIntroOfferContext: String? = null

    /**
     * Wraps the arguments in a new FragmentNavigationRequest and posts it; every call emits, even
     * when the arguments equal the previous request.
     */
    fun createFragmentNavigationRequest(
        fragmentTag: String,
        selectedTabIndex: Int? = null,
        showSecondaryTab: Boolean? = null,
        searchFilters: SearchFilters? = null
    ) {
        _fragmentNavigationRequest.value =
            FragmentNavigationRequest(fragmentTag, selectedTabIndex, showSecondaryTab, searchFilters)
    }

    private fun createActivityNavigationRequest(request: ActivityNavigationRequest) {
        _activityNavigationRequest.value = request
    }

    fun onFavoritesButtonClicked() {
        createFragmentNavigationRequest(
            "com.galrelor.connect.fragments.FavoritesFragment",
            0
        )
    }

    fun onMyScheduleButtonClicked() {
        createFragmentNavigationRequest(
            "com.galrelor.connect.profile.ScheduleProfileContainerFragment",
            0
        )
    }

    fun onSearchTriggered(searchIntent: Intent?, globalLocationText: String?) {
        // Both fields are assigned before the request is posted, so the observer sees this
        // search's term and location text, not the previous one's.
        searchTerm = searchIntent?.getStringExtra("KEY_BUNDLE_SEARCHTERM")
        this.globalLocationText = globalLocationText
        createActivityNavigationRequest(ActivityNavigationRequest.SEARCH_RESULT)
    }

    fun onFitnessButtonClicked() {
        createActivityNavigationRequest(ActivityNavigationRequest.FITNESS_SEARCH_RESULT)
    }

    fun onWellnessButtonClicked() {
        createActivityNavigationRequest(ActivityNavigationRequest.WELLNESS_SEARCH_RESULT)
    }

    fun onBeautyButtonClicked() {
        createActivityNavigationRequest(ActivityNavigationRequest.BEAUTY_SEARCH_RESULT)
    }

    fun onIntroOfferButtonClicked(homeIntroOfferContext: String? = null) {
        // Calling without an argument stores null, clearing any context left by an earlier tap.
        this.homeIntroOfferContext = homeIntroOfferContext
        createActivityNavigationRequest(ActivityNavigationRequest.DEALS_SEARCH_RESULT)
    }

    fun onSearchCategoryClicked(
        classCategories: Set<String?>? = null,
        startTime: Date? = null,
        endTime: Date? = null,
        isFlexOnly: Boolean = false,
        recommenderType: RecommenderType? = null
    ) {
        // Filters are cleared first so the settings written below start from a blank state.
        SearchUtil.clearAllFilters()
        SharedPreferencesUtils.setLastSelectedDistanceValue(51.0f)
        val exploreFilterValues = ExploreFragmentV2.ExploreFilterValues(false, false, isFlexOnly).apply {
            // Null entries are dropped; a null category set leaves classTypes null rather than
            // empty.
            classTypes = classCategories?.filterNotNull()?.toSet()
        }
        setExploreFilterValues(exploreFilterValues)

        val searchFilters = SearchFilters(startTime, endTime, exploreFilterValues, recommenderType)

        // Selects tab 0 only when a start time was given; otherwise null is passed as the tab
        // index.
        createFragmentNavigationRequest(
            "com.galrelor.connect.fragments.ExploreFragment",
            if (startTime != null) 0 else null,
            null,
            searchFilters
        )

    }

    /**
     * Resets distance to 25, the default time range and the time period, then applies overrides:
     * flex-only or virtual-only set to true raises distance to 51, e.g. flexOnly false with
     * virtualOnly true ends at 51. Null flags leave their stored setting untouched, and a null
     * filterValues applies only the resets.
     */
    private fun setExploreFilterValues(filterValues: ExploreFragmentV2.ExploreFilterValues?) {
        SharedPreferencesUtils.setLastSelectedDistanceValue(25.0f)
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
        if (filterValues != null) {
            filterValues.flexOnly?.let {
                val isFlexOnly = it
                SharedPreferencesUtils.setFlexOnlyFilterEnabled(isFlexOnly)
                if (isFlexOnly) SharedPreferencesUtils.setLastSelectedDistanceValue(51.0f)
            }
            filterValues.dynamicPricingOnly?.let { SharedPreferencesUtils.setDynamicPricingFilterEnabled(it) }
            filterValues.virtualOnly?.let {
                val isVirtualOnly = it
                //Override distance filters dynamically when we search for Virtual Classes
                if (isVirtualOnly) SharedPreferencesUtils.setLastSelectedDistanceValue(51.0f)
                SharedPreferencesUtils.setVirtualOnlyFilterEnabled(isVirtualOnly)
            }

            //Always clear the favorites-only filter
            SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(false)
            // classTypes is passed even when null, unlike the flag fields above, which are skipped
            // when null.
            SharedPreferencesUtils.setSelectedFitnessClassTypes(filterValues.classTypes)
        }
    }

    fun onDynamicPricingButtonClicked(recommenderType: RecommenderType? = null) {
        // Unlike onSearchCategoryClicked, no preference writes follow; the dynamic-pricing flag
        // travels only inside the SearchFilters handed to the fragment.
        SearchUtil.clearAllFilters()

        val searchFilters = SearchFilters(
            exploreFilterValues = ExploreFragmentV2.ExploreFilterValues(isDynamicPricingOnly = true),
            recommenderType = recommenderType
        )
        createFragmentNavigationRequest(
            "com.galrelor.connect.fragments.ExploreFragment", selectedTabIndex = 0,
            searchFilters = searchFilters
        )
    }

    fun onSearchVirtualClicked() {
        SearchUtil.clearAllFilters()

        createFragmentNavigationRequest(
            "com.galrelor.connect.fragments.ExploreFragment", selectedTabIndex = 0,
            searchFilters = SearchFilters(exploreFilterValues = ExploreFragmentV2.ExploreFilterValues(isVirtualOnly = true))
        )
    }

    fun onDealsNearYouClicked() {
        createFragmentNavigationRequest("com.galrelor.connect.deals.DealsFragment")
    }

    fun onExploreClassesButtonClicked() {
        SearchUtil.clearAllFilters()
        // Set before the navigation request, so observers of the distance-filter event are
        // notified first.
        _updateDistanceFilters.value = true
        createFragmentNavigationRequest("com.galrelor.connect.fragments.ExploreFragment")
    }

    fun checkForSignedInUser() {
        // Posts true on every call; LiveData redelivers the same value, so repeated calls each
        // trigger the check.
        _checkForSignedInUser.value = true
    }
}
