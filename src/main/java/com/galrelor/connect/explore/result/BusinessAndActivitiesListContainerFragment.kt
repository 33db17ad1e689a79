/*
 * Shows a paged list of business and activity search results, with an intro-offer deals carousel
 * above it and an empty state for no results or no location. A search enters through runNewSearch,
 * either from the explore host or replayed in onActivityCreated from saved or argument JSON. It
 * resets paging and asks the view model for page 1 and for deals. Each page arrives through the
 * view model's LiveData, is appended to the list shared with the adapter, and drives analytics
 * and, on the first page, the deals observer; the scroll listener requests later pages. Class taps
 * consult upcomingVisits, refetched on view creation and resume, to choose between a confirmation
 * screen and class details, and visits reported back under result code 47128 stay filtered out of
 * later fetches.
 */
package com.galrelor.connect.explore.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.activities.list.search.SearchDealsListActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchEventTracker
import com.galrelor.connect.analytics.search.SearchResultsType
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentBusinessAndActivitiesListContainerBinding
import com.galrelor.connect.explore.adapter.BusinessAndActivitiesAdapter
import com.galrelor.connect.explore.result.viewmodel.BusinessAndActivitiesViewModel
import com.galrelor.connect.explore.result.viewmodel.BusinessAndActivitiesViewModelFactory
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.fragments.search.LocationResultsAdapter
import com.galrelor.connect.fragments.search.SearchResultState
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.EndlessRecyclerViewScrollListener
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.logExploreEvent
import com.galrelor.connect.utils.logOriginSearchEvent
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.BusinessAndActivities
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.dialog.FilterType
import com.newrelic.agent.android.NewRelic
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Child of the explore host, which drives it through the overridden runNewSearch, setLoading,
 * returnScrollToTop and getLastSearchModel, and listens through the public callback properties
 * below.
 */
class BusinessAndActivitiesListContainerFragment : ExploreFragmentV2.ExploreChildFragment() {

    companion object {
        private const val KEY_BUNDLE_SEARCH_MODEL = "KEY_BUNDLE_SEARCH_MODEL"

        @JvmStatic
        fun newInstance(
            defaultSearchModel: ConnectSearchModel?
        ): BusinessAndActivitiesListContainerFragment {
            // The default search is stored in the arguments bundle, not a field, so it survives
            // recreation and is read back in onActivityCreated.
            val fragment = BusinessAndActivitiesListContainerFragment()
            fragment.setDefaultSearchModel(defaultSearchModel)
            return fragment
        }
    }

    // Properties for binding and view model
    private var _binding: FragmentBusinessAndActivitiesListContainerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access and scoped to this fragment, so it and its LiveData outlive
     * view recreation.
     */
    internal val viewModel: BusinessAndActivitiesViewModel by viewModels {
        BusinessAndActivitiesViewModelFactory(SwamisAPI.getInstance(), this, null)
    }
    /**
     * Backing list passed by reference to BusinessAndActivitiesAdapter, so every change here must
     * be followed by the matching notify call on that adapter.
     */
    private val businessAndActivitiesList = ArrayList<BusinessAndActivities>()
    /**
     * Adapter for the deals carousel (rvDeals); its dealsHeaderItems stays null until the first
     * deals arrive, and that null check limits when observeDeals is started.
     */
    private val adapter = LocationResultsAdapter()
    // The page last appended to the list. The same page delivered again is not appended twice.
    private var lastAppendedPage: Any? = null

    // Tracking and data structures
    private var searchTracked = false
    /**
     * Cached bookings used to decide what a class tap opens; it is empty for guests and after a
     * failed fetch, and in that case taps go straight to class details.
     */
    private var upcomingVisits: List<Visit> = emptyList()
    /**
     * Pairs of class type object id and site id recorded from the confirmation screen result; each
     * refetch removes matching visits again, so a server response that still contains them does
     * not bring them back.
     */
    private val locallyCancelledUpcomingVisitKeys = mutableSetOf<Pair<Int, Int?>>()
    /**
     * Set just before the confirmation screen is launched, so the result callback knows which
     * class it concerns; cleared whenever that result arrives.
     */
    private var pendingConfirmationClassTypeObjectId: Pair<Int, Int?>? = null

    // Scroll Listener
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    // Callbacks
    var onFilterTypeFragmentChangeListener: ((FilterType) -> Unit)? = null
    /**
     * Invoked when the empty-state button is tapped, in both the no-result state and the
     * no-location state.
     */
    var onNewSearchButtonClicked: (() -> Unit)? = null
    /**
     * Called with true when the no-location state is shown; nothing in this fragment ever passes
     * false.
     */
    var onNoLocationStateChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Invoked after every page delivery, including an empty first page.
     */
    var onBusinessSearchResultsReceived: (() -> Unit)? = null

    // Activity Result Launchers
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Both launchers are assigned in onViewCreated on its first run only, and neither can be used
     * before that.
     */
    lateinit var confirmationScreenLauncher: ActivityResultLauncher<Intent>

    // User Repository
    private val userDataSource: UserRepository
        get() = ServiceLocator.userRepository

    /**
     * Merges into any existing arguments instead of replacing them. Fragment.setArguments throws
     * once the fragment's state has been saved, so this must be called before that.
     */
    fun setDefaultSearchModel(defaultSearch: ConnectSearchModel?) {
        val bundle = arguments ?: Bundle()
        bundle.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(defaultSearch))
        arguments = bundle
    }

    override fun setLoading(loading: Boolean) {
        showProgress(loading)
    }

    /**
     * Also shown by onLoadMore while a page loads and hidden again by the page observer.
     */
    internal fun showProgress(loading: Boolean) {
        binding.progressBar.setVisible(loading)
    }

    /**
     * The true-search tracking runs once per fragment instance, because searchTracked is never
     * reset.
     */
    override fun runNewSearch(model: ConnectSearchModel) {
        if (!searchTracked) {
            viewModel.trackIfTrueSearch(model)
            searchTracked = true
        }

        // The preference check is true for both a null and an empty query: null?.isEmpty() gives
        // null, and null != false is true. So a search is blocked only when there is no location
        // permission and no saved query to fall back on.
        if (!GeoLocationUtils.locationAccessAvailable(context) &&
            SharedPreferencesUtils.getLastLocationQuery()?.isEmpty() != false
        ) {
            updateViewForSearchState(SearchResultState.NoLocationAvailableState)
            showProgress(false)
            return
        }

        // Paging, the no-more-results flag, the shared list and the scroll listener's own counters
        // are all reset together. If they were not, page 1 of the new search would be appended
        // after the old results, or load-more would stay disabled.
        viewModel.page = 1
        viewModel.noBusinessFound = false
        businessAndActivitiesList.clear()
        binding.rvBusinessAndActivitiesList.adapter?.notifyDataSetChanged()
        // Set before the requests, because load-more, the see-all deals intent and the analytics
        // all read lastSearchModel.
        viewModel.lastSearchModel = model
        scrollListener.resetState()

        // The two requests report back separately: the businesses through the
        // businessAndActivitiesList LiveData, and the deals through searchedDeals, which is
        // observed only after a first non-empty page.
        viewModel.getBusinessAndActivitiesList(model)
        viewModel.searchDeals(model)
    }

    override fun returnScrollToTop() {
        binding.rvBusinessAndActivitiesList.smoothScrollToPosition(0)
    }

    override fun getLastSearchModel() = viewModel.lastSearchModel

    override fun showResults() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentBusinessAndActivitiesListContainerBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not kept alive while the
        // fragment sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on the first view creation only, so a recreated view reuses the launchers.
        if (!::activityResultLauncher.isInitialized) {
        // Receives the result of the business-focused deal details screen. Only RESULT_OK shows
        // the purchase confirmation dialog.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // Every extra is optional: a missing JSON extra becomes null, and if result.data is
            // null then every value, including the boolean and the order id, is null.
            val extras = result.data
            val location = extras?.getStringExtra("KEY_BUNDLE_LOCATION")?.run {
                SafeGson.fromJson(this, Location::class.java)
            }
            val paymentMethod = extras?.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD")?.run {
                SafeGson.fromJson(this, PaymentMethod::class.java)
            }
            val cart = extras?.getStringExtra("KEY_BUNDLE_CART")?.run {
                SafeGson.fromJson(this, Cart::class.java)
            }
            val showAttrSurvey =
                extras?.getBooleanExtra("key_bundle_show_attribution_survey", false)
            // Defaults to 0 when the data intent exists but carries no order id.
            val orderItemId =
                extras?.getLongExtra("key_bundle_order_id", 0)

            DialogUtils.showItemPurchasedConfirmationDialog(
                context,
                activity?.supportFragmentManager,
                5,
                location,
                null,
                null,
                paymentMethod,
                cart,
                null,
                showAttrSurvey,
                orderItemId,
                null,
                null
            )
        }

        // Receives the result of the booked-class confirmation screen opened from a class tap in
        // setUpBusinessActivityAdapter.
        confirmationScreenLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Result code 47128 causes the pending key to be remembered and its visits removed
            // from the cache at once, so the next tap on that class opens details instead of the
            // confirmation screen.
            if (it.resultCode == 47128) {
                pendingConfirmationClassTypeObjectId?.let {
                    locallyCancelledUpcomingVisitKeys.add(it)
                    val (classTypeObjectId, locationId) = it
                    upcomingVisits = removeMatchingUpcomingVisitsForBusinessSearch(
                        upcomingVisits = upcomingVisits,
                        classInstanceId = classTypeObjectId,
                        siteId = locationId
                    )
                }
            }
            // Cleared for every result code, so a later result can never be matched to a stale
            // class.
            pendingConfirmationClassTypeObjectId = null
        }
        }

        // Fetch upcoming visits
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so the fetch is cancelled if the view is
            // destroyed first.
            fetchUpcomingVisits()
        }

        // This must run before the observer is registered, because the observer notifies this
        // adapter and runNewSearch calls resetState on the scroll listener created here.
        setUpBusinessActivityAdapter()

        // Handle business search results
        val businessAndActivitiesLiveData = viewModel.businessAndActivitiesList
        businessAndActivitiesLiveData.observe(
            viewLifecycleOwner
        ) { businessAndActivities ->
            val showDealHeader = businessAndActivitiesList.isEmpty()
            // New items go at the old end of the list. For example, with 20 items shown and a page
            // of 10 arriving, this notifies an insertion of 10 items at position 20.
            val positionStart = businessAndActivitiesList.size
            // LiveData redelivers its latest value to each new observer, for example after the
            // view is recreated. This identity check keeps that same page from being appended a
            // second time.
            if (businessAndActivities !== lastAppendedPage) {
                lastAppendedPage = businessAndActivities
                businessAndActivitiesList.addAll(businessAndActivities)
                binding.rvBusinessAndActivitiesList.adapter?.notifyItemRangeInserted(
                    positionStart,
                    businessAndActivities.size
                )
            }
            // Search analytics are sent once per search, on the first delivery after a reset.
            if (showDealHeader) {
                trackSearchEvents()
            }

            onBusinessSearchResultsReceived?.invoke()

            // The deals carousel is wired up at most once per search: only after the first
            // non-empty page and only while it has no deals yet.
            if (businessAndActivitiesList.size > 0 && adapter.dealsHeaderItems == null
                && showDealHeader
            ) {
                observeDeals()
            }

            // The state is judged on the whole accumulated list, so an empty later page after
            // earlier results keeps the default state.
            updateViewForSearchState(
                if (businessAndActivitiesList.isEmpty()) {
                    SearchResultState.NoResultState
                } else {
                    SearchResultState.DefaultResultState
                }
            )

            // Hides the spinner shown by onLoadMore or by the host through setLoading.
            showProgress(false)
        }

        // Handling user click on try new search button

        binding.noBusinessContainer.noBusinessTryNewSearchText.setOnClickListener {
            // The host decides what a tap means; this fragment does not tell it whether the
            // no-result or the no-location texts were on screen.
            onNewSearchButtonClicked?.invoke()
        }
    }

    private fun observeDeals() {
        // Earlier observers are removed first, so calling observeDeals again does not stack
        // duplicate observers.
        viewModel.searchedDeals.removeObservers(viewLifecycleOwner)
        viewModel.searchedDeals.observe(viewLifecycleOwner) {
            // A null deals value is logged as an error with a count of 0.
            AnalyticsUtils.logSearchEvent(
                "(Deals Near Me) | Received search results", getLastSearchModel(),
                true, "Error",
                it == null, "Count", it?.size ?: 0
            )
            // A null value leaves the carousel as it is and only records that no offers were
            // displayed.
            if (it != null) {
                binding.rvDeals.setVisible(true)
                setDealsData(it)
                initializeDealsCarouselAdapterListeners()
                // An empty array still makes rvDeals visible and hands the adapter an empty header
                // set, and the no-offers tracking is sent.
                if (it.isNotEmpty()) {
                    viewModel.trackIntroOfferCarouselDisplayed(it)
                } else {
                    viewModel.trackNoIntroOffersDisplayed()
                }
            } else {
                viewModel.trackNoIntroOffersDisplayed()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onActivityCreated, so a recreated screen searches again.
        viewModel.lastSearchModel?.let { outState.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(it)) }
    }

    /**
     * This still runs after onViewCreated, so the binding and the scroll listener used by
     * runNewSearch already exist.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read the search model from the saved instance state, or from the arguments if there is none
        val bundle = savedInstanceState ?: arguments
        // Saved state takes priority over the arguments, so after recreation the last search run
        // is restored instead of the initial default.
        val searchModelJson = bundle?.getString(KEY_BUNDLE_SEARCH_MODEL, null)
        val restoredSearchModel: ConnectSearchModel? = searchModelJson?.run {
            SafeGson.fromJson(this, ConnectSearchModel::class.java)
        }

        restoredSearchModel?.let {
            viewModel.lastSearchModel = it
            runNewSearch(it)
            // The default is removed once used, so a later view recreation without saved state,
            // such as a return from the back stack, does not run it again.
            arguments?.remove(KEY_BUNDLE_SEARCH_MODEL)
        }
    }

    /**
     * Called on every deals delivery; each call replaces the previous click lambdas on the shared
     * carousel adapter.
     */
    private fun initializeDealsCarouselAdapterListeners() {
        // Opens the full deals list for the current search, passing its query, search state,
        // address and, when known, its coordinates.
        adapter.onSeeAllDealsClickListener = {
            val intent = Intent(activity, SearchDealsListActivity::class.java)
            viewModel.lastSearchModel?.let {
                intent.putExtra(
                    "KEY_BUNDLE_SEARCHTERM",
                    it.query
                )
                intent.putExtra(
                    "KEY_BUNDLE_SEARCH_STATE",
                    it.searchState as Serializable
                )
                // Coordinates are added only when a latitude is present.
                if (it.latitude != null) {
                    intent.putExtra(
                        "KEY_BUNDLE_LAT_LNG",
                        LatLng(it.latitude!!, it.longitude!!)
                    )
                }
                intent.putExtra("KEY_BUNDLE_CURRENT_ADDRESS_TEXT", it.address)
            }
            startActivityForResult(intent, 5)

            viewModel.trackIntroOffersSeeAllTapped()
        }

        // A flag chooses the route. The business-focused screen goes through
        // activityResultLauncher, which shows the purchase dialog on success. The other route
        // opens DealDetailsActivity with request code 156, and its result is not handled by either
        // launcher.
        adapter.onDealItemClickListener = {
            val showBusinessFocussedDealDetailsScreen = ABHelperUtils.showBusinessFocussedDealDetailsScreen()
            if (showBusinessFocussedDealDetailsScreen) {
                DealDetailsUtils.getBusinessFocusedDealDetailsIntent(
                    context,
                    SafeGson.fromJson(it?.jsonTag, Deal::class.java),
                    OriginView.BUSINESS_LISTING,
                    OriginComponent.INTRO_OFFERS
                )?.let { intent -> activityResultLauncher.launch(intent) }
            } else {
                val intent = Intent(context, DealDetailsActivity::class.java)
                intent.putExtra("SHOW_BUSINESS_DETAILS", true)
                intent.putExtra("KEY_BUNDLE_DEAL", it?.jsonTag)
                intent.putExtra(
                    "key_bundle_origin_view",
                    OriginView.BUSINESS_LISTING as Serializable
                )
                intent.putExtra(
                    "key_bundle_origin_component",
                    OriginComponent.INTRO_OFFERS as Serializable
                )
                startActivityForResult(
                    intent,
                    156
                )
            }
            viewModel.trackIntroOfferCardTapped(it)
        }
    }

    /**
     * The adapter is attached to rvDeals on the first call; later calls only refresh it, so the
     * carousel's scroll state is kept.
     */
    private fun setDealsData(deals: Array<IntroOfferCardViewModel>) {
        adapter.dealsHeaderItems = deals
        if (binding.rvDeals.adapter == null) {
            binding.rvDeals.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun trackSearchEvents() {
        // Both the event log and the AB tracking for this event name are skipped when the stored
        // name is empty.
        val pendoSearchEvent = SharedPreferencesUtils.getPendoSearchEventName()
        getLastSearchModel()?.let { lastSearchModel ->
            val searchOrigin = SharedPreferencesUtils.getSearchOrigin()
            val hashMap = HashMap<String, Any?>()
            // This counts the whole accumulated list, but it is reached only through the
            // first-page path, so it holds the first page's size.
            hashMap["Results count"] = businessAndActivitiesList.size
            searchOrigin?.takeIf { searchOriginToUse -> searchOriginToUse.isNotEmpty() }?.let {
                logOriginSearchEvent(
                    it, lastSearchModel, hashMap
                )
            }

            pendoSearchEvent.takeIf { pendoNonBlank -> pendoNonBlank.isNotEmpty() }?.let {
                // Only three known event names map to AB events; any other name gives an empty
                // string, and the AB tracking is skipped.
                val abVariableName = when (it) {
                    "(Search) | Class Searched" ->
                        "Android - Search - Class Searched"
                    "(Search) | Business Searched" ->
                        "Android - Search - Business Searched"
                    "(Search) | Search" ->
                        "Android - Search - Search"
                    else -> ""
                }

                abVariableName.takeIf { abVariableIsNotEmpty -> abVariableIsNotEmpty.isNotEmpty() }
                    ?.let { abVariable ->
                        ServiceLocator.abTestFramework.track(abVariable)
                    }

                // Log that business results are being displayed
                val eventMap = HashMap<String, Any?>()
                eventMap["Page Displayed"] = "Business"
                eventMap["Number of Results"] = businessAndActivitiesList.size
                logExploreEvent(it, lastSearchModel, eventMap)
            }

            // This mutates the shared search model, so everything else holding lastSearchModel
            // sees the flag cleared.
            if (lastSearchModel.isNewSearchStarted) {
                lastSearchModel.isNewSearchStarted = false
            }
            ServiceLocator.abTestFramework
                .track(
                    "Android - Business Search - Received search results",
                    ABHelperUtils.getUserAttributes()
                )

            // "My Location" is true only when the saved location query equals the localized
            // current-location hint string.
            AnalyticsUtils.logSearchEvent(
                "(Business Search) | Received search results", lastSearchModel,
                false, "Count",
                businessAndActivitiesList.size, "My Location",
                SharedPreferencesUtils.getLastLocationQuery() == getString(R.string.search_current_location_hint),
                "Source", SharedPreferencesUtils.getSearchSource()
            )

            // Sends the same payload as the event above under a second name.
            AnalyticsUtils.logSearchEvent(
                "(Nested Business Search) | Received search results", lastSearchModel,
                false, "Count",
                businessAndActivitiesList.size, "My Location",
                SharedPreferencesUtils.getLastLocationQuery() == getString(R.string.search_current_location_hint),
                "Source", SharedPreferencesUtils.getSearchSource()
            )
            SearchEventTracker.trackSearchResultsView(
                lastSearchModel,
                businessAndActivitiesList.size.toLong(),
                SearchResultsType.BUSINESS_SEARCH_RESULTS
            )
            // The source is cleared after use, so a later search without a new source is not
            // credited to this one.
            SharedPreferencesUtils.setSearchSource("")
        }
    }

    /**
     * The no-result and no-location states share one empty container and hide both lists; the
     * nearbyResult view is hidden in every state.
     */
    internal fun updateViewForSearchState(searchResultState: SearchResultState) {
        val displayEmptyState = searchResultState == SearchResultState.NoResultState ||
                searchResultState == SearchResultState.NoLocationAvailableState

        binding.rvBusinessAndActivitiesList.setVisible(!displayEmptyState)
        binding.rvDeals.setVisible(!displayEmptyState)
        binding.noBusinessContainer.noBusinessContainer.setVisible(displayEmptyState)
        binding.noBusinessContainer.nearbyResult.setVisible(false)

        // The root's layout params must be MarginLayoutParams, or this cast throws. The top margin
        // is 250 pixels in both empty states and 0 otherwise.
        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, if (displayEmptyState) 250 else 0, 0, 0)
        }

        with(binding.noBusinessContainer) {
            // TermAutoSuggest is checked before FullTextSearch, so a flow path containing both is
            // reported under the auto-suggest key.
            if (searchResultState == SearchResultState.NoResultState) {
                noBusinessHeader.text = getString(R.string.no_results_header)
                noBusinessText.text = getString(R.string.no_results_text_for_new_search_screen)
                noBusinessTryNewSearchText.text = getString(R.string.try_new_search)
                viewModel.trackNoIntroOffersDisplayed()

                val userFlowPath = UserCheckoutFlowTracking.getUserFlowPath()
                val abTestKey =
                    when {
                        userFlowPath.contains(UserFlowEvent.TermAutoSuggest.name) ->
                            "Android - Search - Auto Suggest - No Business Results"

                        userFlowPath.contains(UserFlowEvent.FullTextSearch.name) ->
                            "Android - Search - Full Text - No Business Results"

                        else -> ""
                    }

                if (abTestKey.isNotBlank()) {
                    ServiceLocator.abTestFramework
                        .track(abTestKey, ABHelperUtils.getUserAttributes())
                }
            } else if (searchResultState == SearchResultState.NoLocationAvailableState) {
                // Only the texts change here; the shared button still calls
                // onNewSearchButtonClicked when tapped.
                onNoLocationStateChangeListener?.invoke(true)
                noBusinessHeader.text = getString(R.string.no_location_header)
                noBusinessText.text = getString(R.string.no_location_available_text)
                noBusinessTryNewSearchText.text = getString(R.string.share_location)
            }
        }

    }

    /**
     * Builds the list adapter with two callbacks, one for business cards and a trailing one for
     * class taps, then adds the divider and the load-more listener.
     */
    private fun setUpBusinessActivityAdapter() {
        val businessAndActivityRecyclerView = binding.rvBusinessAndActivitiesList
        businessAndActivityRecyclerView.adapter = BusinessAndActivitiesAdapter(
            viewModel, businessAndActivitiesList,
            onBusinessClick = { location: Location, position: Int ->
                val context = businessAndActivityRecyclerView.context ?: return@BusinessAndActivitiesAdapter

                val userFlowPath = UserCheckoutFlowTracking.getUserFlowPath()
                val abTestKey =
                    when {
                        // Same precedence as the no-result tracking: auto suggest wins over full
                        // text search when the flow path contains both.
                        userFlowPath.contains(UserFlowEvent.TermAutoSuggest.name) ->
                            "Android - Search - Auto Suggest - Business Results Card Clicked"

                        userFlowPath.contains(UserFlowEvent.FullTextSearch.name) ->
                            "Android - Search - Full Text - Business Results Card Clicked"

                        else -> ""
                    }

                if (abTestKey.isNotBlank()) {
                    ServiceLocator.abTestFramework
                        .track(abTestKey, ABHelperUtils.getUserAttributes())
                }

                if (SharedPreferencesUtils.isUserInSearchFlow())
                    ServiceLocator.abTestFramework.track(
                        "Android - Search - Business Results Card Clicked",
                        ABHelperUtils.getUserAttributes()
                    )
                ServiceLocator.abTestFramework.track(
                    "Android - Business Results Card Clicked",
                    ABHelperUtils.getUserAttributes()
                )

                AnalyticsUtils.logBusinessEvent(
                    "(Business Search) | Results card tapped",
                    location,
                    "Search screen type", "List"
                )

                viewModel.trackBusinessCardTapped(position + 1, location)
                val intent = BusinessDetailsActivity.newIntent(
                    context,
                    location.toLocationReference(),
                    OriginView.BUSINESS_LISTING,
                    OriginComponent.BUSINESS_CARD
                )
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
                startActivity(intent)
            }) { classTypeObject: ClassTypeObject ->
            val context = businessAndActivityRecyclerView.context ?: return@BusinessAndActivitiesAdapter

            // Match against the already fetched upcoming visits instead of requesting bookings again
            val matchingVisitForThisClass = findMatchingUpcomingVisitsForBusinessSearch(
                upcomingVisits = upcomingVisits,
                classTypeObject = classTypeObject
            )
            // The AB gate and the family-account check are passed as function references, so the
            // helper decides whether they apply, using the matching cached visits.
            val shouldOpenConfirmationScreen =
                shouldOpenBusinessSearchConfirmationScreen(
                    classTypeObject = classTypeObject,
                    matchingVisits = matchingVisitForThisClass,
                    confirmationGate = ABHelperUtils::showConfirmationScreenForBookedClassesV2,
                    isFamilyAccount = ::isFamilyAccountType
                )

            if (shouldOpenConfirmationScreen) {
                // The first matching cached visit becomes the booking shown on the confirmation
                // screen.
                val intent = IntentUtils.getConfirmationScreenIntent(
                    context,
                    DomainObjectUtils.convertToBaseVisit(matchingVisitForThisClass.first()),
                    OriginView.BUSINESS_LISTING,
                    OriginComponent.CLASS_TIME_BUTTON
                )

                if (intent != null) {
                    // The pending key is recorded before launch, and the launch happens only while
                    // the fragment is attached. If the intent is null or the fragment is detached,
                    // the tap falls through to class details.
                    if (isAdded) {
                        pendingConfirmationClassTypeObjectId =
                            classTypeObject.id to classTypeObject.location?.siteId
                        confirmationScreenLauncher.launch(intent)
                        return@BusinessAndActivitiesAdapter
                    }
                }
            }
            // Any shared class selection is cleared, so the details screen builds its state from
            // the extras below.
            StaticInstance.selectedClassTypeObject = null

            // The class id is sent as a Long, and the origin view and component are sent as their
            // name strings here, whereas the deal intents send them as Serializable.
            val classIntent = Intent(
                context,
                ClassTypeDetailsActivity::class.java
            )
                .putExtra("KEY_SITE_ID", classTypeObject.location?.siteId as Serializable?)
                .putExtra(
                    "KEY_BUNDLE_CLASS_INSTANCE_ID",
                    classTypeObject.id.toLong()
                )
                .putExtra("KEY_BUNDLE_IS_LMO_WORKFLOW", true)
                .putExtra("KEY_BUNDLE_DROP_IN_PRICE",
                    classTypeObject.pricingReference?.pricing?.online as Serializable?
                )
                .putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal)
                .putExtra(
                    "KEY_BUNDLE_SECONDARY_CATEGORIES", classTypeObject.secondaryCategories
                )
                .putExtra("key_bundle_origin_view", OriginView.BUSINESS_LISTING.viewName)
                .putExtra(
                    "key_bundle_origin_component",
                    OriginComponent.CLASS_TIME_BUTTON.componentName
                )
            startActivity(classIntent)
        }

        AppCompatResources.getDrawable(
            businessAndActivityRecyclerView.context,
            R.drawable.divider_business_and_activities_list
        )?.let {
            // The divider is added only if the drawable resolves; otherwise the list has no
            // decoration.
            val itemDecoration = DividerItemDecoration(
                businessAndActivityRecyclerView.context,
                DividerItemDecoration.VERTICAL
            )
            itemDecoration.setDrawable(it)
            businessAndActivityRecyclerView.addItemDecoration(itemDecoration)
        }

        // Scroll listener for businessActivityRecyclerView
        val layoutManager = businessAndActivityRecyclerView.layoutManager as LinearLayoutManager
        // Assigned on every view creation, so runNewSearch always resets the listener attached to
        // the current RecyclerView.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Without location access or a saved location query, show the no-location state instead
                if (!GeoLocationUtils.locationAccessAvailable(
                        businessAndActivityRecyclerView.context
                    ) &&
                    SharedPreferencesUtils.getLastLocationQuery()?.isEmpty() != false
                ) {
                    updateViewForSearchState(SearchResultState.NoLocationAvailableState)
                    showProgress(false)
                    return
                }
                // If we got results previously, there may be more to fetch
                // and if we are not already fetching,
                // and if we have a valid search firing event
                viewModel.lastSearchModel?.let {
                    // A new page is requested only when the last response did not mark the end and
                    // no request is in flight. The page is incremented first, so for example page
                    // 2 follows page 1.
                    if (!viewModel.noBusinessFound && !viewModel.isLoadingInProgress) {
                        showProgress(true)
                        viewModel.page += 1
                        viewModel.getBusinessAndActivitiesList(it)
                    }
                }
            }
        }
        businessAndActivityRecyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Visits are refetched on every resume, so bookings changed on other screens are reflected in
     * the next class tap.
     */
    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            fetchUpcomingVisits()
        }
        UserCheckoutFlowTracking.addUserFlowEvent(UserFlowEvent.SearchStudios)
        onFilterTypeFragmentChangeListener?.invoke(FilterType.NestedBusinessClass)
    }

    /**
     * For guests the cache and the local cancellations are both cleared, so a later sign-in starts
     * from server data.
     */
    private suspend fun fetchUpcomingVisits() {
        if (MBAuth.isGuestUser()) {
            upcomingVisits = emptyList()
            locallyCancelledUpcomingVisitKeys.clear()
            return
        }

        var fetchedUpcomingVisits = try {
            // A null response is treated as no visits, and an exception is reported to NewRelic
            // and also treated as no visits, so a failure never blocks class taps.
            userDataSource.getUpcomingBookings(StaticInstance.refreshVisits, 100) ?: emptyList()
        } catch (e: Exception) {
            NewRelic.recordHandledException(
                Exception("Failed to fetch upcoming bookings for Business Search", e)
            )
            emptyList()
        }

        // Local removals are reapplied to every fetch. For example, a recorded key (12, 3) removes
        // visits for class 12 at site 3 even if the server still returns them.
        locallyCancelledUpcomingVisitKeys.forEach { (classTypeObjectId, locationId) ->
            fetchedUpcomingVisits = removeMatchingUpcomingVisitsForBusinessSearch(
                upcomingVisits = fetchedUpcomingVisits,
                classInstanceId = classTypeObjectId,
                siteId = locationId
            )
        }

        // Assigned once, after all filtering, so a class tap during the fetch sees either the old
        // list or the fully filtered new one.
        upcomingVisits = fetchedUpcomingVisits
    }
}
