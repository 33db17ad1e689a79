/*
 * Hosts one search-results child fragment inside explore_fitness_content and swaps it between a
 * class list, a business list and a combined business-and-activities list, while drawing the tab,
 * filter-chip and date-strip header above it. Children are always added or replaced under
 * FITNESS_SHOWN_FRAGMENT_TAG, so every later lookup, loading update, scroll reset and search goes
 * through that tag. The host sets the public callback properties, and each child's callbacks are
 * wired to forward into them. The search model, selected day, loading flag and recommender type
 * are kept here so a new child starts with them, and the model survives recreation as JSON.
 */
package com.galrelor.connect.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.setSafeOnClickListener
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.databinding.ExploreFitnessContainerBinding
import com.galrelor.connect.explore.result.BusinessAndActivitiesListContainerFragment
import com.galrelor.connect.fragments.search.ExploreFragmentV2.ChildFragmentContract
import com.galrelor.connect.fragments.search.ExploreFragmentV2.ExploreChildFragment
import com.galrelor.connect.fragments.search.ExploreFragmentV2.TwoTabFragmentContract
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.ActivityType
import com.galrelor.views.dialog.FilterType
import java.util.Calendar
import java.util.Locale

class ExploreFitnessFragment : ExploreChildFragment(), View.OnClickListener, TwoTabFragmentContract {

    private var _binding: ExploreFitnessContainerBinding? = null
    /**
     * Non-null view of _binding; it throws between onDestroyView and the next onCreateView, so
     * anything that reads it must run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Callbacks the host sets; every call site uses ?.invoke, so an unset callback is ignored.
     */
    var onNewSearchClickListener: (() -> Unit)? = null
    var onFilterTypeChangeListener: ((FilterType) -> Unit)? = null
    var onClearSearchClickListener: (() -> Unit)? = null
    var onExpandSearchClickListener: (() -> Unit)? = null
    var onClearFilterClickListener: (() -> Unit)? = null
    var onShareLocationCLickListener: (() -> Unit)? = null
    var onSearchResultsReceived: (() -> Unit)? = null
    var onTimeRangeChangedListener: ((Pair<Calendar, Calendar>) -> Unit)? = null
    var onNoLocationChangeListener: ((Boolean) -> Unit)? = null
    var onCategoryFilterClickListener: (() -> Unit)? = null
    var onSortOptionClickListener: (() -> Unit)? = null
    var onTimeFilterClickListener: (() -> Unit)? = null
    var onDistanceFilterClickListener: (() -> Unit)? = null
    var onAllFilterClickListener: (() -> Unit)? = null
    var onDateSelectedListener: ((Calendar) -> Unit)? = null
    var onDateSwipeListener: (() -> Unit)? = null
    /**
     * Latest search model: restored in onCreate, replaced by runNewSearch, passed to every new
     * child and written back to arguments or saved state as JSON.
     */
    private var lastSearchModel: ConnectSearchModel? = null
    /**
     * Day shown by the date strip, set by a tap on the strip, by the class child's time range or
     * by updateDateFilterByDate; it is handed to each new FitnessSearchFragment.
     */
    private var lastSelectedDay: Calendar? = null

    /**
     * Remembered so a child created later starts with the same loading state (see setLoading and
     * getNewFitnessFragment).
     */
    private var childLoading: Boolean = false
    /**
     * Decides between the CLASS and NESTED_BUSINESS_AND_CLASS pages in getSearchResultPage;
     * children update it through onFilterTypeFragmentChangeListener.
     */
    private var selectedFilterType: FilterType = FilterType.NestedBusinessClass
    /**
     * Lets the first runNewSearch skip tab selection and only forward the model.
     */
    private var isFirstTimeLoad: Boolean = true

    /**
     * Kept so a FitnessSearchFragment built later still receives the value set by
     * setHomeCarouselRecommenderType.
     */
    private var recommenderType: String? = null

    fun resetFiltersContainerViewScrollPosition(){
        // Moves the chip row back to its start position.
        binding.horizontalFilterContainer.scrollTo(0,0)
    }

    /**
     * Built once per fragment instance, not per view, so chip state set through updateItemState
     * survives view recreation; each chip type only routes the tap to its matching host callback.
     */
    private val filtersAdapter: NewFiltersAdapter by lazy {
        NewFiltersAdapter { type ->
            when (type) {
                NewFilterType.FILTER_TIME -> onTimeFilterClickListener?.invoke()
                NewFilterType.FILTER_DISTANCE -> onDistanceFilterClickListener?.invoke()
                NewFilterType.FILTER_SORT_BY -> onSortOptionClickListener?.invoke()
                NewFilterType.FILTER_CATEGORY -> onCategoryFilterClickListener?.invoke()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding is kept in a nullable field and cleared in onDestroyView.
        _binding = ExploreFitnessContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments because it carries the model from the latest
        // runNewSearch; arguments hold the default given to newInstance. A missing key leaves the
        // model null.
        lastSearchModel = (savedInstanceState ?: arguments)?.getString(KEY_BUNDLE_SEARCH_MODEL)
            ?.let { SafeGson.fromJson(it, ConnectSearchModel::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        lastSearchModel?.let {
            outState.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(it))
        }
        // Records whether the business list was on screen when the state was saved.
        outState.putBoolean(KEY_BUNDLE_SHOW_BUSINESSES, getCurrentlyShownFragment() is LocationResultsFragment)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read before any transaction: non-null means the child manager already restored a child,
        // and then no new child is added below.
        val shownFragment = getCurrentlyShownFragment()
        handleNewSearchFilterExperienceView()
        // With a child present, the business flag comes from its type; with none, from the
        // KEY_BUNDLE_SHOW_BUSINESSES argument, defaulting to false.
        val business = shownFragment?.let { it is LocationResultsFragment }
            ?: (arguments?.getBoolean(KEY_BUNDLE_SHOW_BUSINESSES, false) == true)
        // Only on a first build is the class filter preselected, which makes
        // getSearchResultPage(false) give CLASS instead of the nested page.
        if (shownFragment == null && arguments?.getBoolean("KEY_BUNDLE_SHOW_CLASSES", false) == true) {
            selectedFilterType = FilterType.Class
        }
        showHeaderSectionForNestedSearchResults(binding, business)
        binding.apply {
            classesButton.isActivated = !business
            businessesButton.isActivated = business
            businessesButton.setOnClickListener(this@ExploreFitnessFragment)
            classesButton.setOnClickListener(this@ExploreFitnessFragment)
            exploreBusinesses.setOnClickListener(this@ExploreFitnessFragment)
            exploreClasses.setOnClickListener(this@ExploreFitnessFragment)
            // Styles the two explore tabs from selectedFilterType, so only one of them ever looks
            // selected.
            updateTabSelection(exploreClasses, (selectedFilterType == FilterType.Class))
            updateTabSelection(exploreBusinesses, (selectedFilterType != FilterType.Class))
        }
        // Prevents adding a second child over one restored by the child fragment manager.
        if (shownFragment != null) return
        childFragmentManager.beginTransaction()
            .add(
                R.id.explore_fitness_content,
                when (getSearchResultPage(business)) {
                    SearchResultPage.CLASS -> getNewFitnessFragment()
                    SearchResultPage.BUSINESS -> getNewBusinessFragment()
                    SearchResultPage.NESTED_BUSINESS_AND_CLASS -> getNewNestedBusinessAndActivitiesFragment()
                },
                FITNESS_SHOWN_FRAGMENT_TAG
            )
            .commit()
    }

    private fun getNewNestedBusinessAndActivitiesFragment(): BusinessAndActivitiesListContainerFragment {
        return BusinessAndActivitiesListContainerFragment.newInstance(lastSearchModel).apply {
            // When the combined list switches type, the class/business filter chip and the date
            // strip are shown, the business chip hidden and the time chip made visible before the
            // host is told.
            onFilterTypeFragmentChangeListener = { type ->
                selectedFilterType = type
                binding.classBusinessFilter.root.setVisible(true)
                binding.businessFilter.root.setVisible(false)
                binding.dateSelectionView.setVisible(true)
                filtersAdapter.updateTimeFilterVisibility(NewFilterType.FILTER_TIME, true)
                onFilterTypeChangeListener?.invoke(type)
            }
            onBusinessSearchResultsReceived = {
                onSearchResultsReceived?.invoke()
            }
            // All three child kinds route the new-search button through handleNewSearchClick, so
            // the share-location check and the event logging apply to each.
            onNewSearchButtonClicked = {
                handleNewSearchClick()
            }
            onNoLocationStateChangeListener = {
                onNoLocationChangeListener?.invoke(it)
            }
        }
    }

    private fun handleNewSearchFilterExperienceView(){
        // Swaps the plain explore buttons for the chip row and date strip.
        binding.exploreButtonContainer.setVisible(false)
        binding.enhancedFilterContainer.setVisible(true)
        // The adapter outlives the view, so a new view keeps its chips instead of adding them again.
        if (filtersAdapter.itemCount == 0) filtersAdapter.submitList(getFilterList())
        binding.rcvFilterCategories.adapter = filtersAdapter

        // Both filter chips open the same all-filters callback; which one is visible depends on
        // showHeaderSectionForNestedSearchResults.
        binding.classBusinessFilter.root.setSafeOnClickListener {
            onAllFilterClickListener?.invoke()
        }

        binding.businessFilter.root.setSafeOnClickListener {
            onAllFilterClickListener?.invoke()
        }

        binding.dateSelectionView.apply {
            setVisible(true)
            setupView()
            // The picked day is converted to a Calendar and stored before the host hears about it,
            // so getLastSelectedDate already returns it inside the callback.
            setOnDaySelectedCallback {
                val selectedDay = TimeUtils.toCalendar(it)
                lastSelectedDay = selectedDay
                onDateSelectedListener?.invoke(selectedDay)
            }
            setOnDateSwipeCallback {
                onDateSwipeListener?.invoke()
            }
        }
    }

    fun resetDateFilter() {
        // Deferred until started so binding exists; the stored day is cleared and the strip
        // rebuilt with its default start.
        lifecycleScope.launchWhenStarted {
            lastSelectedDay = null
            binding.dateSelectionView.setupView()
        }
    }

    fun updateDateFilterByDate(startDate: Calendar) {
        // Same deferral; the strip is rebuilt starting at startDate, which then becomes the
        // remembered day.
        lifecycleScope.launchWhenStarted {
            binding.dateSelectionView.setupView(startDate)
            lastSelectedDay = startDate
        }
    }

    override fun onResume() {
        super.onResume()
        // Finds whichever of the three child kinds sits in the container; if none has been added
        // yet, nothing is called.
        childFragmentManager.findFragmentByTag(FITNESS_SHOWN_FRAGMENT_TAG)?.onResume()
    }

    /**
     * If attached, swaps the child now; otherwise the choice is stored in arguments, and
     * onActivityCreated reads it when no child has been restored.
     */
    override fun showSecondaryTab(showSecondTab: Boolean) {
        if (isAdded) {
            showFragment(getSearchResultPage(showSecondTab))
        } else {
            arguments = (arguments ?: Bundle()).apply {
                putBoolean(KEY_BUNDLE_SHOW_BUSINESSES, showSecondTab)
            }
        }
    }

    /**
     * Business always wins; otherwise the filter type picks the page. Example: showBusiness false
     * with selectedFilterType Class gives CLASS, and with the default NestedBusinessClass gives
     * NESTED_BUSINESS_AND_CLASS.
     */
    private fun getSearchResultPage(showBusiness: Boolean): SearchResultPage {
        return when {
            showBusiness -> {
                SearchResultPage.BUSINESS
            }
            selectedFilterType == FilterType.Class -> {
                SearchResultPage.CLASS
            }
            else -> {
                SearchResultPage.NESTED_BUSINESS_AND_CLASS
            }
        }
    }

    fun setDefaultSearchModel(defaultSearch: ConnectSearchModel?) {
        // Serialises the model into arguments, creating the bundle if needed, so onCreate can read
        // it back. The fragment may not yet be attached when this is called.
        arguments = (arguments ?: Bundle()).apply {
            putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(defaultSearch))
        }
    }

    private fun getNewFitnessFragment(): FitnessSearchFragment {
        // The homepage flag defaults to false when the argument is absent.
        return FitnessSearchFragment.newInstance(
            lastSearchModel,
            lastSelectedDay,
            arguments?.getBoolean("KEY_BUNDLE_IS_FROM_NEW_SEARCH_HOMEPAGE") ?: false,
            recommenderType
        ).apply {
            // A self-run search with a time range tells the host about the range and moves the
            // remembered day to its start.
            onSearchSelfTriggered = { model ->
                model?.timeRange?.let {
                    onTimeRangeChangedListener?.invoke(it)
                    lastSelectedDay = it.first
                }
            }
            onExpandSearchButtonClicked = {
                onExpandSearchClickListener?.invoke()
            }
            onNewSearchButtonClicked = {
                handleNewSearchClick()
            }
            onClearFilterButtonClicked = {
                onClearFilterClickListener?.invoke()
            }
            onClassSearchResultsReceived = {
                onSearchResultsReceived?.invoke()
            }
            // The class list reports a type change by showing the non-business header, the date
            // strip and the time chip.
            onFilterTypeFragmentChangeListener = { type ->
                selectedFilterType = type
                showHeaderSectionForNestedSearchResults(binding,false)
                binding.dateSelectionView.setVisible(true)
                filtersAdapter.updateTimeFilterVisibility(NewFilterType.FILTER_TIME, true)
                onFilterTypeChangeListener?.invoke(type)
            }
            onNoLocationStateChangeListener = {
                onNoLocationChangeListener?.invoke(it)
            }
            // Applies the remembered loading state, so a child swapped in during a load starts in
            // that state.
            setLoading(childLoading)
        }
    }

    private fun getNewBusinessFragment(): LocationResultsFragment {
        return LocationResultsFragment.newInstance(lastSearchModel).apply {
            onExpandSearchButtonClicked = {
                onExpandSearchClickListener?.invoke()
            }
            onNewSearchButtonClicked = {
                handleNewSearchClick()
            }
            onClearSearchButtonClicked = {
                onClearSearchClickListener?.invoke()
            }
            onBusinessSearchResultsReceived = {
                onSearchResultsReceived?.invoke()
            }
            onNoLocationStateChangeListener = {
                onNoLocationChangeListener?.invoke(it)
            }
            // When the business list changes type, the date strip and time chip are hidden, unlike
            // the other two children.
            onFilterTypeFragmentChangeListener = { type ->
                selectedFilterType = type
                binding.dateSelectionView.setVisible(false)
                filtersAdapter.updateTimeFilterVisibility(NewFilterType.FILTER_TIME, false)
                onFilterTypeChangeListener?.invoke(type)
            }
        }
    }

    private fun handleNewSearchClick(){
        // When shouldInvokeShareLocation is true, only the share-location callback runs. Otherwise
        // the event is logged, then the search is cleared, then a new search starts, in that
        // order.
        if (shouldInvokeShareLocation(context)) {
            onShareLocationCLickListener?.invoke()
        } else {
            sendNewSearchEvent()
            onClearSearchClickListener?.invoke()
            onNewSearchClickListener?.invoke()
        }
    }

    private fun sendNewSearchEvent() {
        val eventParameters = hashMapOf<String, Any>()

        try {
            // Any exception here is only logged, and the event below is still sent, possibly with
            // no parameters.
            val lastForecastedLocation = SharedPreferencesUtils.getLastLocationQuery()

            // Only a "city,state" style query that is not the current location is reported
            val locationParts = lastForecastedLocation?.takeIf {
                it.isNotEmpty() && !it.lowercase(Locale.ROOT)
                    .contains("current location")
            }?.split(",")?.takeIf { it.size > 1 }

            // Example: "Austin, TX" splits into city "Austin" and state " TX" (the space is kept);
            // "Austin" alone gives one part and adds nothing; parts after the second are dropped.
            locationParts?.let { parts ->
                eventParameters["city"] = parts[0]
                eventParameters["state"] = parts[1]
            }

        } catch (e: Exception) {
            MBLog.e("AnalyticsUtilsKt", e.message ?: "")
        }

        AnalyticsUtils.logEvent("(Search) | New Search", eventParameters)
    }

    private fun showFragment(resultPage: SearchResultPage) {
        // Skips the swap only when the requested CLASS or BUSINESS page is already shown;
        // NESTED_BUSINESS_AND_CLASS is always rebuilt, even over an identical child.
        getCurrentlyShownFragment()?.let {
            if ((resultPage == SearchResultPage.CLASS && it is FitnessSearchFragment)
                || (resultPage == SearchResultPage.BUSINESS && it is LocationResultsFragment)
            ) return
        }
        // replace keeps a single child under the shared tag, so later lookups find the new one.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.explore_fitness_content,
                when (resultPage) {
                    SearchResultPage.CLASS -> getNewFitnessFragment()
                    SearchResultPage.BUSINESS -> getNewBusinessFragment()
                    SearchResultPage.NESTED_BUSINESS_AND_CLASS -> getNewNestedBusinessAndActivitiesFragment()
                },
                FITNESS_SHOWN_FRAGMENT_TAG
            )
            .commit()
    }


    private fun getCurrentlyShownFragment() =
        childFragmentManager.findFragmentByTag(FITNESS_SHOWN_FRAGMENT_TAG) as? ChildFragmentContract

    override fun setLoading(loading: Boolean) {
        // Stored first so a child created later picks it up; it is forwarded now only when
        // attached.
        childLoading = loading
        if (isAdded) {
            getCurrentlyShownFragment()?.setLoading(loading)
        }
    }

    override fun runNewSearch(model: ConnectSearchModel) {
        // Stored at once so getLastSearchModel reflects it even before the deferred block runs.
        lastSearchModel = model
        // The block waits until started, so it can touch binding and the child manager.
        lifecycleScope.launchWhenStarted  {
            // The first call skips tab selection and only forwards the model to the existing
            // child.
            if (!isFirstTimeLoad) {
                val searchQuery = lastSearchModel?.query.orEmpty()
                val activityType = SearchUtil.getActivityType(searchQuery)
                val userBusiness = arguments?.getBoolean(KEY_BUNDLE_SHOW_BUSINESSES, false) ?: false
                // Example: query type Beauty gives selectBusinessTab true and selectClassesTab
                // false; type None with the business argument false gives selectClassesTab true.
                val selectBusinessTab = userBusiness ||
                        activityType == ActivityType.Wellness ||
                        activityType == ActivityType.Beauty
                val selectClassesTab = activityType == ActivityType.Fitness ||
                        (activityType == ActivityType.None && !selectBusinessTab)
                // Searches that do not come from the filter screen choose the page from the query.
                if (!SharedPreferencesUtils.isSearchFromFilter()) {
                    // A known type decides directly: Beauty or Wellness gives BUSINESS, Fitness
                    // gives CLASS or the nested page depending on selectedFilterType. Type None
                    // falls back to selectClassesTab.
                    val resultPage = if (activityType != ActivityType.None) {
                        getSearchResultPage(!activityType.isFitness())
                    } else {
                        getSearchResultPage(!selectClassesTab)
                    }
                    showFragment(resultPage)
                    // The header follows selectClassesTab, not the page chosen above.
                    showHeaderSectionForNestedSearchResults(binding, !selectClassesTab)
                } else {
                    val selectedClassTypes =
                        SharedPreferencesUtils.getSelectedFitnessClassTypes()?.toAcceptedValuesList()
                            .orEmpty()

                    var isFitnessSelected = false
                    // With no class types selected, the page changes only when the query type
                    // disagrees with the current filter type (see shouldSwitchTab).
                    if (selectedClassTypes.isEmpty()) {
                        isFitnessSelected = selectClassesTab
                        if (activityType != ActivityType.None && shouldSwitchTab(activityType)) {
                            val resultPage = getSearchResultPage(!activityType.isFitness())
                            showFragment(resultPage)
                        }
                    } else {
                        // Any one selected class type that maps to Fitness is enough to choose the
                        // class side.
                        for (selectedClassType in selectedClassTypes) {
                            if (SearchUtil.getActivityType(selectedClassType)
                                    .isFitness()
                            ) {
                                isFitnessSelected = true
                            }
                        }
                        val resultPage = getSearchResultPage(!isFitnessSelected)
                        showFragment(resultPage)
                    }
                    showHeaderSectionForNestedSearchResults(binding, !isFitnessSelected)
                    // Clears the flag so the next search takes the query path unless the filter
                    // screen sets it again.
                    SharedPreferencesUtils.setSearchFromFilter(false)
                }
            } else {
                isFirstTimeLoad = false
            }
            // Forwards the model to the current child when attached; otherwise it is kept in
            // arguments for onCreate.
            if (isAdded) {
                getCurrentlyShownFragment()?.runNewSearch(model)
            } else {
                setDefaultSearchModel(lastSearchModel)
            }
        }
    }

    private fun ActivityType.isFitness(): Boolean {
        return this == ActivityType.Fitness
    }

    /**
     * True when the type points to the other tab. Example: Beauty while the filter is Class, or
     * Fitness while it is Business. Fitness while Class gives false.
     */
    private fun shouldSwitchTab(activityType: ActivityType) = (
            (activityType != ActivityType.Fitness) && (selectedFilterType == FilterType.Class)) || (
            (activityType == ActivityType.Fitness) && (selectedFilterType == FilterType.Business)) // classes to businesses or businesses to classes

    private fun showHeaderSectionForNestedSearchResults(
        binding: ExploreFitnessContainerBinding,
        showBusiness: Boolean
    ) {
        // showBusiness true hides the explore tabs and the class/business filter chip and shows
        // the business filter chip; false does the reverse.
        binding.exploreBusinessParentContainer.setVisible(!showBusiness)
        binding.classBusinessFilter.root.setVisible(!showBusiness)
        binding.businessFilter.root.setVisible(showBusiness)
    }

    override fun getLastSearchModel() = lastSearchModel

    override fun returnScrollToTop() {
        if (isAdded) {
            getCurrentlyShownFragment()?.returnScrollToTop()
        }
    }

    override fun onClick(view: View) {

        // Every clicked view is marked activated, including classesButton and businessesButton,
        // whose partner is not reset here.
        view.isActivated = true

        // Only the two explore tabs restyle the tab pair.
        when (view.id) {

            R.id.explore_businesses -> {
                updateClassAndBusinessSelection(false)
            }

            R.id.explore_classes -> {
                updateClassAndBusinessSelection(true)
            }
        }

        // Refreshes the class types on the model from preferences before a child is built from it.
        lastSearchModel?.selectedClassTypes = SharedPreferencesUtils.getSelectedFitnessClassTypes()

        // Only explore_classes leads to the class list; any other clicked view shows the combined
        // list.
        showFragment(
            if (view.id == R.id.explore_classes) {
                SearchResultPage.CLASS
            } else {
                SearchResultPage.NESTED_BUSINESS_AND_CLASS
            }
        )
        SearchFlowTracker.trueSearchFlow = false
        returnScrollToTop()
    }

    private fun updateClassAndBusinessSelection(isClassSelected: Boolean) {
        binding.apply {
            classesButton.isActivated = isClassSelected
            businessesButton.isActivated = isClassSelected.not()
            if (isClassSelected) {
                updateTabSelection(exploreClasses, true)
                updateTabSelection(exploreBusinesses, false)
            } else {
                updateTabSelection(exploreBusinesses, true)
                updateTabSelection(exploreClasses, false)
            }
        }
    }

    private fun updateTabSelection(view: TextView, isSelected: Boolean) {
        // Each call sets all three of background, font and text colour, so a tab never keeps its
        // previous styling; 0 clears the background. requireContext throws if the fragment is
        // detached.
        if (isSelected) {
            view.setBackgroundResource(R.drawable.bg_round_border_radius_16)
            view.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.semibold))
            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_text_color))
        } else {
            view.setBackgroundResource(0)
            view.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.regular))
            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    override fun showResults() {
    }

    fun updateCategoryFilterSelection(
        filterString: String,
        isSelected: Boolean,
    ) {
        lifecycleScope.launchWhenStarted {
            // Deferred like the other chip updates so it runs once started; deselecting restores
            // the chip's default title.
            filtersAdapter.updateItemState(
                itemType = NewFilterType.FILTER_CATEGORY,
                title = if (isSelected) filterString else getString(R.string.filter_categories_title),
                isActive = isSelected,
            )
        }
    }

    fun updateSortByOptionSelection(sortingOption: String) {
        lifecycleScope.launchWhenStarted {
            // "Recommended" counts as the default: the chip becomes inactive with the default
            // title; any other option is formatted into the placeholder and marks the chip active.
            val isDefaultOption = sortingOption == "Recommended"
            filtersAdapter.updateItemState(
                itemType = NewFilterType.FILTER_SORT_BY,
                title = if (isDefaultOption.not()){
                    getString(R.string.filter_sort_place_holder, sortingOption)
                } else {
                    getString(R.string.sorting_option_title)
                },
                isActive = isDefaultOption.not(),
            )
        }
    }

    fun updateDistanceFilterSelection(
        distanceString: String,
        isSelected: Boolean
    ) {
        lifecycleScope.launchWhenStarted {
            filtersAdapter.updateItemState(
                itemType = NewFilterType.FILTER_DISTANCE,
                title = if (isSelected) distanceString else getString(R.string.filter_distance_title),
                isActive = isSelected,
            )
        }
    }

    fun getLastSelectedDate() = lastSelectedDay

    fun updateTimeFilterSelection(
        timeRangeString: String,
        isSelected: Boolean
    ) {
        lifecycleScope.launchWhenStarted {
            filtersAdapter.updateItemState(
                itemType = NewFilterType.FILTER_TIME,
                title = if (isSelected) timeRangeString else getString(R.string.filter_time_section_title),
                isActive = isSelected,
            )
        }
    }

    fun updateAllFilterSelection(
        filterSelected: Boolean,
        filterCount: Int,
    ) {
        lifecycleScope.launchWhenStarted {
            // Activated state and count visibility of both filter chips always follow
            // filterSelected.
            binding.classBusinessFilter.root.isActivated = filterSelected
            binding.classBusinessFilter.tvFilterCount.setVisible(filterSelected)
            binding.businessFilter.root.isActivated = filterSelected
            binding.businessFilter.tvFilterCount.setVisible(filterSelected)
            if (filterSelected) {
                // The class/business chip shows any count, even 0, and always gets the active icon
                // when selected. The business chip's text and icon change only when the count is
                // above 0. Example: selected with a count of 0 leaves the business chip's previous
                // text and icon.
                binding.classBusinessFilter.tvFilterCount.text = filterCount.toString()
                if (filterCount > 0) {
                    binding.businessFilter.tvFilterCount.text = filterCount.toString()
                    updateAllFilterView(
                        binding.businessFilter.ivFilterIcon,
                        R.drawable.ic_new_filter_icon_active
                    )
                }
                updateAllFilterView(
                    binding.classBusinessFilter.ivFilterIcon,
                    R.drawable.ic_new_filter_icon_active
                )
            } else {
                updateAllFilterView(
                    binding.classBusinessFilter.ivFilterIcon,
                    R.drawable.ic_new_filter_icon_default
                )
                updateAllFilterView(
                    binding.businessFilter.ivFilterIcon,
                    R.drawable.ic_new_filter_icon_default
                )
            }
        }
    }

    private fun updateAllFilterView(
        view: ImageView,
        imageResource: Int,
    ) {
        // Skipped when the fragment has no context.
        context?.let { context ->
            view.setImageDrawable(
                ContextCompat.getDrawable(context, imageResource)
            )
        }
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so the binding is dropped here and the binding getter
        // throws until the next onCreateView.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val FITNESS_VERTICAL = "Fitness"
        const val BEAUTY_VERTICAL = "Beauty"
        const val WELLNESS_VERTICAL = "Wellness"
        const val KEY_BUNDLE_VERTICAL_NAME = "KEY_BUNDLE_VERTICAL_NAME"
        const val KEY_BUNDLE_SHOW_BUSINESSES = "KEY_BUNDLE_SHOW_BUSINESSES"
        const val KEY_BUNDLE_SEARCH_MODEL = "KEY_BUNDLE_SEARCH_MODEL"
        const val FITNESS_SHOWN_FRAGMENT_TAG = "FITNESS_SHOWN_FRAGMENT_TAG"

        @JvmStatic
        fun newInstance(defaultSearch: ConnectSearchModel? = null): ExploreFitnessFragment {
            return ExploreFitnessFragment().also {
                // Goes through arguments so the default model is read back in onCreate, after
                // attach.
                it.setDefaultSearchModel(defaultSearch)
            }
        }
    }

    fun setHomeCarouselRecommenderType(recommenderType: String?) {
        this.recommenderType = recommenderType
        // The value is always stored; it reaches the current child only when attached and that
        // child is a FitnessSearchFragment.
        if(isAdded){
            (getCurrentlyShownFragment() as? FitnessSearchFragment)?.setHomeCarouselRecommenderType(
                recommenderType
            )
        }
    }
}
