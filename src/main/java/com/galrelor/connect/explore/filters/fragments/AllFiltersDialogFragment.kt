/*
 * Shows a full-screen filter dialog for classes or businesses, covering on/off switches, category
 * pages in tabs, a search distance and a time window, and returns the choices through
 * onAllFiltersAppliedCallback when Apply is tapped. newInstance packs the starting values into
 * arguments, onCreate unpacks them, and onCreateView wires each section in a fixed order. Distance
 * options and time periods are lists of mutable items, and their isSelected flags are the
 * selection state shared with their adapters: each change clears the old flag, sets the new one
 * and notifies both positions. Category choices live in the view model's selectedCategories map,
 * and Apply also writes the chosen distance and time range to shared preferences.
 */
package com.galrelor.connect.explore.filters.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.set
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.components.TimeRangeSlider
import com.galrelor.connect.common.utilities.getDefaultSearchDate
import com.galrelor.connect.common.utilities.getCategoryNameAndList
import com.galrelor.connect.common.utilities.getSelectedClassTypes
import com.galrelor.connect.common.utilities.isToday
import com.galrelor.connect.common.utilities.setStyleForTab
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.common.utilities.updateTabIndicator
import com.galrelor.connect.databinding.DialogAllFiltersBinding
import com.galrelor.connect.explore.adapter.FilterByDistanceItemAdapter
import com.galrelor.connect.explore.filters.adapter.ActivityByTimePeriodAdapter
import com.galrelor.connect.explore.filters.adapter.CategoryFilterAdapter
import com.galrelor.connect.explore.filters.viewmodel.CategoryFilterViewModel
import com.galrelor.connect.explore.filters.viewmodel.CategoryFilterViewModelFactory
import com.galrelor.connect.fragments.FullScreenDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.explore.FilterByDistanceOption
import com.galrelor.domain.explore.TimePeriod
import com.galrelor.views.dialog.CategoryVertical
import com.galrelor.views.dialog.FilterType
import com.galrelor.views.dialog.FitnessFilterDialog
import com.galrelor.views.dialog.FitnessFilterDialog.SelectedFilterValues
import java.util.Calendar

class AllFiltersDialogFragment : FullScreenDialogFragment() {

    /**
     * Assigned in setupDistanceList; updateDistanceSelection and resetDistance use it, so it must
     * exist before a switch listener or Reset can fire.
     */
    private lateinit var filterByDistanceItemAdapter: FilterByDistanceItemAdapter
    /**
     * Remembers the user's own distance choice, so updateDistanceSelection can restore it once
     * both the flex and virtual switches are off. It stays 0, the first option, when no option
     * matches the saved value.
     */
    var previouslySelectedDistancePosition: Int = 0
    /**
     * Arguments, in order: the switch and category values; whether the distance changed or flex or
     * virtual is on; the selected time range; its label; whether the time differs from the full
     * default span; and the slider's event data.
     */
    var onAllFiltersAppliedCallback: (
        (FitnessFilterDialog.SelectedFilterValues, Boolean, Pair<Calendar, Calendar>?, String, Boolean, Triple<String, String, String?>?) -> Unit
            )? =
        null
    /**
     * Set in onCreate and applied to the switches by setState in onCreateView. It is an empty
     * SelectedFilterValues when the arguments hold no filter JSON.
     */
    private lateinit var originalState: FitnessFilterDialog.SelectedFilterValues
    var isDistanceFilterReset: Boolean = false
    /**
     * timePeriodList and timeRangeSlider read this lazily, so onCreate must set it before
     * onCreateView first touches them.
     */
    var selectedDate: Calendar? = null
    var categoryVertical: CategoryVertical = CategoryVertical.Fitness
    var filterType: FilterType = FilterType.Class


    /**
     * The list order is the display order. updateDistanceSelection forces the last element on
     * while flex or virtual is checked, and resetDistance selects the element whose distance is
     * 25.
     */
    private val distanceOptionsList = listOf(
        FilterByDistanceOption(25),
        FilterByDistanceOption(1),
        FilterByDistanceOption(3),
        FilterByDistanceOption(5),
        FilterByDistanceOption(10),
        FilterByDistanceOption(15),
        FilterByDistanceOption(50),
        FilterByDistanceOption(51),
    )

    private val viewModel: CategoryFilterViewModel by viewModels {
        CategoryFilterViewModelFactory(this, null)
    }

    override val dialogTheme: Int = R.style.Theme_Mbconnect_NoActionBar
    private var _binding: DialogAllFiltersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Built once from selectedDate. The click handlers keep at most one item with isSelected set.
     */
    private val timePeriodList: List<TimePeriod> by lazy { TimePeriod.getTimePeriodList(selectedDate) }

    /**
     * Null if there is no context at first access. The range spans the first period's start to the
     * last period's end, and for today the lower bound is held at the first period's start. A user
     * drag clears any selected period chip, since the range no longer matches that preset; changes
     * made by code leave the chip alone.
     */
    private val timeRangeSlider: TimeRangeSlider? by lazy {
        context?.let { context ->
            TimeRangeSlider(context = context, selectedDate = selectedDate).apply {
                setStartAndEndRangeValues(
                    timePeriodList.first().startRange,
                    timePeriodList.last().endRange
                )
                if (selectedDate.isToday()) {
                    setMinimumStartValue(timePeriodList.first().startRange)
                }
                onRangeChanged = { isUserInput ->
                    if (isUserInput) {
                        val previousSelectedTimePeriod =
                            timePeriodList.indexOfFirst { it.isSelected }
                        if ((previousSelectedTimePeriod != -1)) {
                            timePeriodList[previousSelectedTimePeriod].isSelected = false
                            activityByTimePeriodAdapter.notifyItemChanged(
                                previousSelectedTimePeriod
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapping the selected period again deselects it and leaves the slider as it is. Tapping
     * another period moves the selection and snaps the slider to that period. Example: period 2 is
     * selected; tapping 2 leaves none selected, and tapping 4 clears 2, selects 4 and sets the
     * slider to period 4's start and end.
     */
    private val activityByTimePeriodAdapter: ActivityByTimePeriodAdapter by lazy {
        ActivityByTimePeriodAdapter(
            timePeriodList
        ) { selectedTimePeriod, selectedPosition ->
            val previousSelectedTimePeriod = timePeriodList.indexOfFirst { it.isSelected }
            if ((previousSelectedTimePeriod == selectedPosition)) {
                timePeriodList[selectedPosition].isSelected = false
                activityByTimePeriodAdapter.notifyItemChanged(selectedPosition)
            } else {
                if (previousSelectedTimePeriod != -1) {
                    timePeriodList[previousSelectedTimePeriod].isSelected = false
                    activityByTimePeriodAdapter.notifyItemChanged(
                        previousSelectedTimePeriod
                    )
                }
                timePeriodList[selectedPosition].isSelected = true
                activityByTimePeriodAdapter.notifyItemChanged(selectedPosition)
                timeRangeSlider?.updateTimeRangeOnTimePeriodSelection(
                    selectedTimePeriod.startRange,
                    selectedTimePeriod.endRange
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val defaultFilters = arguments?.getString(KEY_BUNDLE_DEFAULT_FILTERS)?.let {
            SafeGson.fromJson(it, FitnessFilterDialog.SelectedFilterValues::class.java)
        }

        // originalState must be set here, because onCreateView reads the lateinit property
        // straight away.
        originalState = defaultFilters ?: FitnessFilterDialog.SelectedFilterValues()
        arguments?.apply {
            // Missing parcelables fall back to the Fitness vertical and the Class type.
            categoryVertical = getParcelable(KEY_BUNDLE_CATEGORY_VERTICAL) ?: CategoryVertical.Fitness
            filterType = getParcelable(KEY_BUNDLE_FILTER_TYPE) ?: FilterType.Class
        }
        arguments?.apply {
            // The key must match the literal used in newInstance. A missing date falls back to
            // getDefaultSearchDate(), but with no arguments at all selectedDate stays null.
            selectedDate = getSerializable("key_selected_date") as Calendar? ?: getDefaultSearchDate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogAllFiltersBinding.inflate(inflater, container, false)
        binding.layoutBottomButtons.tvReset.text = getString(R.string.reset_all)
        // setState runs before setupSwitchComponents attaches the switch listeners, so restoring
        // the switches does not call updateDistanceSelection before filterByDistanceItemAdapter
        // exists.
        setState(originalState)
        setupCategories()
        setupDistanceList()
        setupSwitchComponents()
        setupTimeFilterComponent()
        setupClickListeners()
        observeLiveData()
        return binding.root
    }

    /**
     * Only class listings get the time section. For businesses it stays hidden and the slider is
     * never added to the layout.
     */
    private fun setupTimeFilterComponent() {
        when (filterType) {
            FilterType.Class, FilterType.NestedBusinessClass -> {
                binding.groupFilterByTime.setVisible(true)
                binding.rcvTimePeriod.adapter = activityByTimePeriodAdapter
                binding.layoutTimeRangePicker.addView(timeRangeSlider)
            }

            FilterType.Business -> {
                binding.groupFilterByTime.setVisible(false)
            }
        }
    }

    private fun observeLiveData() {
        // Each emission is a key and a flag. It is written into selectedCategories, then the
        // category type is recomputed, and that emits on the second LiveData, which redraws the
        // tab indicator.
        viewModel.selectedCategoriesLiveData.observe(this) { resultPair ->
            resultPair?.let {
                viewModel.selectedCategories[it.first] = it.second
                viewModel.setSelectedCategoryType()
            }
        }
        viewModel.selectedCategoriesTypeLiveData.observe(this) {
            if (it != null) {
                binding.tlFilterCategoryTab.updateTabIndicator(it, categoryVertical)
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener { dismiss() }
        // Argument order matters for side effects. getSelectedDistanceValue saves the new
        // distance, and because of the ||, hasFlexOrVirtualClassSelected runs only when the
        // distance is unchanged. getSelectedTimeRange saves the time range before the callback
        // runs.
        binding.layoutBottomButtons.btnApply.setOnClickListener {
            onAllFiltersAppliedCallback?.invoke(
                SelectedFilterValues(
                    dynamicPricingOnly = binding.dynamicPricingSwitch.isChecked,
                    favoritesOnly = binding.favoritesOnlySwitch.isChecked,
                    virtualOnly = binding.virtualOnlySwitch.isChecked,
                    flexOnly = binding.flexOnlySwitch.isChecked,
                    viewModel.selectedCategories.getSelectedClassTypes()
                ),
                getSelectedDistanceValue() || hasFlexOrVirtualClassSelected(),
                getSelectedTimeRange(),
                getTimeRangeText(),
                hasTimeRangeUpdated(),
                timeRangeSlider?.getDataForPendoEvent(timePeriodList)
            )
            dismiss()
        }
        // Scrolls back to the top, then clears categories, switches, distance and time.
        // resetDistance runs after setState, whose switch changes can trigger
        // updateDistanceSelection, so the 25 selection is what remains.
        binding.layoutBottomButtons.tvReset.setOnClickListener {
            binding.nestedScrollView.apply {
                fling(FLING_TO_TOP)
                smoothScrollTo(MIN_DATA_VALUE, MIN_DATA_VALUE)
            }
            resetCategories()
            setState(SelectedFilterValues())
            resetDistance()
            viewModel.resetPreselectedCategories()
            binding.tlFilterCategoryTab.updateTabIndicator(
                viewModel.preSelectedCategoryType,
                categoryVertical
            )
            resetTimeFilter()
        }
    }

    /**
     * Clears any period chip and returns the slider to the full span from the first period's start
     * to the last period's end.
     */
    private fun resetTimeFilter() {
        val previousSelectedTimePeriod = timePeriodList.indexOfFirst { it.isSelected }
        if ((previousSelectedTimePeriod != -1)) {
            timePeriodList[previousSelectedTimePeriod].isSelected = false
            activityByTimePeriodAdapter.notifyItemChanged(previousSelectedTimePeriod)
        }
        timeRangeSlider?.resetRange(
            timePeriodList.first().startRange,
            timePeriodList.last().endRange
        )
    }

    /**
     * Returns false only when no period chip is selected and the slider reports the full default
     * span. A chosen chip, a moved slider or a null slider gives true. Example: no chip with a
     * narrowed slider gives true; no chip with the full span gives false.
     */
    private fun hasTimeRangeUpdated(): Boolean {
        val previousSelectedTimePeriod = timePeriodList.indexOfFirst { it.isSelected }
        return when {
            previousSelectedTimePeriod == -1 && timeRangeSlider?.hasUserSelectedDefaultRange(
                timePeriodList.first().startRange,
                timePeriodList.last().endRange
            ) == false -> true

            previousSelectedTimePeriod == -1 && timeRangeSlider?.hasUserSelectedDefaultRange(
                timePeriodList.first().startRange,
                timePeriodList.last().endRange
            ) == true -> false

            else -> true
        }
    }

    /**
     * Uses the selected chip's string resource when a chip is selected; otherwise it uses the
     * slider's own text for the current range.
     */
    private fun getTimeRangeText(): String {
        val previousSelectedTimePeriod = timePeriodList.indexOfFirst { it.isSelected }
        return if (previousSelectedTimePeriod != -1) {
            resources.getString(timePeriodList[previousSelectedTimePeriod].timeRangeTextResource)
        } else timeRangeSlider?.getSelectedTimeRangeText().toString()
    }

    /**
     * Persists the range as a side effect, so this belongs only on the Apply path.
     */
    private fun getSelectedTimeRange(): Pair<Calendar, Calendar>? =
        timeRangeSlider?.getSelectedRange()?.also {
            SharedPreferencesUtils.setSearchTimeRange(it)
        }

    private fun hasFlexOrVirtualClassSelected(): Boolean {
        return binding.virtualOnlySwitch.isChecked || binding.flexOnlySwitch.isChecked
    }

    /**
     * Clears the local map before the view model resets its own selection state.
     */
    private fun resetCategories() {
        viewModel.selectedCategories.clear()
        viewModel.resetSelectedCategories()
    }

    /**
     * Clears the current selection, then selects the 25 option and records it as the user's
     * choice, so turning flex or virtual off later restores 25.
     */
    private fun resetDistance() {
        val previousSelectedPosition = distanceOptionsList.indexOfFirst { it.isSelected }
        if (previousSelectedPosition != -1) {
            distanceOptionsList[previousSelectedPosition].isSelected = false
            filterByDistanceItemAdapter.notifyItemChanged(previousSelectedPosition)
        }

        val newIndex = distanceOptionsList.indexOfFirst { it.distance == 25 }
        if (newIndex != -1) {
            distanceOptionsList[newIndex].isSelected = true
            previouslySelectedDistancePosition = newIndex
            filterByDistanceItemAdapter.notifyItemChanged(newIndex)
        }
    }

    /**
     * Returns true, and saves the value, when the selected option differs from the stored
     * distance. Example: stored 25, user picks 10, so 10f is saved and true is returned. With the
     * same value, or nothing selected, it returns false and writes nothing.
     */
    private fun getSelectedDistanceValue(): Boolean {
        val lastSavedDistanceValue = SharedPreferencesUtils.getLastSelectedDistanceValue().toInt()
        for (distanceOption in distanceOptionsList) {
            if (distanceOption.isSelected && distanceOption.distance != lastSavedDistanceValue) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(distanceOption.distance.toFloat())
                return true
            }
        }
        return false
    }

    /**
     * The switch block shows only for classes. The favorites switch is disabled and dimmed when
     * the cached favorite businesses list is empty. The flex row shows only for flex subscribers.
     */
    private fun setupSwitchComponents() {
        binding.switchItemContainer.setVisible(filterType == FilterType.Class)
        binding.favoritesOnlySwitch.setVisible(filterType == FilterType.Class)
        binding.favoritesOnlySwitch.isEnabled =
            MBStaticCache.getInstance().favoriteBusinesses.isNotEmpty()
        if (binding.favoritesOnlySwitch.isEnabled == false) binding.favoritesOnlySwitch.alpha =
            0.2F

        binding.virtualOnlySwitch.setOnCheckedChangeListener { _, _ ->
            updateDistanceSelection()
        }
        binding.flexOnlySwitch.setOnCheckedChangeListener { _, _ ->
            updateDistanceSelection()
        }
        binding.flexOnlyView.setVisible(MBAuth.getUser()?.isFlexSubscriber == true)
    }

    /**
     * Either switch on moves the selection from the remembered position to the last option; both
     * off moves it back. previouslySelectedDistancePosition is not changed here. Example: user
     * chose 10 (index 4); flex on clears 4 and selects 7; flex off clears 7 and selects 4.
     */
    private fun updateDistanceSelection() {
        val lastItemIndex = distanceOptionsList.size - 1

        if ((binding.flexOnlySwitch.isChecked)
            || (binding.virtualOnlySwitch.isChecked)
        ) {
            distanceOptionsList[previouslySelectedDistancePosition].isSelected = false
            filterByDistanceItemAdapter.notifyItemChanged(previouslySelectedDistancePosition)

            distanceOptionsList[lastItemIndex].isSelected = true
            filterByDistanceItemAdapter.notifyItemChanged(lastItemIndex)
        } else {
            distanceOptionsList[lastItemIndex].isSelected = false
            filterByDistanceItemAdapter.notifyItemChanged(lastItemIndex)

            distanceOptionsList[previouslySelectedDistancePosition].isSelected = true
            filterByDistanceItemAdapter.notifyItemChanged(previouslySelectedDistancePosition)
        }
    }

    private fun setupDistanceList() {
        // Preselects the option equal to the stored distance. If none matches, no option is
        // selected.
        val lastSelectedDistanceValue = SharedPreferencesUtils.getLastSelectedDistanceValue().toInt()
        distanceOptionsList.forEachIndexed { index, filterByDistanceOption ->
            filterByDistanceOption.isSelected =
                getSelectionState(filterByDistanceOption.distance, lastSelectedDistanceValue)
            if (filterByDistanceOption.isSelected) {
                previouslySelectedDistancePosition = index
            }
        }
        // A tap moves the single selection and records that tap as the user's choice for
        // updateDistanceSelection.
        filterByDistanceItemAdapter = FilterByDistanceItemAdapter(
            distanceOptionsList
        ) { position ->
            val previousSelectedPosition = distanceOptionsList.indexOfFirst { it.isSelected }
            if (previousSelectedPosition != -1) {
                distanceOptionsList[previousSelectedPosition].isSelected = false
                filterByDistanceItemAdapter.notifyItemChanged(previousSelectedPosition)
            }

            distanceOptionsList[position].isSelected = true
            previouslySelectedDistancePosition = position
            filterByDistanceItemAdapter.notifyItemChanged(position)
        }

        binding.rcvDistance.adapter = filterByDistanceItemAdapter
    }

    private fun setupCategories() {
        val tabTitleAndCategoryList = context?.let {
            it.getCategoryNameAndList(categoryVertical)
        }
        // Saved names are parsed into ClassCategory values, names that do not parse are dropped,
        // and each remaining category is marked selected under its displayNameRes key.
        viewModel.preSelectedCategories = SharedPreferencesUtils.getSelectedFitnessClassTypes()

        //Fetch list of preselected category names and convert them to list of ClassCategory.
        viewModel.preSelectedCategories.mapNotNull {
            ClassCategory.parse(it)
        }.forEach {
            viewModel.selectedCategories[it.displayNameRes] = true
        }

        binding.vpCategories.adapter = tabTitleAndCategoryList?.second?.let {
            CategoryFilterAdapter(this, it)
        }
        TabLayoutMediator(
            binding.tlFilterCategoryTab, binding.vpCategories
        ) { tab, position ->
            if (position == 0) {
                context.setStyleForTab(tab, R.font.semibold)
            }

            // The All vertical uses three fixed titles by position, with Fitness as the fallback.
            // Other verticals show the single title from getCategoryNameAndList.
            tab.text = if (categoryVertical == CategoryVertical.All) {
                val stringResource = when (position) {
                    0 -> R.string.fitness_vertical_title
                    1 -> R.string.wellness_vertical_title
                    2 -> R.string.beauty_vertical_title
                    else -> R.string.fitness_vertical_title
                }
                getString(stringResource)
            } else {
                tabTitleAndCategoryList?.first
            }
        }.attach()
        binding.tlFilterCategoryTab.updateTabIndicator(viewModel.preSelectedCategoryType, categoryVertical)
        setTabSelectedListener(binding.tlFilterCategoryTab)

        // A single vertical gets no selected indicator, only the category state drawn by
        // updateTabIndicator.
        if (categoryVertical != CategoryVertical.All) {
            binding.tlFilterCategoryTab.setSelectedTabIndicator(null)
        }

        // Nested scrolling is turned off for the pager, so scroll gestures are left to the
        // enclosing nestedScrollView.
        ViewCompat.setNestedScrollingEnabled(binding.vpCategories,false)

    }

    private fun setTabSelectedListener(tlFilterCategoryTab: TabLayout) {
        tlFilterCategoryTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) context.setStyleForTab(tab, R.font.regular)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) context.setStyleForTab(tab, R.font.semibold)
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Restores only the four switches; categories, distance and time are set up by their own
     * methods.
     */
    private fun setState(filterValues: SelectedFilterValues) {
        binding.dynamicPricingSwitch.isChecked = filterValues.dynamicPricingOnly
        binding.favoritesOnlySwitch.isChecked = filterValues.favoritesOnly
        binding.virtualOnlySwitch.isChecked = filterValues.virtualOnly
        binding.flexOnlySwitch.isChecked = filterValues.flexOnly
    }

    private fun getSelectionState(distance: Int, lastSavedDistanceValue: Int): Boolean {
        return distance == lastSavedDistanceValue
    }

    companion object {
        /**
         * Zero for the fling velocity and both scroll coordinates, used by Reset to return to the
         * top.
         */
        private const val FLING_TO_TOP = 0
        private const val MIN_DATA_VALUE = 0

        private const val KEY_BUNDLE_DEFAULT_FILTERS = "KEY_BUNDLE_DEFAULT_FILTERS"
        private const val KEY_BUNDLE_CATEGORY_VERTICAL = "KEY_BUNDLE_CATEGORY_VERTICAL"
        private const val KEY_BUNDLE_FILTER_TYPE = "KEY_BUNDLE_FILTER_TYPE"

        /**
         * lastSelectedDate has no default and must be passed; onCreate reads it back under the
         * same literal key.
         */
        @JvmStatic
        fun newInstance(
            defaultFilters: SelectedFilterValues? = null,
            categoryVertical: CategoryVertical = CategoryVertical.Fitness,
            filterType: FilterType = FilterType.Class,
            lastSelectedDate: Calendar?
        ) =
            AllFiltersDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_BUNDLE_DEFAULT_FILTERS, defaultFilters.toJson())
                    putParcelable(KEY_BUNDLE_CATEGORY_VERTICAL, categoryVertical)
                    putParcelable(KEY_BUNDLE_FILTER_TYPE, filterType)
                    putSerializable("key_selected_date", lastSelectedDate)
                }
            }
    }

}
