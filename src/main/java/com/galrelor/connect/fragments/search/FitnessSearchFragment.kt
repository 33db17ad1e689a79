/*
 * Shows a paged list of class search results for one search model and date inside an explore
 * screen. The model and day come from arguments or saved state as JSON and a Date. They are moved
 * into the global location time zone and onto a valid day, then sent to
 * FitnessSearchFragmentDomain through runNewSearch and runSearchApi. Results come back through the
 * SearchContract callbacks. onSearchResultsRetrieved adds each page to one growing list, pushes it
 * to the adapter and logs analytics. The domain's contract is attached in onStart and cleared in
 * onStop. A tapped card opens either a booking confirmation for an upcoming visit or
 * ClassTypeDetailsActivity.
 */
package com.galrelor.connect.fragments.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.adapters.ExploreClassesRecyclerAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.analytics.search.SearchResultsType
import com.galrelor.connect.analytics.search.cardtap.SearchCardTapEventTracker
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.getGlobalLocationTimeZone
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.toMilitaryTimeString
import com.galrelor.connect.common.utilities.getCalendarInstanceForSearch
import com.galrelor.connect.common.utilities.getRangeTimeForSelectedDate
import com.galrelor.connect.common.utilities.isLocationAvailable
import com.galrelor.connect.databinding.FragmentFitnessSearchBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.logOriginSearchEvent
import com.galrelor.connect.utils.logExploreEvent
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.toLocationName
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.gateway.model.JsonMeta
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.NoSearchResultsView
import com.galrelor.views.custom.InfiniteRecyclerListener
import com.galrelor.views.dialog.FilterType
import com.galrelor.views.dialog.GenericInformationDialog
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Acts as the pull-to-refresh listener, as the result receiver for FitnessSearchFragmentDomain,
 * and as a child of the explore screen, which reads the last model and drives loading and
 * scrolling through ChildFragmentContract.
 */
@AndroidEntryPoint
class FitnessSearchFragment :
    Hilt_FitnessSearchFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    FitnessSearchFragmentDomain.SearchContract,
    ExploreFragmentV2.ChildFragmentContract {
    /**
     * Looked up from ServiceLocator and cast again on every access rather than cached.
     */
    private val userDataSource: UserDataSource
        get() = ServiceLocator.userRepository as UserDataSource
    /**
     * Created in onViewCreated, which runs before onStart hands it this fragment as its contract.
     */
    private lateinit var viewDomain: FitnessSearchFragmentDomain
    /**
     * Set by runSearchApi from the model's coordinates and passed to the adapter with each result
     * list as its origin point.
     */
    private var lastSearchedlatLng: LatLng? = null
    /**
     * When true, the next time range change from the adapter updates and saves the model without
     * searching, then resets this flag to false, so it suppresses exactly one search.
     */
    var restrictRunSearch = false
    /**
     * Replaced by runNewSearch only when the new model has a latitude; onSaveInstanceState writes
     * it as JSON so a recreated view can search again.
     */
    var lastUsedSearchModel: ConnectSearchModel? = null
    /**
     * Reset to the current search calendar whenever page 1 is requested, and kept for later pages
     * so every page of one search is sent with the same date.
     */
    private var lastUsedDate: Calendar? = null
    /**
     * Holds all pages received for the current search; runSearchApi clears it for page 1, and each
     * later page is appended.
     */
    private val fullClassList = ArrayList<ClassTypeObject>()
    /**
     * True while fewer results are loaded than the server reports as found; onLoadMore asks for
     * another page only while this holds.
     */
    private var infiniteLoading = false
    private var recommenderType: String? = null
    private var infiniteScrollListener: InfiniteRecyclerListener? = null
    private lateinit var classTimesAdapter: ExploreClassesRecyclerAdapter
    /**
     * Reloaded on every onResume; stays empty for guest users.
     */
    private var upcomingVisits: List<Visit> = emptyList()
    /**
     * The page most recently requested; onLoadMore asks for lastPage + 1.
     */
    var lastPage = 1
    /**
     * Read once, when the fragment is constructed, and passed unchanged with every card tap.
     */
    var isSpellCorrected: Boolean = SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected == true
    /**
     * Throws when read before onCreateView or after onDestroyView, which is why several methods
     * return early when view is null.
     */
    private val binding
        get() = _binding!!
    private var _binding: FragmentFitnessSearchBinding? = null

    /**
     * The host sets these hooks; each one is called only when it is non-null.
     */
    var onClassSearchResultsReceived: (() -> Unit)? = null
    var onSearchSelfTriggered: ((ConnectSearchModel?) -> Unit)? = null
    var onNoLocationStateChangeListener: ((Boolean) -> Unit)? = null
    var onFilterTypeFragmentChangeListener: ((FilterType) -> Unit)? = null
    var onClearFilterButtonClicked: (() -> Unit)? = null
    var onExpandSearchButtonClicked: (() -> Unit)? = null
    var onNewSearchButtonClicked: (() -> Unit)? = null

    /**
     * Replaces the whole arguments bundle. Besides newInstance, the private runNewSearch calls it
     * when no view exists yet, with only a model, so onViewCreated later picks up and runs that
     * model.
     */
    fun setDefaultSearchModel(
        defaultSearch: ConnectSearchModel?,
        defaultDay: Calendar? = null,
        restrictRunSearch: Boolean = false,
        homeCarouselContext: String? = null,
    ) {
        val bundle = Bundle()

        defaultSearch?.let {
            // Stored as JSON under the same key onSaveInstanceState uses, so onViewCreated reads
            // it the same way from either bundle.
            bundle.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(defaultSearch))
        }

        defaultDay?.let {
            // Stored as a Date, which is Serializable, rather than the Calendar itself.
            bundle.putSerializable(KEY_BUNDLE_DEFAULT_DAY, defaultDay.time)
        }

        bundle.putBoolean(KEY_RESTRICT_RUN_SEARCH, restrictRunSearch)
        bundle.putString("HOME_CAROUSEL_CONTEXT", homeCarouselContext)

        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFitnessSearchBinding.inflate(inflater, container, false)
        binding.searchResultsRecycler.setPadding(0, 0, 0, 0)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If we restored, use the last saved model
        val lastUsedJson = (savedInstanceState ?: arguments)?.getString(KEY_BUNDLE_SEARCH_MODEL)

        // When a saved state exists but holds no model, arguments are not consulted, so the model
        // stays null and no search runs from onViewCreated.
        if (lastUsedJson == null) {
            lastUsedSearchModel = null
        }
        else {
            lastUsedSearchModel = SafeGson.fromJson(lastUsedJson, ConnectSearchModel::class.java)
        }

        // Apply the global location time zone to the search time range
        lastUsedSearchModel?.timeRange?.first?.timeZone = getGlobalLocationTimeZone()
        // Setting a time zone keeps each calendar's instant and only changes how its hour and day
        // fields are read.
        lastUsedSearchModel?.timeRange?.second?.timeZone = getGlobalLocationTimeZone()

        (parentFragment?.parentFragment as ExploreFragmentV2).resetExtendedFilters(lastUsedSearchModel)

        val calendar = getCalendarInstanceForSearch()
        // Any failure while reading the stored day yields null, which is handled the same as no
        // day given.
        val defaultDay = try {
            (savedInstanceState ?: arguments)?.getSerializable(KEY_BUNDLE_DEFAULT_DAY) as? Date
        } catch (e: Exception) {
            null
        }
        // Without a stored day the search date is now.
        calendar.time = defaultDay ?: Date()

        lastUsedDate = calendar

        // Remove this key as it's only for being used one time
        arguments?.remove(KEY_BUNDLE_DEFAULT_DAY)

        // When no day was given, the hour is 21 or later and the saved range is still the pair 360
        // and 1260, the date moves to the next day. For example, at 22:15 lastUsedDate becomes
        // tomorrow at 22:15.
        if (defaultDay == null && getCalendarInstanceForSearch()[Calendar.HOUR_OF_DAY] >= 21 && isDefaultSearchTimeRange()) {
            val newCalendar = getCalendarInstanceForSearch()
            // On a lenient calendar, which Calendar is by default, stepping past the last day of
            // the year rolls over into day 1 of the next year.
            newCalendar[Calendar.DAY_OF_YEAR] = newCalendar[Calendar.DAY_OF_YEAR] + 1

            lastUsedDate = newCalendar
        }

        // Moves both ends of the model's range onto lastUsedDate's day while keeping their times
        // of day.
        if (lastUsedDate != null && lastUsedSearchModel?.timeRange != null) {
            lastUsedSearchModel?.apply {
                timeRange.setDayAndSanitize(lastUsedDate!!)
            }
        }

        arguments?.let {
            // A missing key reads as false.
            restrictRunSearch = it.getBoolean(KEY_RESTRICT_RUN_SEARCH)
        }

        // Must run after lastUsedDate is final, because the adapter's starting time range is taken
        // from it.
        initializeAdapter()

        viewDomain = FitnessSearchFragmentDomain()
        // Loads the next page while more results are available
        infiniteScrollListener = object : InfiniteRecyclerListener(binding.searchResultsRecycler.layoutManager as LinearLayoutManager) {
            // Fires on scroll near the end; it loads only while the last response reported more
            // results than are loaded.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (infiniteLoading) {
                    runSearchApi(lastUsedSearchModel, lastPage + 1)
                }
            }
        }
        // The infinite loader and the header collapser are separate scroll listeners, and both see
        // every scroll.
        binding.searchResultsRecycler.addOnScrollListener(infiniteScrollListener!!)
        binding.searchResultsRecycler.addOnScrollListener(collapseHeader)

        // Draws dividers between rows but not after the final row.
        val dividerItemDecoration = MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
            isLastItemDecorated = false
        }
        binding.searchResultsRecycler.addItemDecoration(dividerItemDecoration)

        // A search needs either device location access or a saved manual location query; without
        // either, the no-location state is shown and the spinner and paging are switched off.
        if (GeoLocationUtils.locationAccessAvailable(context) || !SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty()) {
            lastUsedSearchModel?.let {
                runNewSearch(it)
                // Removed after use so the arguments do not replay this model; a restored instance
                // reads it from the saved state instead.
                arguments?.remove(KEY_BUNDLE_SEARCH_MODEL)
            }
        } else {
            setSearchState(SearchResultState.NoLocationAvailableState)
            showProgress(false)
            setInfiniteScrollLoading(false)
        }

        binding.recyclerContent.apply {
            setOnRefreshListener(this@FitnessSearchFragment)
            setColorSchemeResources(R.color.progress_bar_color)
            // The refresh gesture is allowed only when the list cannot scroll up any further, and
            // in that case the list is also snapped to item 0. A child that is not a RecyclerView
            // returns false, so refresh is always allowed for it.
            setOnChildScrollUpCallback { _, child ->
                (child as? RecyclerView)?.let { recyclerView ->
                    recyclerView.canScrollVertically(-1).also {
                        if (it.not()) {
                            recyclerView.scrollToPosition(0)
                        }
                    }
                } ?: false
            }
        }
    }

    /**
     * True only when both stored range values still equal 360 and 1260.
     */
    private fun isDefaultSearchTimeRange(): Boolean =
        SharedPreferencesUtils.getSearchTimeRange(true) == 360 &&
            SharedPreferencesUtils.getSearchTimeRange(false) == 1260

    /**
     * Uses the same keys as the arguments, so onViewCreated restores from whichever bundle it
     * gets.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        lastUsedSearchModel?.let {
            outState.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(it))
        }
        lastUsedDate?.let {
            outState.putSerializable(KEY_BUNDLE_DEFAULT_DAY, it.time)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.SearchClasses)
        onFilterTypeFragmentChangeListener?.invoke(FilterType.Class)

        // The adapter is null until onViewCreated has run initializeAdapter; once it is set,
        // booked state is refreshed so cards reflect bookings made on other screens.
        if (binding.searchResultsRecycler.adapter != null) {
            classTimesAdapter.refreshBookedClassInstances()
            classTimesAdapter.notifyDataSetChanged()
        }

        // Fetch upcoming visits for showing confirmation screen
        fetchUpcomingVisits()
    }

    override fun onStart() {
        super.onStart()
        // Results are delivered to this fragment only while it is started; onStop clears the
        // contract.
        viewDomain.setContract(this)
    }

    override fun onStop() {
        viewDomain.setContract(null)
        super.onStop()
    }

    override fun onDestroyView() {
        // Clearing the binding makes later binding reads throw, so callers check view before using
        // it.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Keeps the fragment flag and the adapter's paging flag in step; the adapter is updated only
     * once it has been attached.
     */
    private fun setInfiniteScrollLoading(infiniteLoading: Boolean) {
        this.infiniteLoading = infiniteLoading
        if (binding.searchResultsRecycler.adapter != null) {
            classTimesAdapter.setInfiniteLoading(this.infiniteLoading)
        }
    }

    /**
     * Sets the classes shown by the adapter.
     *
     * @param classTimes     the data list
     * @param originPoint   the location the search was run for
     */
    fun setData(
        classTimes: List<ClassTypeObject>?,
        originPoint: LatLng?,
    ) {
        // classTimesAdapter is set in onViewCreated, so this returns early before the view exists
        // or after it is destroyed.
        if (view == null) return
        classTimesAdapter.setClasses(classTimes, originPoint)
        classTimesAdapter.notifyDataSetChanged()
    }

    private fun initializeAdapter() {
        classTimesAdapter = ExploreClassesRecyclerAdapter(childFragmentManager)
        classTimesAdapter.setInfiniteLoading(infiniteLoading)
        // Starts with no classes and the loading overlay showing, until the first results or a
        // state arrive.
        classTimesAdapter.setClasses(null, null)
        classTimesAdapter.setHomeCarouselContext(recommenderType)
        classTimesAdapter.setNoResultsState(
            NoSearchResultsView.State(
                loadingOverlayVisible = true,
            ),
        )
        // Swaps the changed item into the adapter and redraws the whole list.
        classTimesAdapter.setOnDataChangedListener { item ->
            classTimesAdapter.updateClassInstance(item)
            classTimesAdapter.notifyDataSetChanged()
        }
        classTimesAdapter.setOnItemClickListener { item, position ->
            val adapterPosition = position + 2

            SearchCardTapEventTracker.trackClassCardTapped(
                adapterPosition,
                item!!,
                isSpellCorrected,
            )

            // An empty recommender type falls through to the branch that tracks nothing.
            recommenderType?.let { recommenderType ->
                when (recommenderType.takeIf { it.isNotEmpty() }) {
                    RecommenderType.LMO.type -> ServiceLocator.abTestFramework.track("Home Screen - LMO - See All - Class Tapped")
                    RecommenderType.SIMILAR_HISTORY.type -> ServiceLocator.abTestFramework.track("Home Screen - Similar History - See All - Class Tapped")
                    else -> {} // No AB tracking for other recommender types
                }
            }

            // Check if we can navigate to confirmation screen for upcoming visits
            if (ABHelperUtils.showConfirmationScreenForBookedClassesV2() && !item.hasClassPassed()) {
                // A visit matches only when both its class instance id and its site id equal the
                // tapped item's.
                val matchingVisit = findMatchingUpcomingVisits(item)
                // Family accounts go to the confirmation screen only when every account member has
                // a matching visit; see shouldNavigateToConfirmation.
                if (matchingVisit.isNotEmpty() && shouldNavigateToConfirmation(matchingVisit)) {
                    // Enrollments are reported as event cards and all other items as class time
                    // cards.
                    val originComponent = if (item is Enrollment) {
                        OriginComponent.EVENT_CARD
                    } else {
                        OriginComponent.CLASS_TIME_CARD
                    }

                    context?.let { ctx ->
                        val intent = IntentUtils.getConfirmationScreenIntent(
                            ctx,
                            DomainObjectUtils.convertToBaseVisit(matchingVisit.first()),
                            OriginView.CLASS_LISTING,
                            originComponent,
                        )
                        // When no confirmation intent can be built, nothing opens, and the return
                        // below still skips the details screen.
                        if (intent != null) {
                            startActivity(intent)
                        }
                    }
                    return@setOnItemClickListener
                }
            }

            // Clears the shared selection so the details screen loads the class from the ids in
            // the extras.
            StaticInstance.selectedClassTypeObject = null
            val intent = Intent(
                context,
                ClassTypeDetailsActivity::class.java,
            ).putExtra(
                "KEY_SITE_ID",
                item.location?.siteId as Serializable?,
            ).putExtra(
                "KEY_BUNDLE_CLASS_INSTANCE_ID",
                item.id.toLong(),
            ).putExtra(
                "KEY_BUNDLE_IS_LMO_WORKFLOW",
                true,
            ).putExtra(
                "KEY_BUNDLE_DROP_IN_PRICE",
                item.pricingReference?.pricing?.online as Serializable?,
            ).putExtra(
                "type",
                ClassTypeDetailsActivity.Type.CLASS.ordinal,
            ).putExtra(
                "KEY_BUNDLE_SECONDARY_CATEGORIES",
                item.secondaryCategories,
            ).putExtra(
                "key_bundle_origin_view",
                OriginView.CLASS_LISTING.viewName,
            ).putExtra(
                "key_bundle_origin_component",
                OriginComponent.CLASS_TIME_CARD.componentName,
            )

            startActivity(intent)
        }

        // Set time range on start
        lastUsedDate?.let {
            // The starting range has the last used date as its start and no end.
            classTimesAdapter.setTimeRange(it.cloneCast() to null)
        }

        // There are three cases here. A user change that differs from the model while searches are
        // allowed only cancels pending requests and leaves the model as it is. Any other differing
        // change is written to the model and saved, and it searches unless restrictRunSearch is
        // set. An unchanged or null range only notifies the host.
        classTimesAdapter.setOnTimeRangeChangedListener { isUserAction, timeRange ->
            AnalyticsUtils.logEvent("(Explore) | Time Slider Changed")

            lastUsedSearchModel?.let { searchModel ->
                // Cancel request if there's a pending one
                if (searchModel.timeRange != null && searchModel.timeRange != timeRange && isUserAction && !restrictRunSearch) {
                    viewDomain.cancelRequests()
                }

                // Fire a search if we have to
                else if (searchModel.timeRange != null && searchModel.timeRange != timeRange) {
                    searchModel.timeRange = timeRange
                    searchModel.setState(SearchResultState.DefaultResultState)
                    onSearchSelfTriggered?.invoke(searchModel)

                    // Save the last used time range
                    SharedPreferencesUtils.setSearchTimeRange(timeRange)

                    if (!restrictRunSearch) {
                        (parentFragment?.parentFragment as? ExploreFragmentV2)?.collapseAllRunSearch() ?: run {
                            runNewSearch(searchModel)
                        }
                    } else {
                        // The restriction is used up by this single skipped search.
                        restrictRunSearch = false
                    }
                } else {
                    onSearchSelfTriggered?.invoke(searchModel)
                }
            }
        }

        // Forwards the no-results buttons to the host's callbacks, each of which may be null.
        classTimesAdapter.setNoResultsContract(object : NoSearchResultsView.ListenerContract {
            override fun onExpandSearchClick() {
                onExpandSearchButtonClicked?.invoke()
            }

            override fun onNewSearchClick() {
                onNewSearchButtonClicked?.invoke()
            }

            override fun onClearFilterClick() {
                onClearFilterButtonClicked?.invoke()
            }
        })

        // Attached last so the listeners set above are in place before the list first binds.
        binding.searchResultsRecycler.adapter = classTimesAdapter
    }

    /**
     * When the stored query equals the current-location hint text, the global location's name is
     * used instead, falling back to the hint when that name is null.
     */
    private val lastLocationText: CharSequence
        get() {
            var locationText = SharedPreferencesUtils.getLastLocationQuery()

            // If their search was set to current location then we should grab the global location if available
            if (locationText == getString(R.string.search_current_location_hint)) {
                locationText = SharedPreferencesUtils.getGlobalIndicatorLocation()
                    .toLocationName()
                    ?: getString(R.string.search_current_location_hint)
            }

            return locationText
        }

    /**
     * Formats the radius with at most two decimals and no trailing zeros, followed by the unit's
     * short string. A radius of 10.0 reads "10" and 5.25 reads "5.25". With no model the result is
     * empty.
     */
    private val radiusText: String
        get() {
            return lastUsedSearchModel?.let { searchModel ->
                getString(
                    when {
                        searchModel.distanceUnits == DistanceUnit.KILOMETERS -> R.string.str_km_short
                        else -> R.string.str_mi_short
                    },
                    DecimalFormat("0.##").format(searchModel.radius),
                )
            } ?: ""
        }

    /**
     * With neither location access nor a manual query, it only stops the spinner.
     */
    override fun onRefresh() {
        // If there's no location available and no manual location has been entered, hide the progress
        if (!GeoLocationUtils.locationAccessAvailable(context) && SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty()) {
            setLoading(false)
        } else {
            validateAndRunNewSearch()
        }
    }

    /**
     * Calls the private overload directly, so the location check and search tracking of the public
     * runNewSearch are skipped. The spinner is stopped here only if the loading overlay is already
     * showing.
     */
    private fun validateAndRunNewSearch() {
        lastUsedSearchModel?.let {
            runNewSearch(it, false)
        }
        if (classTimesAdapter.noResultsState?.loadingOverlayVisible == true) {
            binding.recyclerContent.isRefreshing = false
        }
    }

    /**
     * Tracks the search first; with a context that has no location it shows the no-location state
     * instead of searching. A null context goes on to search.
     */
    override fun runNewSearch(model: ConnectSearchModel) {
        SearchEventTracker.trackIfTrueSearch(model)

        val context = context
        if (context != null && !context.isLocationAvailable()) {
            setSearchState(SearchResultState.NoLocationAvailableState)
            showProgress(false)
            setInfiniteScrollLoading(false)
        } else {
            runNewSearch(model, true)
        }
    }

    /**
     * Without a view the model is parked in the arguments for onViewCreated to run.
     */
    private fun runNewSearch(model: ConnectSearchModel, adjustForTimeZone: Boolean) {
        if (view == null) {
            setDefaultSearchModel(model)
            return
        }

        setInfiniteScrollLoading(false)

        val startOfDay = getCalendarInstanceForSearch()

        // If the model's time zone differs from the search time zone, rebuild the range for the current date
        if (startOfDay.timeZone != model.timeRange.first.timeZone) {
            // The range is rebuilt for the current search calendar's date, so any custom times on
            // the old range are lost.
            model.timeRange = getRangeTimeForSelectedDate(startOfDay)
        }
        // Make sure all search dates are valid and not selected days in the past
        else if (model.timeRange.first.before(startOfDay)) {
            // Only the year and day move; the times are kept. For example, a range of 18:00 to
            // 20:00 on an earlier day becomes 18:00 to 20:00 on the search calendar's day.
            model.timeRange.first[Calendar.YEAR] = startOfDay[Calendar.YEAR]
            model.timeRange.first[Calendar.DAY_OF_YEAR] = startOfDay[Calendar.DAY_OF_YEAR]
            model.timeRange.second[Calendar.YEAR] = startOfDay[Calendar.YEAR]
            model.timeRange.second[Calendar.DAY_OF_YEAR] = startOfDay[Calendar.DAY_OF_YEAR]
        }

        // A model without a latitude is neither stored nor searched; a toast is shown and the
        // spinner stops.
        if (model.latitude != null) {
            lastUsedSearchModel = model
            // The adapter's time range is synced to the model before the request goes out.
            makeViewMatchSearch()
            runSearchApi(model, 1)
        } else {
            ToastUtils.show("No geocoding service found")
            showProgress(false)
        }
    }

    override fun onSearchResultsRetrieved(
        classTimes: List<ClassTypeObject>,
        cloudResponse: JsonMeta?,
        state: SearchResultState,
    ) {
        // A page counts as first when the list is empty, which page 1 guarantees because
        // runSearchApi clears it, or when any returned item is already loaded. In the second case
        // the scroll state resets and the list jumps to the top, but the items are still appended.
        val isFirstPage = fullClassList.isEmpty() || classTimes.any { classTypeObject ->
            fullClassList.contains(classTypeObject)
        }

        if (isFirstPage) {
            infiniteScrollListener?.resetState()
        }

        fullClassList.addAll(classTimes)

        setSearchState(state)
        setData(fullClassList, lastSearchedlatLng)

        if (isFirstPage) {
            binding.searchResultsRecycler.scrollToPosition(0)
        }

        // For example, with 45 found and 20 loaded, paging stays on; once 45 are loaded it stops.
        // A null meta counts as 0 found, so paging stops.
        setInfiniteScrollLoading((fullClassList.size < (cloudResponse?.found ?: 0L)))
        // Passing the state keeps showProgress from blanking the list just filled.
        showProgress(false, state)

        // Always track Pendo calls if there was search origin
        lastUsedSearchModel?.let { searchModel ->
            val currentSearchOrigin = SharedPreferencesUtils.getSearchOrigin()
            val properties = hashMapOf<String, Any?>()
            // This counts all results the server found, not the size of this page.
            properties["results_count"] = cloudResponse?.found ?: 0L

            if (currentSearchOrigin.isNotEmpty()) {
                logOriginSearchEvent(currentSearchOrigin, searchModel, properties)
            }

            val currentSearchEventName = SharedPreferencesUtils.getPendoSearchEventName()

            if (currentSearchEventName.isNotEmpty()) {
                // Only the three known event names map to an A/B event; any other name tracks
                // nothing here.
                with(
                    when (currentSearchEventName) {
                        "(Search) | Class Searched" -> "Android - Search - Class Searched"
                        "(Search) | Search" -> "Android - Search - Search"
                        "(Search) | Business Searched" -> "Android - Search - Business Searched"
                        else -> null
                    },
                ) {
                    this?.let {
                        ServiceLocator.abTestFramework.track(it)
                    }
                }

                val searchEventMap = hashMapOf<String, Any?>()
                    .apply {
                        this["Page Displayed"] = "Class"
                        this["Location Name"] = lastLocationText
                        this["Number of Results"] = cloudResponse?.found ?: 0L
                    }

                // Logged for any non-empty event name, including ones with no A/B mapping.
                logExploreEvent(currentSearchEventName, searchModel, searchEventMap)

                // Cleared after logging so later pages of the same search are not counted as a new
                // search.
                if (searchModel.isNewSearchStarted) {
                    searchModel.isNewSearchStarted = false
                }
            }
            ServiceLocator.abTestFramework.track("Android - Explore - Class results loaded", ABHelperUtils.getUserAttributes())

            // The detailed results event is sent only for the first page. Its properties alternate
            // key and value and are spread as varargs.
            if (isFirstPage) {
                val trackingProperties = arrayOf<Any?>(
                    "Number of Results",
                    cloudResponse?.found ?: 0L,
                    "Category",
                    "Fitness",
                    "Search query",
                    searchModel.query ?: "",
                    "My Location",
                    SharedPreferencesUtils.getLastLocationQuery() == getString(R.string.search_current_location_hint),
                    "Location Name",
                    lastLocationText,
                    "Radius in km",
                    searchModel.radius,
                    "Dynamic pricing only",
                    searchModel.dynamicPricingOnly,
                    "Virtual only",
                    searchModel.virtualOnly,
                    "Favorites only",
                    !searchModel.masterLocationIds.isNullOrEmpty(),
                    "Filters enabled",
                    searchModel.selectedClassTypes?.takeUnless { it.isEmpty() }?.toString(),
                    "Start time",
                    searchModel.timeRange?.first?.toMilitaryTimeString(),
                    "End time",
                    searchModel.timeRange?.second?.toMilitaryTimeString(),
                    "Section Name",
                    searchModel.sectionName?.takeUnless { it.isNullOrBlank() } ?: "search_bar",
                    "Source",
                    SharedPreferencesUtils.getSearchSource(),
                )

                AnalyticsUtils.logEvent(
                    "(Explore) | Class results loaded",
                    *trackingProperties,
                )
            }

            SearchEventTracker.trackSearchResultsView(
                searchModel,
                cloudResponse?.found ?: 0L,
                SearchResultsType.CLASS_SEARCH_RESULTS,
            )

            // Cleared after every delivered page, so later events report an empty source unless it
            // is set again.
            SharedPreferencesUtils.setSearchSource("")

            // Called only when a model exists, since it sits inside the model's let block.
            onClassSearchResultsReceived?.invoke()
        }
    }

    override fun onSearchFailed() {
        // Clears the list, then shows the no-results state with the spinner and paging off.
        setData(null, lastSearchedlatLng)
        setSearchState(SearchResultState.NoResultState)
        showProgress(false)
        setInfiniteScrollLoading(false)
    }

    override fun triggerTimeZoneDifferentFromLocal() {
        // Shows the disclaimer only when an activity is attached, and records in the static cache
        // that it was shown.
        activity?.supportFragmentManager?.let { manager ->
            MBStaticCache.getInstance().setDisplayedTimeZoneDisclosure(true)

            GenericInformationDialog.newInstance(
                getString(R.string.time_zone_dislaimer_title),
                getString(R.string.time_zone_dislaimer_message),
            ).show(manager, null)
        }
    }

    override fun showResults() {}

    private fun runSearchApi(model: ConnectSearchModel?, targetPage: Int) {
        // A null model makes this a no-op, which keeps onLoadMore harmless before any search.
        if (model == null) return

        val lat = model.latitude
        val lng = model.longitude
        lastSearchedlatLng = LatLng(lat, lng)
        // Page 1 takes a fresh date; later pages keep the date of their first page.
        lastUsedDate = if (targetPage == 1) getCalendarInstanceForSearch() else lastUsedDate

        if (targetPage == 1) {
            fullClassList.clear()
        }

        // Recorded before the request so the next onLoadMore asks for the page after this one.
        lastPage = targetPage
        viewDomain.runSearch(model, targetPage, lastUsedDate)
    }

    private fun showProgress(show: Boolean, state: SearchResultState? = null) {
        if (view == null) return
        if (show) {
            // Showing returns early when the overlay is already up; otherwise it replaces any
            // current no-results state with a loading overlay.
            if (classTimesAdapter.noResultsState?.loadingOverlayVisible == true) return
            classTimesAdapter.setNoResultsState(
                NoSearchResultsView.State(
                    loadingOverlayVisible = true,
                ),
            )
            binding.recyclerContent.isRefreshing = false
        } else {
            binding.recyclerContent.isRefreshing = false
            // Hiding only clears the overlay flag on the existing state, and does nothing when
            // there is no state.
            classTimesAdapter.noResultsState?.loadingOverlayVisible = false
        }

        // If we have no results and we don't have to show any states, blank out the adapter so it doesn't show no results
        if (classTimesAdapter.noResultsState != null && state == null) {
            classTimesAdapter.setClasses(null, null)
        }
        classTimesAdapter.notifyDataSetChanged()
    }

    /**
     * Aligns the adapter's time range with the last used search.
     */
    private fun makeViewMatchSearch() {
        lastUsedSearchModel?.apply {
            // Only item 0 is refreshed, not the whole list.
            classTimesAdapter.setTimeRange(timeRange)
            classTimesAdapter.notifyItemChanged(0)
        }
    }

    override fun returnScrollToTop() {
        binding.searchResultsRecycler?.smoothScrollToPosition(0)
    }

    override fun getLastSearchModel(): ConnectSearchModel? = lastUsedSearchModel

    /**
     * setLoading(true) shows the overlay and setLoading(false) hides it, both through showProgress
     * without a result state.
     */
    override fun setLoading(isLoading: Boolean) = showProgress(isLoading)

    private fun setSearchState(searchResultState: SearchResultState) {
        when (searchResultState) {
            SearchResultState.NoLocationAvailableState -> {
                // Within this class the listener is only ever called with true.
                onNoLocationStateChangeListener?.invoke(true)
                classTimesAdapter.setNoResultsState(
                    NoSearchResultsView.State(
                        getString(R.string.no_location_header),
                        getString(R.string.no_location_available_text),
                        getString(R.string.share_location),
                        true,
                        false,
                        false,
                        NoSearchResultsView.NoResultViewType.NO_RESULT_FULL_SCREEN,
                    ),
                )
            }
            SearchResultState.NoResultState -> {
                sendSearchOriginEventForNoResults()
                classTimesAdapter.setNoResultsState(
                    NoSearchResultsView.State(
                        getString(R.string.no_results_header),
                        getString(R.string.no_results_text_for_new_search_screen),
                        getString(R.string.try_new_search),
                        true,
                        false,
                        false,
                        NoSearchResultsView.NoResultViewType.NO_RESULT_FULL_SCREEN,
                    ),
                )
                trackNoClassResultsEvents()
            }
            // Uses the same texts as the no-results state but different flags and no full-screen
            // view type, and fires the same no-results events.
            SearchResultState.ExtendedResultState -> {
                sendSearchOriginEventForNoResults()
                classTimesAdapter.setNoResultsState(
                    NoSearchResultsView.State(
                        getString(R.string.no_results_header),
                        getString(R.string.no_results_text_for_new_search_screen),
                        getString(R.string.try_new_search),
                        true,
                        false,
                        true,
                    ),
                ).also {
                    trackNoClassResultsEvents()
                }
            }
            // A null state lets the adapter show the result list itself.
            SearchResultState.DefaultResultState -> classTimesAdapter.setNoResultsState(null)
        }
        // The whole list is redrawn after any state change.
        classTimesAdapter.notifyDataSetChanged()
    }

    private fun trackNoClassResultsEvents() {
        with(UserCheckoutFlowTracking.getUserFlowPath()) {
            when {
                // Auto suggest is checked first, so a path that holds both events reports the auto
                // suggest event.
                contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name) -> "Android - Search - Auto Suggest - No Class Results"
                contains(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch.name) -> "Android - Search - Full Text - No Class Results"
                else -> null
            }
        }?.let {
            ServiceLocator.abTestFramework.track(it, ABHelperUtils.getUserAttributes())
        }
    }

    /**
     * Sends the no results event for attribution tracking.
     */
    private fun sendSearchOriginEventForNoResults() {
        // Sends a zero result count, only when a model exists and a search origin is stored.
        lastUsedSearchModel?.let { searchModel ->
            val currentSearchOrigin = SharedPreferencesUtils.getSearchOrigin()
            val properties = hashMapOf<String, Any?>()
            properties["results_count"] = 0

            if (currentSearchOrigin.isNotEmpty()) {
                logOriginSearchEvent(currentSearchOrigin, searchModel, properties)
            }
        }
    }

    /**
     * Collapses the adapter's header once the first fully visible row moves forward past position
     * 2. For example, moving from 2 to 3 collapses it. Scrolling back up never expands it here.
     */
    private val collapseHeader = object : RecyclerView.OnScrollListener() {
        private var lastFirstCompletelyVisibleItemPosition = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { llm ->
                llm
                    .findFirstCompletelyVisibleItemPosition()
                    .also { findFirstCompletelyVisibleItemPosition ->
                        if (lastFirstCompletelyVisibleItemPosition < findFirstCompletelyVisibleItemPosition && findFirstCompletelyVisibleItemPosition > 2) {
                            classTimesAdapter.setHeaderCollapsed(true)
                            classTimesAdapter.notifyDataSetChanged()
                        }

                        // A value of -1, meaning no row is fully visible, is stored too, and the
                        // next real position then counts as moving forward.
                        lastFirstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition
                    }
            }
        }
    }

    /**
     * Reads classTimesAdapter, so it throws if called before onViewCreated has created the
     * adapter. The stored type is also applied to any adapter created later.
     */
    fun setHomeCarouselRecommenderType(recommenderType: String?) {
        this.recommenderType = recommenderType
        classTimesAdapter.setHomeCarouselContext(recommenderType)
    }

    private fun fetchUpcomingVisits() {
        // Check if user is guest - if so, skip fetching
        if (MBAuth.isGuestUser()) {
            upcomingVisits = emptyList()
            return
        }

        // Runs in the view's lifecycle scope and is cancelled when the view is destroyed; taps
        // made before it finishes use the previous list.
        viewLifecycleOwner.lifecycleScope.launch {
            val visits = userDataSource.getUpcomingBookings(StaticInstance.refreshVisits, 100)
            // A null response is stored as an empty list, so matching then finds nothing.
            upcomingVisits = visits ?: emptyList()
        }
    }

    private fun findMatchingUpcomingVisits(classTypeObject: ClassTypeObject): List<Visit> {
        return upcomingVisits.filter { visit ->
            visit.classVisitDetails?.classInstanceId == classTypeObject.id &&
                visit.location?.siteId == classTypeObject.location?.siteId
        }
    }

    /**
     * For example, a primary user with two associated users totals 3. Visits for only 2 distinct
     * user ids return false, and the tap opens the details screen instead. Visits without a user
     * id are ignored.
     */
    private fun shouldNavigateToConfirmation(matchingVisits: List<Visit>): Boolean {
        val isFamily = isFamilyAccountType()
        // Not a family account user, allow navigation
        if (!isFamily) {
            return true
        }

        // Calculate total account size (primary user + family members)
        val currentAssociatedUsers = SharedPreferencesUtils.getAssociatedUsersForCurrentUser()
        val totalUsersCount = currentAssociatedUsers.size + 1

        // Get unique user IDs from matching visits
        val visitedUserIds = matchingVisits.mapNotNull { it.userId }.distinct()

        // Navigate only if all users are represented in the matching visits
        return visitedUserIds.size == totalUsersCount
    }

    /**
     * The bundle keys are shared by the arguments and the saved instance state.
     */
    companion object {
        private const val TAG = "FitnessSearchFragment"

        private const val KEY_BUNDLE_DEFAULT_DAY = "KEY_BUNDLE_DEFAULT_DAY"
        private const val KEY_RESTRICT_RUN_SEARCH = "KEY_RESTRICT_RUN_SEARCH"
        private const val KEY_BUNDLE_SEARCH_MODEL = "KEY_BUNDLE_SEARCH_MODEL"

        private const val LMO_BUFFER_AMOUNT = 5

        /**
         * Puts all values into the arguments, which onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(
            defaultSearch: ConnectSearchModel?,
            defaultDay: Calendar? = null,
            restrictRunSearch: Boolean = false,
            homeCarouselContext: String? = null,
        ) = FitnessSearchFragment().apply {
            setDefaultSearchModel(defaultSearch, defaultDay, restrictRunSearch, homeCarouselContext)
        }
    }
}

/**
 * Copies the year and day of year from date into both calendars, keeping their hours and minutes.
 * Seconds and milliseconds are zeroed.
 */
internal fun Pair<Calendar, Calendar>.setDayAndSanitize(date: Calendar) {
    // The year and day are read from a copy of date.
    val trimmedDate = date.cloneCast()
    listOf(first, second).forEach {
        // Hours and minutes are kept. For example, 18:30:45.500 on another day becomes
        // 18:30:00.000 on date's day.
        it.set(Calendar.YEAR, trimmedDate.get(Calendar.YEAR))
        it.set(Calendar.DAY_OF_YEAR, trimmedDate.get(Calendar.DAY_OF_YEAR))

        it.set(Calendar.SECOND, 0)
        it.set(Calendar.MILLISECOND, 0)
    }
}
