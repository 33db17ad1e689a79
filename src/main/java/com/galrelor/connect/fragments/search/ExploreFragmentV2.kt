/*
 * Holds the search state (term, place, coordinates, time range and section) and builds a
 * ConnectSearchModel from it together with the filters stored in SharedPreferencesUtils. A search
 * can start from the search screen result, an intent the host forwards, a child's tap or a filter
 * sheet closing, and every one of these goes through collapseAllRunSearch. That method remembers
 * the model and gives each existing vertical child its own model with verticalName set. Children
 * are found by the pager's fragment tags and wired with callbacks as they attach, and pages
 * created later start from the remembered model. Filter sheets write preferences, then refresh the
 * Fitness chips and search again.
 */
package com.galrelor.connect.fragments.search

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.custom.AbstractSearchActivity
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.convertToString
import com.galrelor.connect.common.utilities.getDefaultSearchDate
import com.galrelor.connect.common.utilities.getRangeTimeForSelectedDate
import com.galrelor.connect.common.utilities.isLocationAvailable
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.common.utilities.setSafeOnClickListener
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentExploreV2Binding
import com.galrelor.connect.explore.bottomsheet.DistanceFilterBottomSheetDialogFragment
import com.galrelor.connect.explore.bottomsheet.SortingOptionBottomSheetDialogFragment
import com.galrelor.connect.explore.bottomsheet.TimeFilterBottomSheetFragment
import com.galrelor.connect.explore.filters.CategoryFilterBottomsheetFragment
import com.galrelor.connect.explore.search.SearchQueryActivity
import com.galrelor.connect.fragments.custom.LocationAwareMainFragment
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.views.dialog.FitnessFilterDialog
import com.galrelor.views.dialog.FilterType
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The Explore tab: a search bar over three vertical tabs (Fitness, Wellness, Beauty), each a
 * child that runs the search this fragment builds from the search screen's result, the arguments
 * and the stored filters.
 */
class ExploreFragmentV2 : LocationAwareMainFragment() {

    /** What the host asks of each child shown in a tab or inside one. */
    interface ChildFragmentContract {
        fun setLoading(loading: Boolean)
        fun runNewSearch(model: ConnectSearchModel)
        fun getLastSearchModel(): ConnectSearchModel?
        fun returnScrollToTop()
        fun showResults()
    }

    /** A child with a second page (businesses next to classes). */
    interface TwoTabFragmentContract {
        fun showSecondaryTab(showSecondTab: Boolean)
    }

    abstract class ExploreChildFragment : MBFragment(), ChildFragmentContract {
        /** True when a new search needs the location and none is known or saved. */
        fun shouldInvokeShareLocation(context: Context?): Boolean = !context.isLocationAvailable()

        companion object {
            const val KEY_VERTICAL_ID = "KEY_VERTICAL_ID"
            const val KEY_BUNDLE_SEARCH_MODEL = "KEY_BUNDLE_SEARCH_MODEL"
        }
    }

    /** Filters a caller sets before a search runs; a null flag leaves the stored one alone. */
    class ExploreFilterValues(
        isVirtualOnly: Boolean? = null,
        isDynamicPricingOnly: Boolean? = null,
        isFlexOnly: Boolean? = null,
    ) {
        val virtualOnly: Boolean? = isVirtualOnly
        val dynamicPricingOnly: Boolean? = isDynamicPricingOnly
        val flexOnly: Boolean? = isFlexOnly
        var classTypes: Set<String>? = null
    }

    private var _binding: FragmentExploreV2Binding? = null
    /**
     * Throws between onDestroyView and the next onCreateView. Code that can run in that window,
     * such as the public setters, uses _binding instead.
     */
    private val binding get() = _binding!!

    /** The last search screen result (or launch intent) this fragment searched with. */
    var intent: Intent? = null
    /**
     * Set from the search extras; a non-empty value shows the spell correct line.
     */
    var noResultsTermForSpellCorrect: String? = null
    /**
     * Passed to the all-filters dialog. A Fitness child changes it, and a true
     * KEY_BUNDLE_SHOW_CLASSES argument sets it to Class.
     */
    var visibleFilterType: FilterType = FilterType.NestedBusinessClass
    var lastSelectedTab: Int = 0
    /**
     * When null, building a model falls back to the default search date's range.
     */
    var selectedTimeRange: Pair<Calendar, Calendar>? = null

    private var searchQuery: String = ""
    /**
     * Takes precedence over the stored last location query when a model is built, and coordinates
     * take precedence over both.
     */
    private var locationQuery: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var sectionName: String? = null
    private var recommenderType: String? = null
    /**
     * The last model built by collapseAllRunSearch. Pages created later search with it, and the
     * filter refresh reads its class types.
     */
    private var lastSearchModel: ConnectSearchModel? = null

    private val searchQueryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result without data does nothing.
                result.data?.let { onActivityReentry(it) }
            } else {
                // Clears the search event name that openSearchQuery stored, because no search ran.
                SharedPreferencesUtils.setPendoSearchEventName("")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved tab takes precedence over the vertical named in the arguments, so recreation
        // keeps the user's choice.
        lastSelectedTab = savedInstanceState?.getInt(KEY_SELECTED_TAB) ?: getVerticalTab(arguments)
        // Children restored by the fragment manager come back without their callbacks.
        childFragmentManager.addFragmentOnAttachListener { _, child -> wireChild(child) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExploreV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a limit of 3, all three pages stay created, so collapseAllRunSearch can find each
        // child by its tag.
        binding.exploreContentViewpager.offscreenPageLimit = TAB_TITLES.size
        binding.exploreContentViewpager.adapter = ExplorePagerAdapter(childFragmentManager)
        binding.exploreTabs.setupWithViewPager(binding.exploreContentViewpager)
        binding.exploreTabs.viewTreeObserver.addOnPreDrawListener(
            AfterMeasuredPreDrawListener(binding.exploreTabs, this)
        )
        binding.exploreContentViewpager.addOnPageChangeListener(
            object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    lastSelectedTab = position
                }
            }
        )
        binding.exploreSearchTerm.setSafeOnClickListener { openSearchQuery() }
        // Only a stand-alone result screen has somewhere to go back to.
        binding.searchBackArrow.setVisible(activity !is MainActivity)
        binding.searchBackArrow.setOnClickListener { activity?.finish() }
        showSearchText()
        showSpellCorrectView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_TAB, lastSelectedTab)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onConnected() {}

    override fun applyTopOffset(topOffset: Int, root: View) {
        // Uses binding directly, so it must be called while the view exists, as MainFragment does
        // from onViewCreated and its insets listener.
        binding.toolbar.setPadding(0, topOffset, 0, 0)
    }

    override fun onLocationPermissionAction(accepted: Boolean) {
        super.onLocationPermissionAction(accepted)
        // A granted permission runs the search again with location access.
        if (accepted) collapseAllRunSearch()
    }

    /**
     * Only the visible page is resumed; the other pages are created but not resumed.
     */
    private inner class ExplorePagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = TAB_TITLES.size

        override fun getItem(position: Int): Fragment {
            // A page made after the search ran searches it for its own vertical (newInstance keeps the model as JSON).
            val model = lastSearchModel?.apply { verticalName = TAB_VERTICALS[position] }
            return if (position == FITNESS_TAB) {
                ExploreFitnessFragment.newInstance(model)
            } else {
                ExploreBeautyWellnessFragment.newInstance(position, model)
            }
        }

        override fun getPageTitle(position: Int): CharSequence = getString(TAB_TITLES[position])
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the item id
     * defaults to the position. This therefore returns the page at that position, or null if it
     * has not been created yet.
     */
    private fun getChild(position: Int): Fragment? =
        childFragmentManager.findFragmentByTag("android:switcher:${R.id.explore_content_viewpager}:$position")

    private fun getFitnessFragment() = getChild(FITNESS_TAB) as? ExploreFitnessFragment

    private fun wireChild(child: Fragment) {
        // The Fitness child gets filter and date callbacks, and the Wellness and Beauty pages,
        // which share one class, get the category tile callbacks. Any other child is left
        // untouched.
        when (child) {
            is ExploreFitnessFragment -> child.apply {
                onNewSearchClickListener = { openSearchQuery() }
                onExpandSearchClickListener = { expandSearchToolbar(true) }
                onClearSearchClickListener = { resetNewSearchField() }
                // Clears every stored filter, redraws the chips, then searches with no filters.
                onClearFilterClickListener = {
                    SearchUtil.clearAllFilters()
                    resetExtendedFilters(lastSearchModel)
                    collapseAllRunSearch()
                }
                onShareLocationCLickListener = { requestLocationPermission() }
                onFilterTypeChangeListener = { visibleFilterType = it }
                onTimeRangeChangedListener = { selectedTimeRange = it }
                // Picking a day replaces any custom time range with that day's range before
                // searching.
                onDateSelectedListener = { day ->
                    selectedTimeRange = getRangeTimeForSelectedDate(day)
                    collapseAllRunSearch()
                }
                onDistanceFilterClickListener = { showDistanceFilter() }
                onSortOptionClickListener = { showSortOptions() }
                onTimeFilterClickListener = { showTimeFilter(getLastSelectedDate()) }
                onCategoryFilterClickListener = { showCategoryFilter() }
                onAllFilterClickListener = { showAllFilters() }
            }
            is ExploreBeautyWellnessFragment -> child.apply {
                // The tapped category becomes the search term, then every tab searches with it.
                onTilePressedClickListener = { category ->
                    searchQuery = category
                    showSearchText()
                    collapseAllRunSearch()
                }
                onBackToCategoriesPressed = { resetNewSearchField() }
                onNewSearchClickListener = { openSearchQuery() }
                onExpandSearchClickListener = { expandSearchToolbar(true) }
                onClearSearchClickListener = { resetNewSearchField() }
                onShareLocationCLickListener = { requestLocationPermission() }
            }
        }
    }

    private fun openSearchQuery() {
        // Stores a search event name, which the launcher result clears again when the screen
        // returns without RESULT_OK.
        SharedPreferencesUtils.setPendoSearchEventName("(Search) | Search")
        val searchIntent = SearchQueryActivity.newInstance(requireContext())
        // Prefills the search screen with the current term and the last place searched.
        searchIntent.putExtra("KEY_BUNDLE_SEARCHTERM", searchQuery)
        searchIntent.putExtra("KEY_BUNDLE_LOCATION_SEARCHTERM", SharedPreferencesUtils.getLastLocationQuery())
        searchQueryLauncher.launch(searchIntent)
    }

    private fun requestLocationPermission() {
        val activity = activity ?: return
        // Unlike the first-ask request in LocationAwareMainFragment, this asks every time a
        // child's share location action fires. The answer comes back through
        // onRequestPermissionsResult and onLocationPermissionAction.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            GeoLocationUtils.REQUEST_LOCATION_PERMISSIONS_CODE
        )
    }

    private fun showDistanceFilter() {
        DistanceFilterBottomSheetDialogFragment.getInstance().apply {
            onDistanceFilterClosed = { isChanged ->
                if (isChanged) {
                    // Closing the sheet without a change neither refreshes the chip nor searches.
                    updateDistanceFilters()
                    collapseAllRunSearch()
                }
            }
        }.show(childFragmentManager, DistanceFilterBottomSheetDialogFragment::class.java.name)
    }

    private fun showSortOptions() {
        SortingOptionBottomSheetDialogFragment.getInstance().apply {
            onSortOptionClosed = { isChanged -> if (isChanged) collapseAllRunSearch() }
        }.show(childFragmentManager, SortingOptionBottomSheetDialogFragment::class.java.name)
    }

    private fun showTimeFilter(lastSelectedDay: Calendar?) {
        TimeFilterBottomSheetFragment.getInstance(lastSelectedDay).apply {
            // A null range keeps the previous range, while the chip title still updates and the
            // search still runs.
            onTimeRangeChangedListener = { title: String, range: Pair<Calendar, Calendar>?, isSelected: Boolean, _: Triple<String, String, String?>? ->
                selectedTimeRange = range ?: selectedTimeRange
                getFitnessFragment()?.updateTimeFilterSelection(title, isSelected)
                collapseAllRunSearch()
            }
        }.show(childFragmentManager, TimeFilterBottomSheetFragment::class.java.name)
    }

    private fun showCategoryFilter() {
        CategoryFilterBottomsheetFragment.getInstance().apply {
            // Only the class types are stored here; the other filter flags keep their stored
            // values.
            onCategorySelected = { values ->
                SharedPreferencesUtils.setSelectedFitnessClassTypes(values.selectedClassTypes)
                resetExtendedFilters(lastSearchModel)
                collapseAllRunSearch()
            }
        }.show(childFragmentManager, CategoryFilterBottomsheetFragment::class.java.name)
    }

    private fun showAllFilters() {
        // Seeds the dialog from the stored preferences, showing no stored class types as an empty
        // set.
        val current = FitnessFilterDialog.SelectedFilterValues(
            dynamicPricingOnly = SharedPreferencesUtils.getDynamicPricingFilterEnabled(),
            favoritesOnly = SharedPreferencesUtils.getFavoritesOnlyFilterEnabled(),
            virtualOnly = SharedPreferencesUtils.getVirtualOnlyFilterEnabled(),
            flexOnly = SharedPreferencesUtils.getFlexOnlyFilterEnabled(),
            selectedClassTypes = SharedPreferencesUtils.getSelectedFitnessClassTypes() ?: emptySet(),
        )
        FitnessFilterDialog.newInstance(current, filterType = visibleFilterType).apply {
            onFiltersChangedCallback = TaskCallback { values ->
                SharedPreferencesUtils.setDynamicPricingFilterEnabled(values.dynamicPricingOnly)
                SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(values.favoritesOnly)
                SharedPreferencesUtils.setVirtualOnlyFilterEnabled(values.virtualOnly)
                SharedPreferencesUtils.setFlexOnlyFilterEnabled(values.flexOnly)
                SharedPreferencesUtils.setSelectedFitnessClassTypes(values.selectedClassTypes)
                resetExtendedFilters(lastSearchModel)
                collapseAllRunSearch()
            }
        }.show(childFragmentManager, FitnessFilterDialog::class.java.name)
    }

    /** Selects a vertical tab; showSecondaryTab, when given, picks the page inside it. */
    fun setSelectedTab(selectedTabIndex: Int, showSecondaryTab: Boolean?) {
        // Clamped, so 7 becomes 2 (Beauty) and -1 becomes 0.
        lastSelectedTab = selectedTabIndex.coerceIn(0, TAB_TITLES.size - 1)
        // Without a view, only lastSelectedTab changes.
        if (_binding != null) {
            binding.exploreContentViewpager.currentItem = lastSelectedTab
        }
        // Does nothing when that tab's child has not been created yet or has no second page.
        showSecondaryTab?.let { (getChild(lastSelectedTab) as? TwoTabFragmentContract)?.showSecondaryTab(it) }
    }

    /** A search screen result, or a launch intent forwarded by the host activity. */
    fun onActivityReentry(data: Intent) {
        intent = data
        runSearchFromIntentData(data)
    }

    fun runSearchFromIntentData(intent: Intent?) {
        // An intent without extras changes nothing and runs no search.
        val extras = intent?.extras ?: return
        readSearchExtras(extras)
        // Read even when the key is absent, so a search without it clears the previous spell
        // correct line.
        noResultsTermForSpellCorrect = extras.getString("KEY_BUNDLE_NO_RESULTS_UI_TEXT_FOR_SPELL_CORRECT")
        // The tab moves only when the extras name a vertical; otherwise the user's tab stays.
        if (extras.containsKey("KEY_BUNDLE_VERTICAL_NAME") || extras.containsKey("KEY_VERTICAL_ID")) {
            setSelectedTab(getVerticalTab(extras), null)
        }
        showSearchText()
        showSpellCorrectView()
        collapseAllRunSearch()
    }

    /** Takes the search term, place and dates the caller put in the arguments, without searching. */
    fun applyDefaultSearchFromArguments() {
        val args = arguments ?: return
        readSearchExtras(args)
        val start = args.getString("KEY_BUNDLE_CLASS_START_TIME")?.let { parseIsoDate(it) }
        val end = args.getString("KEY_BUNDLE_CLASS_END_TIME")?.let { parseIsoDate(it) }
        if (start != null) {
            // A start with no end ends on the same day at 23:59 and keeps the start's seconds, so
            // a start at 09:00:30 gives an end of 23:59:30.
            selectedTimeRange = Pair(start, end ?: (start.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
            })
        }
        if (args.containsKey("KEY_BUNDLE_VERTICAL_NAME") || args.containsKey("KEY_VERTICAL_ID")) {
            setSelectedTab(getVerticalTab(args), null)
        }
        // Only true switches to class filters; false or a missing key leaves the current type.
        if (args.getBoolean("KEY_BUNDLE_SHOW_CLASSES", false)) {
            visibleFilterType = FilterType.Class
        }
        showSearchText()
    }

    private fun readSearchExtras(extras: Bundle) {
        // The two term keys are read in order, so an explore parameter query overrides a plain
        // search term when both are present.
        extras.getString("KEY_BUNDLE_SEARCHTERM")?.let { searchQuery = it }
        extras.getString("KEY_BUNDLE_EXPLORE_PARAMETER_QUERY")?.let { searchQuery = it }
        extras.getString("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let {
            locationQuery = it
            // Also stored, so later models and the search screen prefill reuse the place.
            SharedPreferencesUtils.setLastLocationQuery(it)
        }
        extras.getString("KEY_BUNDLE_SECTION_NAME")?.let { sectionName = it }
        if (extras.containsKey("KEY_BUNDLE_DISTANCE_VALUE")) {
            SharedPreferencesUtils.setLastSelectedDistanceValue(extras.getFloat("KEY_BUNDLE_DISTANCE_VALUE"))
        }
        // Coordinates count only when both keys are present. The lookup runs in the fragment's
        // lifecycle scope, and a failure is only logged, leaving the coordinates set.
        if (extras.containsKey("KEY_BUNDLE_LATITUDE") && extras.containsKey("KEY_BUNDLE_LONGITUDE")) {
            val lat = extras.getDouble("KEY_BUNDLE_LATITUDE")
            val lng = extras.getDouble("KEY_BUNDLE_LONGITUDE")
            latitude = lat
            longitude = lng
            lifecycleScope.launch {
                try {
                    updateTimeZoneAndResetDateTimeFilter(lat, lng)
                } catch (e: Exception) {
                    MBLog.e(TAG, "Time zone lookup failed: ${e.message}")
                }
            }
        } else if (extras.containsKey("KEY_BUNDLE_LOCATION_SEARCHTERM")) {
            // A place without coordinates clears any old coordinates, so the next model searches
            // by address.
            latitude = null
            longitude = null
        }
    }

    /**
     * Returns null for input that cannot be parsed, so a bad start leaves the range unset and a
     * bad end falls back to 23:59.
     */
    private fun parseIsoDate(value: String): Calendar? = try {
        Calendar.getInstance().apply { time = DateFormatUtils.ISO_DATETIME_FORMAT.parse(value) }
    } catch (e: Exception) {
        MBLog.e(TAG, "Bad date argument $value")
        null
    }

    private fun getVerticalTab(extras: Bundle?): Int {
        extras ?: return FITNESS_TAB
        // The vertical name takes precedence. Otherwise KEY_VERTICAL_ID is clamped, so 5 gives
        // Beauty (2), and with neither key the result is Fitness.
        return when (extras.getString("KEY_BUNDLE_VERTICAL_NAME")) {
            ExploreFitnessFragment.WELLNESS_VERTICAL -> WELLNESS_TAB
            ExploreFitnessFragment.BEAUTY_VERTICAL -> BEAUTY_TAB
            ExploreFitnessFragment.FITNESS_VERTICAL -> FITNESS_TAB
            else -> extras.getInt("KEY_VERTICAL_ID", FITNESS_TAB).coerceIn(0, TAB_TITLES.size - 1)
        }
    }

    /** Builds the search from the current term, place and stored filters and runs it in every tab, each for its own vertical. */
    fun collapseAllRunSearch() {
        // Collapses the app bar before every search.
        expandSearchToolbar(false)
        val model = buildSearchModel()
        // Stored before the isAdded check, so a search requested while detached still seeds the
        // pages that getItem builds later.
        lastSearchModel = model
        if (!isAdded) return
        resetExtendedFilters(model)
        // Children that do not exist yet are skipped and pick up lastSearchModel when they are
        // created. Each existing child gets a fresh model for its own vertical, and afterwards
        // only the selected tab scrolls back to the top.
        for (position in TAB_TITLES.indices) {
            (getChild(position) as? ChildFragmentContract)?.let {
                it.setLoading(true)
                it.runNewSearch(buildSearchModel(position))
            }
        }
        (getChild(lastSelectedTab) as? ChildFragmentContract)?.returnScrollToTop()
    }

    private fun buildSearchModel(tab: Int = lastSelectedTab): ConnectSearchModel = ConnectSearchModel().apply {
        query = searchQuery.trim()
        // Preferences store the radius as a float.
        radius = SharedPreferencesUtils.getLastSelectedDistanceValue().toDouble()
        selectedClassTypes = SharedPreferencesUtils.getSelectedFitnessClassTypes()
        dynamicPricingOnly = SharedPreferencesUtils.getDynamicPricingFilterEnabled()
        virtualOnly = SharedPreferencesUtils.getVirtualOnlyFilterEnabled()
        flexOnly = SharedPreferencesUtils.getFlexOnlyFilterEnabled()
        // Without a chosen range, the default search date's range is used.
        timeRange = selectedTimeRange ?: getRangeTimeForSelectedDate(getDefaultSearchDate())
        verticalName = TAB_VERTICALS[tab]
        sectionName = this@ExploreFragmentV2.sectionName
        isNewSearchStarted = true
        val lat = this@ExploreFragmentV2.latitude
        val lng = this@ExploreFragmentV2.longitude
        val place = locationQuery ?: SharedPreferencesUtils.getLastLocationQuery()
        // Coordinates come first, then a typed place, then the device location. An empty place or
        // one containing "current location" in any case, such as "Current Location", picks
        // MY_LOCATION.
        when {
            lat != null && lng != null -> {
                latitude = lat
                longitude = lng
                searchState = AbstractSearchActivity.SearchState.CURRENT_MAP
            }
            !place.isNullOrEmpty() && !place.contains("current location", ignoreCase = true) -> {
                address = place
                searchState = AbstractSearchActivity.SearchState.ADDRESS
            }
            else -> searchState = AbstractSearchActivity.SearchState.MY_LOCATION
        }
        // Without coordinates of its own, the search runs around the location the app shows
        // (the global indicator location), as the search activities do.
        if (latitude == null) SharedPreferencesUtils.getGlobalIndicatorLocation().takeIf { it.time != 0L }?.let {
            // Inside apply, latitude is the model's own, so this is reached only when the branch
            // above set no coordinates and the stored location's time is non-zero.
            latitude = it.latitude
            longitude = it.longitude
        }
    }

    /** Shows the stored category, distance and time filters on the Fitness filter chips. */
    fun resetExtendedFilters(model: ConnectSearchModel?) {
        val fitness = getFitnessFragment() ?: return
        // The given model's class types take precedence over the stored ones. With neither, the
        // chip gets an empty title and is not selected.
        val classTypes = model?.selectedClassTypes ?: SharedPreferencesUtils.getSelectedFitnessClassTypes()
        fitness.updateCategoryFilterSelection(classTypes.convertToString().orEmpty(), !classTypes.isNullOrEmpty())
        updateDistanceFilters()
    }

    fun updateDistanceFilters() {
        val distance = SharedPreferencesUtils.getLastSelectedDistanceValue()
        // Above 50 the 50+ label is shown; otherwise the value is truncated, so 12.8 shows as 12.
        // The chip is marked selected whenever the distance differs from the default of 25.
        val title = if (distance > 50f) {
            getString(R.string.distance_filter_50_plus_mi_selection)
        } else {
            getString(R.string.distance_mile_placeholder, distance.toInt().toString())
        }
        getFitnessFragment()?.updateDistanceFilterSelection(title, distance != DEFAULT_DISTANCE)
    }

    fun expandSearchToolbar(expand: Boolean) {
        // Does nothing without a view.
        _binding?.appBarLayout?.setExpanded(expand, true)
    }

    /** Shows the current search term in the search bar. */
    fun setSearchQueryField() {
        showSearchText()
    }

    fun updateSearchTextViewForCategory(category: String?) {
        if (!category.isNullOrEmpty()) {
            // A null or empty category leaves the term unchanged.
            searchQuery = category
            showSearchText()
        }
    }

    fun setHomeCarouselRecommenderType(recommenderType: String?) {
        this.recommenderType = recommenderType
        // Passed on only when the Fitness page already exists.
        getFitnessFragment()?.setHomeCarouselRecommenderType(recommenderType)
    }

    fun setLocationForSelectedCategory(location: String?) {
        locationQuery = location
        // Clearing the coordinates makes the next model use this place as an address, unless it is
        // empty or contains "current location".
        latitude = null
        longitude = null
    }

    fun resetNewSearchField() {
        // Runs no search; callers decide whether to search.
        searchQuery = ""
        noResultsTermForSpellCorrect = null
        showSearchText()
        showSpellCorrectView()
    }

    fun resetDateFilter() {
        // Null makes the next model use the default search date's range.
        selectedTimeRange = null
        getFitnessFragment()?.resetDateFilter()
    }

    fun resetTimeFilter() {
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
        // Resets the Fitness time chip to its default title, not selected.
        getFitnessFragment()?.updateTimeFilterSelection(getString(R.string.filter_time_section_title), false)
    }

    private fun showSearchText() {
        val searchTerm = _binding?.exploreSearchTerm ?: return
        // An empty term shows the search prompt instead.
        searchTerm.text = searchQuery.ifEmpty { getString(R.string.search_for) }
    }

    /** Offers the term as typed when the search ran on a corrected spelling. */
    private fun showSpellCorrectView() {
        val container = _binding?.noResultsSpellCorrectView ?: return
        container.removeAllViews()
        val term = noResultsTermForSpellCorrect
        container.setVisible(!term.isNullOrEmpty())
        if (term.isNullOrEmpty()) return
        val text = SpannableString("${getString(R.string.search_for)} $term")
        // The span covers only the trailing term. With the term "yogga" it runs from text.length -
        // 5 to the end, after the prompt and the space.
        text.setSpan(SpellCorrectLinkSpan(this), text.length - term.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        container.addView(TextView(requireContext()).apply {
            this.text = text
            movementMethod = LinkMovementMethod.getInstance()
        })
    }

    companion object {
        private const val TAG = "ExploreFragmentV2"
        private const val KEY_SELECTED_TAB = "KEY_SELECTED_TAB"
        /**
         * The distance at which the distance chip shows as not selected.
         */
        private const val DEFAULT_DISTANCE = 25f
        const val FITNESS_TAB = 0
        const val WELLNESS_TAB = 1
        const val BEAUTY_TAB = 2
        /**
         * The order must match TAB_VERTICALS and the FITNESS_TAB, WELLNESS_TAB and BEAUTY_TAB
         * indexes, since positions index both arrays.
         */
        private val TAB_TITLES = intArrayOf(
            R.string.fitness_vertical_title,
            R.string.wellness_vertical_title,
            R.string.beauty_vertical_title,
        )
        private val TAB_VERTICALS = arrayOf(
            ExploreFitnessFragment.FITNESS_VERTICAL,
            ExploreFitnessFragment.WELLNESS_VERTICAL,
            ExploreFitnessFragment.BEAUTY_VERTICAL,
        )

        /** Shared by every instance; see updateTimeZoneAndResetDateTimeFilter. */
        val timeZoneApi by lazy { ServiceLocator.timeZoneApi }
    }
}
