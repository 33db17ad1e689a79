/*
 * Shows a business (location) search results list, with an intro-offer deals header,
 * pull-to-refresh, and empty or no-location states. Searches go out through the
 * ILocationSearchDomain from ServiceLocator. Results come back through the SearchContract
 * callbacks onSearchResultsRetrieved and onSearchFailed, which fill the adapter, choose a
 * SearchResultState and log analytics. The domain's contract is set in onViewCreated and onStart
 * and cleared in onStop. The current ConnectSearchModel moves as JSON under one key: newInstance
 * and runNewSearch write it into the arguments, onSaveInstanceState saves it, and
 * onActivityCreated reads it back and runs it once. Lambda properties let the parent react to taps
 * and state changes.
 */
package com.galrelor.connect.fragments.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.activities.list.search.SearchDealsListActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.analytics.search.SearchResultsType
import com.galrelor.connect.analytics.search.cardtap.SearchCardTapEventTracker
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.utilities.isLocationAvailable
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.FragmentSearchResultsBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.logExploreEvent
import com.galrelor.connect.utils.logOriginSearchEvent
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.dialog.FilterType

class LocationResultsFragment : ExploreFragmentV2.ExploreChildFragment(), SearchContract {

    /**
     * Backing field for the view binding. It is non-null only from onCreateView until
     * onDestroyView, so reading binding outside that window throws.
     */
    private var _binding: FragmentSearchResultsBinding? = null
    /**
     * Invoked only with true, from setSearchState when the no-location state is shown.
     */
    var onNoLocationStateChangeListener: ((Boolean) -> Unit)? = null

    var onClearSearchButtonClicked: (() -> Unit)? = null

    /**
     * Invoked on every onResume with FilterType.Business, so the parent can match its filter UI to
     * this list.
     */
    var onFilterTypeFragmentChangeListener: ((FilterType) -> Unit)? = null

    /**
     * Invoked at the start of onSearchResultsRetrieved, before the adapter receives the new data.
     */
    var onBusinessSearchResultsReceived: (() -> Unit)? = null
    private val binding get() = _binding!!

    /**
     * Fired by the empty-state action text, which reads as "try new search" or "share location"
     * depending on the state. The parent decides what the tap does.
     */
    var onNewSearchButtonClicked: (() -> Unit)? = null

    /**
     * Hooked to returnToTilesButton, which is visible only when newInstance was given
     * showCategoriesButton = true.
     */
    var onReturnToTilesButtonClicked: (() -> Unit)? = null

    var onExpandSearchButtonClicked: (() -> Unit)? = null

    /**
     * Stores the default search in the arguments; it is read in onActivityCreated
     */
    fun setDefaultSearchModel(defaultSearch: ConnectSearchModel?) {
        // Merges into any existing arguments bundle, so flags already stored there survive.
        // newInstance calls this before it adds its own booleans.
        this.arguments = (arguments ?: Bundle()).apply {
            putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(defaultSearch))
        }
    }

    /**
     * Registered in onViewCreated and used by the business-focused deal click branch. Because it
     * is lateinit, reading it before the first onViewCreated throws.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * The model last handed to viewDomain. It is reused for refresh, "see all deals" extras, saved
     * state and all result analytics.
     */
    private var lastSearchModel: ConnectSearchModel? = null
    /**
     * Resolved once when the fragment is constructed, not per view.
     */
    private val viewDomain: ILocationSearchDomain = ServiceLocator.getLocationSearchDomain()
    /**
     * Created at construction so initializeAdapter can wire its click listeners in init, before
     * any view exists.
     */
    private val adapter = LocationResultsAdapter()
    private var simplifiedEmptyState: Boolean = false

    /**
     * Captured once at construction; later changes in SearchFlowTracker are not seen. It is sent
     * with every business card tap event.
     */
    var isSpellCorrected = false

    init {
        // The safe-call chain gives false when there are no auto-suggest attributes.
        isSpellCorrected = SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected == true
        // Only assigns lambdas here. requireContext and the launcher are touched only when a click
        // happens later.
        initializeAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentSearchResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference after the view is destroyed. The fragment instance and adapter
        // can outlive the view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the first view creation only, so a rebuilt view adds no launcher.
        if (!::activityResultLauncher.isInitialized)
        // The callback acts only on RESULT_OK. It decodes the purchase extras and opens the
        // purchase confirmation dialog.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // Each JSON extra becomes null when it is absent or the intent is null, and the
                // dialog receives those nulls unchanged.
                val location = intent?.getStringExtra("KEY_BUNDLE_LOCATION")?.let { SafeGson.fromJson(it, Location::class.java) }
                val paymentMethod = intent?.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD")?.let { SafeGson.fromJson(it, PaymentMethod::class.java) }
                val cart = intent?.getStringExtra("KEY_BUNDLE_CART")?.let { SafeGson.fromJson(it, Cart::class.java) }
                // With a null intent these two become null Boolean and Long values rather than
                // their defaults.
                val showAttributionSurvey = intent?.getBooleanExtra("key_bundle_show_attribution_survey", false)
                val orderId = intent?.getLongExtra("key_bundle_order_id", 0L)
                DialogUtils.showItemPurchasedConfirmationDialog(context, activity?.supportFragmentManager, 5, location, null, null, paymentMethod, cart, null, showAttributionSurvey, orderId, null, null)
            }
        }
        // A one-element list, so the refresh listener and colours are applied to
        // recyclerRefreshLayout only.
        listOf(binding.recyclerRefreshLayout).forEach { refreshableLayout ->
            refreshableLayout.setOnRefreshListener {
                // Same guard as onActivityCreated: with no location permission and no saved
                // location query, stop the spinner and run no search.
                if (!GeoLocationUtils.locationAccessAvailable(context) && SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty()) {
                    setLoading(false)
                    return@setOnRefreshListener
                }

                // Reruns the last search. If no search has run yet, a default ConnectSearchModel
                // is used.
                runNewSearch(lastSearchModel ?: ConnectSearchModel())
            }
            refreshableLayout.setColorSchemeResources(R.color.progress_bar_color)
        }

        binding.noBusinessContainer.noBusinessTryNewSearchText.setOnClickListener {
            onNewSearchButtonClicked?.invoke()
        }

        binding.returnToTilesButton.setOnClickListener {
            onReturnToTilesButtonClicked?.invoke()
        }

        // Missing arguments or a missing key both give false, which hides the button and its
        // shadow.
        val showCategoriesButton = arguments?.getBoolean(KEY_BUNDLE_SHOW_CATEGORIES_BUTTON, false) ?: false
        binding.returnToTilesButton.setVisible(showCategoriesButton)
        binding.tileElevationShadow.setVisible(showCategoriesButton)

        simplifiedEmptyState = arguments?.getBoolean(KEY_BUNDLE_SIMPLIFIED_EMPTY_STATE, false) ?: false

        // The list divider. If the drawable lookup returns null, the decoration keeps its default
        // divider.
        binding.searchResultsRecycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_businesses_list)
            dividerDrawable?.let { setDrawable(it) }
        })

        // Attaches this fragment as the domain's callback target. onStart repeats this after each
        // onStop clears it.
        viewDomain.contract = this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved instance state takes precedence over the default search in the arguments
        lastSearchModel = (savedInstanceState ?: arguments)?.getString(KEY_BUNDLE_SEARCH_MODEL)
            ?.let { SafeGson.fromJson(it, ConnectSearchModel::class.java) } ?: lastSearchModel
        (parentFragment?.parentFragment as ExploreFragmentV2).resetExtendedFilters(lastSearchModel)

        // With no location and no last query there is nothing to search around. The no-location
        // state is shown and lastSearchModel is not run.
        if (!GeoLocationUtils.locationAccessAvailable(context) && SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty()) {
            setSearchState(SearchResultState.NoLocationAvailableState)
            setLoading(false)
            return
        }

        // Runs only when a model was restored from saved state or arguments, or was already held.
        lastSearchModel?.also {
            runNewSearch(it)
            // Removed after the first run so the default search runs only once. A later
            // onActivityCreated with no saved state finds nothing here and keeps the current
            // lastSearchModel.
            arguments?.remove(KEY_BUNDLE_SEARCH_MODEL)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same key onActivityCreated reads first, so a recreated fragment
        // resumes the same search.
        lastSearchModel?.run { outState.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(this)) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Wires the adapter's three callbacks: business card tap, "see all deals" and deal tag tap.
     */
    private fun initializeAdapter() {
        adapter.apply {
            // clickedIndex is zero-based; analytics report it plus one, so the first card (index
            // 0) is rank 1.
            onLocationItemClickListener = { clickedBusiness, clickedIndex ->
                if (clickedBusiness != null) {
                    val currentUserFlowEventPathList = UserCheckoutFlowTracking.getUserFlowPath()
                    var isValidABTestingEvent = ""
                    // The first matching branch wins. A flow path holding both auto-suggest and
                    // full-text events logs only the auto-suggest event.
                    when {
                        currentUserFlowEventPathList.contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name) -> {
                            isValidABTestingEvent = "Android - Search - Auto Suggest - Business Results Card Clicked"
                        }
                        currentUserFlowEventPathList.contains(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch.name) -> {
                            isValidABTestingEvent = "Android - Search - Full Text - Business Results Card Clicked"
                        }
                    }
                    if (isValidABTestingEvent.isNotBlank()) {
                        ServiceLocator.abTestFramework.track(isValidABTestingEvent, ABHelperUtils.getUserAttributes())
                    }
                    // One card tap can fire up to three A/B events: the flow-specific one, the
                    // search-flow one, and the general one at the next line.
                    if (SharedPreferencesUtils.isUserInSearchFlow()) {
                        ServiceLocator.abTestFramework.track("Android - Search - Business Results Card Clicked", ABHelperUtils.getUserAttributes())
                    }
                    ServiceLocator.abTestFramework.track("Android - Business Results Card Clicked", ABHelperUtils.getUserAttributes())

                    AnalyticsUtils.logBusinessEvent("(Business Search) | Results card tapped", clickedBusiness,
                        "Search screen type", "List", "rank", clickedIndex + 1, "displayRank", clickedIndex + 1)
                    SearchCardTapEventTracker.trackBusinessCardTapped(clickedIndex, clickedBusiness, isSpellCorrected)

                    // REORDER_TO_FRONT brings an already-running BusinessDetailsActivity in this
                    // task to the front instead of stacking a new one.
                    val intent = BusinessDetailsActivity.newIntent(requireContext(), clickedBusiness.toLocationReference(),
                        OriginView.BUSINESS_LISTING, OriginComponent.BUSINESS_CARD)
                        .apply { addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) }
                    startActivity(intent)
                } else {
                    // A null business is reported through reportOrThrowException, and no
                    // navigation happens.
                    AnalyticsUtils.reportOrThrowException(IllegalStateException("LocationResultsFragment: null location returned on item click"))
                }
            }
            // Passes the last search's query, state, coordinates and address to
            // SearchDealsListActivity. With no lastSearchModel the activity starts without extras.
            onSeeAllDealsClickListener = {
                val intent = Intent(activity, SearchDealsListActivity::class.java)
                lastSearchModel?.let {
                    intent.run {
                        putExtra("KEY_BUNDLE_SEARCHTERM", it.query)
                        putExtra("KEY_BUNDLE_SEARCH_STATE", it.searchState)
                        // The LatLng extra is added only when latitude is set.
                        it.latitude?.run {
                            putExtra("KEY_BUNDLE_LAT_LNG", LatLng(this, it.longitude!!))
                        }
                        putExtra("KEY_BUNDLE_CURRENT_ADDRESS_TEXT", it.address)
                    }
                }


                startActivityForResult(intent, 5)
                AnalyticsUtils.logSearchEvent(
                    "Business Search",
                    "See all intro offers tapped",
                    lastSearchModel,
                    true
                )
            }
            // An A/B flag picks the deal screen. The business-focused screen goes through
            // activityResultLauncher, so a successful result reaches the purchase dialog callback
            // in onViewCreated.
            onDealItemClickListener = {
                if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                    // When the utility returns null, the safe-call skips the launch, but the deal
                    // event below is still logged.
                    DealDetailsUtils.getBusinessFocusedDealDetailsIntent(
                        context,
                        SafeGson.fromJson(it?.jsonTag, Deal::class.java),
                        OriginView.BUSINESS_LISTING,
                        OriginComponent.INTRO_OFFERS
                    )
                        ?.let {
                            activityResultLauncher.launch(it)
                        }
                } else {
                    val intent = Intent(context, DealDetailsActivity::class.java)
                    intent.putExtra("SHOW_BUSINESS_DETAILS", true)
                    // The deal is passed as its raw JSON tag string, not re-serialized.
                    intent.putExtra("KEY_BUNDLE_DEAL", it?.jsonTag)
                    intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_LISTING)
                    intent.putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS)
                    startActivityForResult(intent, 156)
                }
                AnalyticsUtils.logDealEvent(
                    "Business Search",
                    "Deal tag tapped",
                    SafeGson.fromJson(it?.jsonTag, Deal::class.java)
                )
            }
        }
    }

    /**
     * The first call attaches the adapter to the recycler. Later calls replace the arrays and
     * force a full rebind, then apply the given state.
     */
    private fun setData(locations: Array<Location>, deals: Array<IntroOfferCardViewModel>, searchState: SearchResultState) {
        adapter.run {
            locationItems = locations
            dealsHeaderItems = deals
        }

        if (binding.searchResultsRecycler.adapter == null) {
            binding.searchResultsRecycler.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }

        setSearchState(searchState)
    }

    /**
     * Starting a load hides both the list and the empty container. Ending one leaves their
     * visibility to setSearchState.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.noBusinessContainer.noBusinessContainer.setVisible(false)
            binding.searchResultsRecycler.setVisible(false)
        }

        binding.searchProgressIndicator.setVisible(loading)
        // Always clears the swipe spinner, so the progress indicator is the only loading sign.
        binding.recyclerRefreshLayout.isRefreshing = false
    }

    override fun runNewSearch(model: ConnectSearchModel) {
        // Tracked before the location check, so even a search that ends in the no-location state
        // is counted.
        SearchEventTracker.trackIfTrueSearch(model)
        // A null context gives null here, which is not equal to false, so the search goes on.
        if (context?.isLocationAvailable() == false) {
            setSearchState(SearchResultState.NoLocationAvailableState)
            setLoading(false)
            return
        }
        // When the fragment is not attached to an activity, the model is only stored in the
        // arguments. onActivityCreated picks it up and runs it.
        if (activity != null) {
            this.lastSearchModel = model
            viewDomain.runSearch(model)
        } else {
            this.arguments = (this.arguments ?: Bundle()).apply {
                putString(KEY_BUNDLE_SEARCH_MODEL, model.toJson())
            }
        }
    }

    override fun onStop() {
        // Between onStop and onStart the domain holds no reference to this fragment.
        viewDomain.contract = null
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        viewDomain.contract = this
    }

    override fun returnScrollToTop() {
        binding.searchResultsRecycler.smoothScrollToPosition(0)
    }

    override fun getLastSearchModel() = lastSearchModel

    override fun showResults() {}

    /**
     * Nulls are turned into empty arrays for display. All analytics below run only when
     * lastSearchModel is set.
     */
    override fun onSearchResultsRetrieved(locations: Array<Location>?, deals: Array<IntroOfferCardViewModel>?, searchState: SearchResultState) {
        onBusinessSearchResultsReceived?.invoke()
        setData(locations ?: emptyArray(), deals ?: emptyArray(), searchState)
        setLoading(false)
        lastSearchModel?.let { model ->
            SharedPreferencesUtils.getSearchOrigin().also { searchOrigin ->
                val map = hashMapOf<String, Any?>().apply { put("results_count", locations?.size ?: 0) }
                // The origin event is logged only when a search origin string is stored, with the
                // real result count.
                if (searchOrigin.isNotEmpty()) {
                    logOriginSearchEvent(searchOrigin, model, map)
                }
            }

            // Three known names map to A/B event names. Any other non-empty name is still logged
            // through logExploreEvent, but no A/B event is sent.
            SharedPreferencesUtils.getPendoSearchEventName().also { logEventNameForPendo ->
                if (logEventNameForPendo.isNotEmpty()) {
                    var abTestingEventName = ""
                    when (logEventNameForPendo) {
                        "(Search) | Class Searched" -> {
                            abTestingEventName = "Android - Search - Class Searched"
                        }
                        "(Search) | Search" -> {
                            abTestingEventName = "Android - Search - Search"
                        }
                        "(Search) | Business Searched" -> {
                            abTestingEventName = "Android - Search - Business Searched"
                        }
                    }

                    if (abTestingEventName.isNotEmpty()) {
                        ServiceLocator.abTestFramework.track(abTestingEventName)
                    }

                    val business = hashMapOf<String, Any?>().apply {
                        put("Page Displayed", "Business")
                        put("Number of Results", locations?.size ?: 0)
                    }
                    logExploreEvent(logEventNameForPendo, model, business)

                    // Reset new search started to false
                    // after sending the (Search) | ___ Searched event
                    if (model.isNewSearchStarted) {
                        // Clears the flag on the same object held as lastSearchModel, so later
                        // results for this model are not logged as a newly started search.
                        model.isNewSearchStarted = false
                    }
                }
            }
            ServiceLocator.abTestFramework.track(
                "Android - Business Search - Received search results",
                ABHelperUtils.getUserAttributes()
            )
            AnalyticsUtils.logSearchEvent("(Business Search) | Received search results", model, false,
                "Count", locations?.size ?: 0,
                "My Location", SharedPreferencesUtils.getLastLocationQuery().equals(getString(R.string.search_current_location_hint)),
                "Source", SharedPreferencesUtils.getSearchSource())
            SearchEventTracker.trackSearchResultsView(model, locations?.size?.toLong() ?: 0L, SearchResultsType.BUSINESS_SEARCH_RESULTS)

            // Cleared after logging, so the next result logs only a source set after this point.
            SharedPreferencesUtils.setSearchSource("")
            // "Error" is true only when deals is null. An empty array counts as no error with
            // Count 0.
            AnalyticsUtils.logSearchEvent("(Deals Near Me) | Received search results", model, true,
                "Error", deals == null,
                "Count", deals?.size ?: 0)
            // "No intro offers displayed" is logged when deals are null or empty, or when deals
            // exist but no locations do. The carousel event needs both to be non-empty.
            if (deals.isNullOrEmpty()) {
                AnalyticsUtils.logEvent("No intro offers displayed", "Screen name", "Business Search")
            } else {
                if (locations.isNullOrEmpty()) {
                    AnalyticsUtils.logEvent("No intro offers displayed", "Screen name", "Business Search")
                } else {
                    AnalyticsUtils.logSearchEvent("Business Search", "Intro offer carousel displayed", model, true,
                        "Count", deals.size)
                }
            }
        }
    }

    /**
     * Shows a toast, then the same empty layout as a search with no results.
     */
    override fun onSearchFailed() {
        ToastUtils.show(getString(R.string.search_error_message))
        setSearchState(SearchResultState.NoResultState)
        setLoading(false)
    }

    /**
     * Maps each state to visibility. Default shows only the list. Extended shows the empty message
     * with the nearby note above a visible list. NoResult and NoLocation hide the list and push
     * the overlay down.
     */
    private fun setSearchState(searchState: SearchResultState) {
        when (searchState) {
            SearchResultState.DefaultResultState -> {
                binding.searchResultsRecycler.setVisible(true)
                binding.noBusinessContainer.noBusinessContainer.setVisible(false)
                updateMarginForNoResult(0)
            }
            SearchResultState.ExtendedResultState -> {
                // When reached from onSearchResultsRetrieved, that method later logs the origin
                // event again with the actual count.
                sendSearchOriginEventForNoResults()
                (parentFragment?.parentFragment as? ExploreFragmentV2)?.expandSearchToolbar(true)
                binding.noBusinessContainer.noBusinessContainer.setVisible(true)
                binding.noBusinessContainer.noBusinessHeader.text = getString(R.string.no_results_header)
                binding.noBusinessContainer.noBusinessText.text = getString(R.string.no_results_text_for_new_search_screen)
                binding.noBusinessContainer.noBusinessTryNewSearchText.text = getString(R.string.try_new_search)
                binding.noBusinessContainer.nearbyResult.setVisible(true)
                binding.searchResultsRecycler.setVisible(true)
                updateMarginForNoResult(0)
            }
            SearchResultState.NoResultState -> {
                sendSearchOriginEventForNoResults()
                (parentFragment?.parentFragment as? ExploreFragmentV2)?.expandSearchToolbar(true)
                binding.noBusinessContainer.noBusinessContainer.setVisible(true)
                binding.noBusinessContainer.noBusinessHeader.text = getString(R.string.no_results_header)
                binding.noBusinessContainer.noBusinessText.text = getString(R.string.no_results_text_for_new_search_screen)
                binding.noBusinessContainer.noBusinessTryNewSearchText.text = getString(R.string.try_new_search)
                binding.noBusinessContainer.nearbyResult.setVisible(false)
                binding.searchResultsRecycler.setVisible(false)
                // setMargins takes pixels, so the overlay moves down NO_RESULT_MARGIN_TOP pixels.
                // The list states reset it to 0.
                updateMarginForNoResult(NO_RESULT_MARGIN_TOP)
                val currentUserFlowEventPathList = UserCheckoutFlowTracking.getUserFlowPath()
                var isValidABTestingEvent = ""
                when {
                    currentUserFlowEventPathList.contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name) -> {
                        isValidABTestingEvent = "Android - Search - Auto Suggest - No Business Results"
                    }
                    currentUserFlowEventPathList.contains(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch.name) -> {
                        isValidABTestingEvent = "Android - Search - Full Text - No Business Results"
                    }
                }
                if (isValidABTestingEvent.isNotBlank()) {
                    ServiceLocator.abTestFramework.track(isValidABTestingEvent, ABHelperUtils.getUserAttributes())
                }
            }
            SearchResultState.NoLocationAvailableState -> {
                // The parent is told before the views switch to the share-location message.
                onNoLocationStateChangeListener?.invoke(true)
                (parentFragment?.parentFragment as? ExploreFragmentV2)?.expandSearchToolbar(true)
                binding.noBusinessContainer.noBusinessContainer.setVisible(true)
                binding.noBusinessContainer.noBusinessHeader.text = getString(R.string.no_location_header)
                binding.noBusinessContainer.noBusinessText.text = getString(R.string.no_location_available_text)
                binding.noBusinessContainer.noBusinessTryNewSearchText.text = getString(R.string.share_location)
                binding.noBusinessContainer.nearbyResult.setVisible(false)
                binding.searchResultsRecycler.setVisible(false)
                updateMarginForNoResult(NO_RESULT_MARGIN_TOP)
            }
        }
    }

    /**
     * Logs the origin event with results_count 0, and only when both a last model and a non-empty
     * search origin exist.
     */
    private fun sendSearchOriginEventForNoResults() {
        lastSearchModel?.let { model ->
            SharedPreferencesUtils.getSearchOrigin().also { searchOrigin ->
                val map = hashMapOf<String, Any?>().apply { put("results_count", 0) }
                if (searchOrigin.isNotEmpty()) {
                    logOriginSearchEvent(searchOrigin, model, map)
                }
            }
        }
    }

    private fun updateMarginForNoResult(layoutMargin: Int) {
        // The cast requires the overlay's parent to supply MarginLayoutParams. Assigning the
        // params back makes the view relayout with the new margin.
        val layoutParams = binding.searchLoadingOverlay.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, layoutMargin, 0, 0)
        binding.searchLoadingOverlay.layoutParams = layoutParams
    }

    override fun onResume() {
        super.onResume()
        // Records a studio-search step in the checkout flow path. The card tap and no-result
        // branches read that path.
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.SearchStudios)
        onFilterTypeFragmentChangeListener?.invoke(FilterType.Business)
    }

    companion object {
        private const val TAG = "LocationResultsFragment"
        private const val KEY_BUNDLE_SEARCH_MODEL = "KEY_BUNDLE_SEARCH_MODEL"
        private const val KEY_BUNDLE_SHOW_CATEGORIES_BUTTON = "KEY_BUNDLE_SHOW_CATEGORIES_BUTTON"
        private const val KEY_BUNDLE_SIMPLIFIED_EMPTY_STATE = "KEY_BUNDLE_SIMPLIFIED_EMPTY_STATE"
        /**
         * Used as a pixel top margin by updateMarginForNoResult.
         */
        private const val NO_RESULT_MARGIN_TOP = 350

        @JvmStatic
        fun newInstance(defaultSearch: ConnectSearchModel?, showCategoriesButton: Boolean = false, simplifiedEmptyState: Boolean = false): LocationResultsFragment {
            val fragment = LocationResultsFragment()
            // Stores the default search first, then adds both flags to the same bundle so none of
            // the three is lost.
            fragment.setDefaultSearchModel(defaultSearch)
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putBoolean(KEY_BUNDLE_SHOW_CATEGORIES_BUTTON, showCategoriesButton)
                putBoolean(KEY_BUNDLE_SIMPLIFIED_EMPTY_STATE, simplifiedEmptyState)
            }
            return fragment
        }
    }
}
