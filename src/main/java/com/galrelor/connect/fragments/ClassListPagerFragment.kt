/*
 * Shows one page of a class schedule for a set of locations and a date range, narrowed by filters
 * that travel in the fragment arguments as (key, id) pairs. newInstance packs the arguments into a
 * Bundle, and onCreate unpacks them before starting a fetch through runRefreshApi. The fetch goes
 * through one of two view models, and onActivityCreated observes that same one. Each result
 * reaches setItems, which either fills the adapter or picks an EmptyState from the active filters
 * and hasSessions. The host wires navigation, refresh and filter buttons through public
 * TaskCallback fields, and a tab-viewed analytics event fires at most once per fetch while the
 * page is resumed.
 */
package com.galrelor.connect.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.connect.R
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel
import com.galrelor.connect.adapters.ClassListAdapter
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.ClassDescriptionIdFilter
import com.galrelor.connect.adapters.filters.ClassTypeIdFilter
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.getOriginViewFromDisplayMode
import com.galrelor.connect.analytics.classes.trackClassesTabViewedEvent
import com.galrelor.connect.analytics.classes.FilterTracker
import com.galrelor.connect.analytics.classes.isContaining
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentClassListPagerBinding
import com.galrelor.connect.fragments.viewmodel.ClassListPagerFragmentViewModel
import com.galrelor.connect.utils.AndroidUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.user.action.ClassBookingAction
import com.galrelor.views.DisplayMode
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that both swipe layouts, the one around the
 * list and the one around the empty state, report to onRefresh.
 */
@AndroidEntryPoint
class ClassListPagerFragment : Hilt_ClassListPagerFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The various states for this view
     */
    enum class EmptyState {
        NONE,
        /**
         * Chosen by setItems when neither the qualified filter nor the bookable-online filter is
         * active.
         */
        NO_CLASSES,
        /**
         * Chosen when only the qualified filter is active and hasSessions is false.
         */
        NO_PASSES,
        /**
         * Chosen when only the qualified filter is active and hasSessions is true.
         */
        NO_PASS_CLASSES,
        /**
         * Chosen when only the bookable-online filter is active.
         */
        NO_BOOKABLE_CLASSES,
        /**
         * Chosen when both the qualified filter and the bookable-online filter are active.
         */
        NO_FILTERED_CLASSES,
        /**
         * Never chosen by setItems; it appears only when a caller passes it to setEmptyState, and
         * it shows the no-data text with no buttons.
         */
        NO_NETWORK
    }
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentClassListPagerBinding? = null
    private val binding get() = _binding!!

    /**
     * Set by the host and read only when the qualified filter is the sole special filter, to
     * choose between NO_PASS_CLASSES and NO_PASSES.
     */
    var hasSessions = false
    /**
     * Stays null when the arguments carry no filters; the has*Filter checks then return false, and
     * the scheduled fetch receives an empty set.
     */
    private var filters: Set<IFilter<ClassTypeObject>>? = null
    private var originComponent: OriginComponent? = null
    private var eventsPathIdentifier: EventsPathIdentifier? = null

    private val viewModel: ClassListPagerFragmentViewModel by viewModels()
    private val scheduledClassListViewModel : ScheduledClassListViewModel by viewModels()
    /**
     * Reset by runRefreshApi and set after trackItems runs, so each fetch sends one tab-viewed
     * event unless the item list changes.
     */
    private var isItemLoadTracked = false
    /**
     * Holds the last list given to setItems; it is compared with the next list and lets onResume
     * send tracking that was deferred.
     */
    private var currentItems : List<ClassTypeObject>? = null
    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    private var classListAdapter: ClassListAdapter? = null
    /**
     * Passed to the adapter and to analytics; FAVORITE additionally starts and ends the
     * favorite-list load timer.
     */
    var displayMode = DisplayMode.NORMAL
    /**
     * Stores the set and forwards it to the adapter only if one exists; onViewCreated passes the
     * stored set to a new adapter, so this can run before the view exists.
     */
    private fun setFilters(value: Set<IFilter<ClassTypeObject>>) {
        this.filters = value
        classListAdapter?.setFilters(value)
    }
    
    /**
     * Tracking names of every filter the host offers; trackItems pairs each name with whether it
     * is currently active.
     */
    private var allFilters: Set<String> = emptySet()

    // API requests
    private val requests: ArrayList<GsonRequest<*>> = ArrayList()

    // Current locations and date range
    var initializationData: Triple<List<Location>, Calendar, Calendar>? = null

    // State for empty states
    private var emptyState = EmptyState.NONE
    /**
     * Starts true so that onActivityCreated shows the loading view until the first result or
     * setObjects call arrives.
     */
    private var isLoading = true

    // Callbacks
    var refreshCallback: TaskCallback<Void>? = null
    var clearFiltersButtonCallback: TaskCallback<Void>? = null
    var editFiltersButtonCallback: TaskCallback<Void>? = null
    var onItemClickListener: TaskCallback<ClassTypeObject>? = null
    var onActionButtonClickedCallback: TaskCallback<ClassBookingAction>? = null
    var onQuickbookCompletedCallback: TaskCallback<Void>? = null
    /**
     * Fired only when a non-empty list is displayed, never for an empty state.
     */
    var onLoadCompletedCallback: TaskCallback<*>? = null
    /**
     * Receives this fragment in onDestroyView, before the binding is cleared.
     */
    var onDestroyListener: TaskCallback<ClassListPagerFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be read first because the fetch needs initializationData, filters and
        // eventsPathIdentifier; the fetch starts before any view exists, and its result is
        // observed later.
        extractArguments()
        runRefreshApi()
    }

    companion object {
        /**
         * These four keys form the first element of each serialized filter pair and are shared by
         * toSerializableFilters and createFiltersFromArgumentFilters.
         */
        const val FILTER_CLASS_TYPE_ID = "FILTER_CLASS_TYPE_ID"
        const val FILTER_CLASS_DESCRIPTION_ID = "FILTER_CLASS_DESCRIPTION_ID"
        const val FILTER_ONLINE_BOOKING_ONLY = "FILTER_ONLINE_BOOKING_ONLY"
        const val FILTER_QUALIFIED_CLASSES = "FILTER_QUALIFIED_CLASSES"

        private const val BUNDLE_FILTERS = "BUNDLE_FILTERS"
        private const val BUNDLE_DISPLAY_MODE = "BUNDLE_DISPLAY_MODE"
        private const val BUNDLE_INIT_DATA = "BUNDLE_INIT_DATA"
        private const val BUNDLE_ALL_FILTERS_TRACKING_NAMES = "BUNDLE_ALL_FILTERS"
        private const val BUNDLE_ORIGIN_VIEW = "BUNDLE_ORIGIN_VIEW"
        private const val BUNDLE_ORIGIN_COMPONENT = "BUNDLE_ORIGIN_COMPONENT"
        private const val BUNDLE_EVENTS_PATH_IDENTIFIER = "BUNDLE_ORIGIN_TRACKER_PREFIX"
        @JvmStatic
        fun toSerializableFilters(originals:Set<IFilter<ClassTypeObject>>) : java.util.ArrayList<Pair<String, Int?>>{
            // Filters that carry an id keep it and the two flag filters get null, e.g.
            // {ClassTypeIdFilter(12), BookableOnlineClassFilter} becomes [(FILTER_CLASS_TYPE_ID,
            // 12), (FILTER_ONLINE_BOOKING_ONLY, null)]; any other filter type is dropped and does
            // not survive the round trip.
            return originals.mapNotNull { original ->
                when(original) {
                    is ClassTypeIdFilter -> {
                        Pair(FILTER_CLASS_TYPE_ID, original.classTypeId)
                    }
                    is ClassDescriptionIdFilter -> {
                        Pair(FILTER_CLASS_DESCRIPTION_ID, original.classDescriptionId)
                    }
                    is BookableOnlineClassFilter -> {
                        Pair(FILTER_ONLINE_BOOKING_ONLY, null)
                    }
                    is QualifiedClassFilter -> {
                        Pair(FILTER_QUALIFIED_CLASSES, null)
                    }
                    else -> {null}
                }
            }.toCollection(java.util.ArrayList())
        }

        @JvmStatic
        fun newInstance(
            locations: List<Location>,
            startDate: Calendar,
            endDate: Calendar,
            displayMode : DisplayMode,
            filters: java.util.ArrayList<Pair<String, Int?>>,
            allFiltersTrackingNames: HashSet<String>,
            originComponent: OriginComponent? = null,
            eventsPathIdentifier: EventsPathIdentifier? = null
        ): ClassListPagerFragment {
            // Every value goes into one argument Bundle that extractArguments reads back in
            // onCreate; originComponent and eventsPathIdentifier may be stored as null.
            val fragment = ClassListPagerFragment()
            val bundle = Bundle().apply {
                // Locations and both dates are stored as one serializable Triple and cast back
                // unchecked when read.
                putSerializable(BUNDLE_INIT_DATA, Triple(locations, startDate, endDate))
                putSerializable(BUNDLE_DISPLAY_MODE, displayMode)
                putSerializable(BUNDLE_FILTERS, filters)
                putSerializable(BUNDLE_ALL_FILTERS_TRACKING_NAMES, allFiltersTrackingNames)
                putSerializable(BUNDLE_ORIGIN_COMPONENT, originComponent)
                putSerializable(BUNDLE_EVENTS_PATH_IDENTIFIER, eventsPathIdentifier)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun extractArguments() {
        // Each value overwrites its field only when it is present and has the expected type;
        // otherwise the field keeps its default.
        arguments?.let {
            AndroidUtils.extractSerializableFromArguments(it, BUNDLE_DISPLAY_MODE, DisplayMode::class.java)?.let { mode -> displayMode = mode }
        }
        (arguments
            ?.let { AndroidUtils.extractSerializableFromArguments(it, BUNDLE_FILTERS, ArrayList::class.java) } as? List<Pair<String, Int?>>)
            ?.let { setFilters(createFiltersFromArgumentFilters(it)) }
        (arguments?.let { AndroidUtils.extractSerializableFromArguments(
            it, BUNDLE_ALL_FILTERS_TRACKING_NAMES, HashSet::class.java
        ) } as? HashSet<String>)?.let { allFilters = it }
        // A value the host assigned before onCreate takes precedence over the one in the Bundle.
        if (initializationData == null) {
            initializationData = arguments?.let { AndroidUtils.extractSerializableFromArguments(
                it, BUNDLE_INIT_DATA, Triple::class.java
            ) }
                    as? Triple<List<Location>, Calendar, Calendar>
        }
        arguments?.let {
            AndroidUtils.extractSerializableFromArguments(it, BUNDLE_ORIGIN_COMPONENT, OriginComponent::class.java)?.let { component -> originComponent = component }
        }
        arguments?.let {
            AndroidUtils.extractSerializableFromArguments(it, BUNDLE_EVENTS_PATH_IDENTIFIER, EventsPathIdentifier::class.java)?.let { identifier -> eventsPathIdentifier = identifier }
        }
    }

    private fun createFiltersFromArgumentFilters(arguments: List<Pair<String, Int?>>): MutableSet<IFilter<ClassTypeObject>> {
        // Reverses toSerializableFilters: unknown keys are dropped and the results are collected
        // into a set.
        return arguments.mapNotNull { pair ->
            when (pair.first) {
                // A missing id becomes 0, so (FILTER_CLASS_TYPE_ID, null) yields
                // ClassTypeIdFilter(0).
                FILTER_CLASS_TYPE_ID -> ClassTypeIdFilter(pair.second ?: 0)
                FILTER_CLASS_DESCRIPTION_ID -> ClassDescriptionIdFilter(pair.second ?: 0)
                FILTER_ONLINE_BOOKING_ONLY -> BookableOnlineClassFilter()
                FILTER_QUALIFIED_CLASSES -> QualifiedClassFilter()
                else -> null
            }
        }.toMutableSet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToRoot lets the fragment manager attach the returned root
        // itself.
        _binding = FragmentClassListPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both swipe layouts need the same colour scheme and listener, so a local helper applies
        // them.
        fun initSwipeRefreshLayout(layout: SwipeRefreshLayout) {
            with(layout) {
                setColorSchemeResources(R.color.progress_bar_color)
                setOnRefreshListener(this@ClassListPagerFragment)
            }
        }

        initSwipeRefreshLayout(binding.classlistPagerSwipeRefreshLayout)
        initSwipeRefreshLayout(binding.classlistPagerEmptySwipeRefreshLayout)
        binding.classlistfragmentChangefiltersButton.setOnClickListener {
            editFiltersButtonCallback?.onTaskComplete()
        }
        binding.classlistfragmentClearfiltersButton.setOnClickListener {
            clearFiltersButtonCallback?.onTaskComplete()
        }

        // Each adapter callback reads the fragment's public callback when it fires, so the host
        // may assign those callbacks after the adapter is built.
        classListAdapter = ClassListAdapter().apply {
            onClassSelectedCallback = object : TaskCallback<ClassTypeObject> {
                override fun onTaskComplete(s: ClassTypeObject) {
                    onItemClickListener?.onTaskComplete(s)
                }
            }
            onActionButtonClickedCallback = TaskCallback { data ->
                this@ClassListPagerFragment.onActionButtonClickedCallback?.onTaskComplete(data)
            }
            onQuickbookCompletedCallback = object : TaskCallback<Void?> {
                override fun onTaskComplete(s: Void?) {
                    this@ClassListPagerFragment.onQuickbookCompletedCallback?.onTaskComplete()
                }
            }
            // The adapter receives the display mode and filters that extractArguments already
            // loaded.
            displayMode = this@ClassListPagerFragment.displayMode
            setFilters(this@ClassListPagerFragment.filters)
        }
        binding.classList.apply {
            adapter = classListAdapter
            addItemDecoration(DividerItemDecoration(this@ClassListPagerFragment.context, DividerItemDecoration.VERTICAL))
            // The parent must be a ClassListFragment; all pages share its recycled view pool, so
            // item views can be reused across pages.
            setRecycledViewPool((parentFragment as ClassListFragment).sharedClassListRecycledViewPool)
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reapplies an empty state or loading indicator that may have been recorded before the
        // view existed, since showLoading returns early without a view.
        if (emptyState != EmptyState.NONE) {
            setEmptyState(emptyState)
        }
        if(isLoading) {
            binding.classLoadingView.setVisible(true)
        }

        // This condition must match the one in runRefreshApi, otherwise the page would observe a
        // view model that never fetched.
        if (eventsPathIdentifier == EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES && !MBAuth.isGuestUser()) {
            // Emissions that are still loading are ignored, and schedule items are cast to
            // ClassTypeObject before display.
            scheduledClassListViewModel.scheduleStateLegacy.asLiveData().observe(viewLifecycleOwner) { state ->
                if(!state.isLoading) {
                    setItems(state.classScheduleItems.map { it as ClassTypeObject })
                }
            }
        } else {
            viewModel.classList.observe(viewLifecycleOwner) { classes ->
                setItems(classes)
            }
        }
    }

    private fun hasSessionsFilter(): Boolean {
        // A null filter set counts as not having the filter.
        return filters?.any { it is QualifiedClassFilter } == true
    }

    private fun hasBookableClassesFilter(): Boolean {
        return filters?.any { it is BookableOnlineClassFilter } == true
    }

    fun setObjects(items: List<ClassTypeObject?>?) {
        // Null entries are removed before the list is handed to the view model, and the loading
        // view is hidden at once.
        viewModel.setClasses(items?.filterNotNull())
        showLoading(false)
    }

    /**
     * @param show - whether the loading view should show instead of the content
     */
    fun showLoading(show: Boolean) {
        // Recorded before the view check so that onActivityCreated can apply it later.
        isLoading = show
        if (view == null) return
        binding.classList?.setVisible(!show)
        binding.noItemsContainer?.setVisible(!show)
        binding.classLoadingView?.setVisible(show)

        // While loading, the empty layout is hidden so it cannot stay visible behind the spinner.
        if (show) {
            // Hide the empty swipe refresh layout just in case it was showing before
            binding.classlistPagerEmptySwipeRefreshLayout?.visibility = View.GONE
        }
    }

    private fun setItems(items: List<ClassTypeObject>?) {
        // Tracking runs only when the page is resumed; earlier results are tracked later by
        // onResume through currentItems.
        if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
            // Tracks when this fetch has not been tracked yet or when the list differs from the
            // previous one, so repeated identical emissions send no extra event.
            if(!isItemLoadTracked || currentItems == null || currentItems != items) {
                trackItems(items)
                isItemLoadTracked = true
                if(displayMode == DisplayMode.FAVORITE) {
                    BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.FAVORITE_CLASSES_LIST_PAGE_LOAD)
                }
            }
        }
        currentItems = items
        // A null list and an empty list both fall through to the empty-state branch.
        if (items != null && items.isNotEmpty()) {
            binding.classlistPagerSwipeRefreshLayout.setVisible(true)
            binding.classlistPagerEmptySwipeRefreshLayout.setVisible(false)
            // The adapter returns null when it does not exist, which never equals 0.
            val updatedPosition = classListAdapter?.setData(items, null)

            if (updatedPosition == 0) {
                // Clear the view model's classes when setData returns 0
                viewModel.setClasses(null)
            }
            classListAdapter?.notifyDataSetChanged()
            onLoadCompletedCallback?.onTaskComplete()
            showLoading(false)
        } else {
            // Picks the empty state from the two special filters, e.g. only
            // BookableOnlineClassFilter gives NO_BOOKABLE_CLASSES, and both filters give
            // NO_FILTERED_CLASSES.
            if(!hasSessionsFilter() && !hasBookableClassesFilter()) {
                setEmptyState(EmptyState.NO_CLASSES)
            } else if(!hasSessionsFilter() && hasBookableClassesFilter()) {
                setEmptyState(EmptyState.NO_BOOKABLE_CLASSES)
            } else if(hasSessionsFilter() && !hasBookableClassesFilter()) {
                if (hasSessions) {
                    setEmptyState(EmptyState.NO_PASS_CLASSES)
                } else {
                    setEmptyState(EmptyState.NO_PASSES)
                }
            } else {
                setEmptyState(EmptyState.NO_FILTERED_CLASSES)
            }
        }
    }

    private fun trackItems(items: List<ClassTypeObject>?) {
        // A location is reported only when exactly one item exists; with zero or several items it
        // is null.
        val type = getOriginViewFromDisplayMode(displayMode)
        val path = eventsPathIdentifier?.key
        val location = items?.singleOrNull()?.location
        // Each offered filter name is reported together with whether the active filters contain
        // it.
        val filtersForTracking = allFilters.map { filterName -> FilterTracker(filterName, filters?.isContaining(filterName) ?: false) }

        // No event is sent when no events path identifier was passed in the arguments; otherwise
        // the dates come from initializationData and the count is 0 for a null list.
        if(path != null) {
            trackClassesTabViewedEvent(
                type,
                originComponent,
                path,
                location,
                filtersForTracking,
                initializationData?.let { it.second.time },
                initializationData?.let { it.third.time },
                items?.size ?: 0
            )
        }
    }

    override fun onResume() {
        super.onResume()
        val repoItems = currentItems
        // Sends tracking that setItems deferred because items arrived before the page was resumed.
        if(repoItems != null && !isItemLoadTracked) {
            trackItems(repoItems)
            isItemLoadTracked = true
        }
        // Starts the favorite load timer only when nothing has loaded yet; setItems records the
        // matching end time.
        if (currentItems == null && displayMode == DisplayMode.FAVORITE) {
            BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.FAVORITE_CLASSES_LIST_PAGE_LOAD)
        }
    }

    override fun onRefresh() {
        // The fragment does not fetch on its own here; the host's refreshCallback decides what to
        // reload, and the spinner stops immediately.
        refreshCallback?.onTaskComplete()
        setRefresh(false)
        if (displayMode == DisplayMode.FAVORITE) {
            BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.FAVORITE_CLASSES_LIST_PAGE_LOAD)
        }
    }

    private fun setEmpty(emptyText: Int, emptySubtext: Int, showChangeFilters: Boolean, showClearFilters: Boolean) {
        // Without an attached activity nothing is changed, not even the loading view.
        val activity = activity
        if (activity == null) {
            return
        } else {
            showLoading(false)
        }


        ViewUtils.setText(binding.classlistfragmentEmptyText, emptyText)
        ViewUtils.setText(binding.classlistfragmentEmptySubtext, emptySubtext)
        binding.classlistfragmentChangefiltersButton.setVisible(showChangeFilters)
        binding.classlistfragmentClearfiltersButton.setVisible(showClearFilters)
    }

    fun setEmptyState(emptyState: EmptyState) {
        this.emptyState = emptyState
        if (binding.noItemsContainer != null) {
            // Any state other than NONE swaps the visible swipe layout to the empty one; NONE only
            // swaps back to the list.
            val showEmpty = emptyState != EmptyState.NONE
            //if there are no items that we want to show the swipeRefresh on the center of the screen
            binding.classlistPagerEmptySwipeRefreshLayout.setVisible(showEmpty)
            binding.classlistPagerSwipeRefreshLayout.setVisible(!showEmpty)
            when (emptyState) {
                // Plain no-results offers no buttons, pass-related states offer only
                // clear-filters, and filtered states offer both change and clear.
                EmptyState.NO_CLASSES -> setEmpty(R.string.no_classes_results, R.string.tap_different_day_text, false, false)
                EmptyState.NO_PASSES -> setEmpty(R.string.user_has_no_passes, R.string.user_has_no_passes_subtext, false, true)
                EmptyState.NO_PASS_CLASSES -> setEmpty(R.string.no_classes_user_has_sessions, R.string.tap_different_day_filter_text, false, true)
                EmptyState.NO_BOOKABLE_CLASSES -> setEmpty(R.string.no_classes_filtered_results, R.string.tap_different_day_filter_text, true, true)
                EmptyState.NO_FILTERED_CLASSES -> setEmpty(R.string.no_classes_filtered_results, R.string.tap_different_day_filter_text, true, true)
                EmptyState.NO_NETWORK -> setEmpty(R.string.no_data, 0, false, false)
                EmptyState.NONE -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only requests that are neither cancelled nor already delivered are cancelled, so no
        // response arrives after the view is gone.
        requests.filter { !it.isCanceled && !it.hasHadResponseDelivered() }
            .forEach { request ->
                request.cancel()
            }
        onDestroyListener?.onTaskComplete(this)
        // Cleared last because the listener and the cancel step run while the binding is still
        // set.
        _binding = null
    }

    /**
     * For pull-to-refresh, sets the refresh behaviour.
     *
     * @param doRefresh If true, will start refreshing. Else, stops refreshing.
     */
    private fun setRefresh(doRefresh: Boolean) {
        // Both layouts are updated so that whichever one is visible stops or starts spinning.
        binding.classlistPagerSwipeRefreshLayout?.isRefreshing = doRefresh
        binding.classlistPagerEmptySwipeRefreshLayout?.isRefreshing = doRefresh
    }

    fun runRefreshApi() {
        // Reset so that the result of this fetch is tracked again even if it equals the previous
        // list.
        isItemLoadTracked = false
        val data = initializationData
        // Does nothing when no locations and dates are known.
        if (data != null) {
            if (eventsPathIdentifier == EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES && !MBAuth.isGuestUser()) {
                // The scheduled path receives only the first location, or null when the list is
                // empty, while the other path receives all locations.
                scheduledClassListViewModel.fetchClassesLegacy(data.first.firstOrNull(),
                    data.second,
                    data.third,
                    filters.orEmpty()
                )
            } else {
                viewModel.queryClasses(data.first, data.second, data.third, filters)
            }
        }
    }
}
