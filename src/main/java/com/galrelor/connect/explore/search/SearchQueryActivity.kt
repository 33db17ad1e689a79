/*
 * Lets the user choose a search keyword and a location and returns both to the caller as an
 * activity result. Typing a keyword drives debounced autocomplete on SearchQueryViewModel, and
 * typing a location drives place predictions. The view model's LiveData fills shared lists whose
 * adapters are swapped as focus moves between the two fields. Every keyword choice ends in
 * onKeywordSelected, which either finishes at once for the current location or starts location
 * validation, whose LiveData result leads to setResultAndFinish. The field text counts as a valid
 * location only while it equals viewModel.selectedLocation.
 */
package com.galrelor.connect.explore.search

import android.content.Intent
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.workflow.PlacePredictionAdapter
import com.galrelor.connect.activities.workflow.PlacesSearchEventError
import com.galrelor.connect.activities.workflow.PlacesSearchEventSuccess
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.braze.updateBrazeLocationServicesEnabled
import com.galrelor.connect.common.repository.dto.AutoCompleteLocation
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.common.repository.dto.Tag
import com.galrelor.connect.common.repository.dto.TagAttributes
import com.galrelor.connect.common.utilities.setSelectionToEnd
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay
import com.galrelor.connect.databinding.ActivitySearchQueryBinding
import com.galrelor.connect.explore.search.adapter.ApiAutoCompleteAdapter
import com.galrelor.connect.explore.search.adapter.PopularSearchListAdapter
import com.galrelor.connect.explore.search.adapter.RecentSearchListAdapter
import com.galrelor.connect.explore.search.adapter.RecentSearchPlacesListAdapter
import com.galrelor.connect.explore.search.adapter.SuggestionListAdapter
import com.galrelor.connect.explore.search.viewmodel.SearchQueryViewModel
import com.galrelor.connect.explore.search.viewmodel.SearchQueryViewModelFactory
import com.galrelor.connect.fragments.search.AutoCompleteMoreResultsFragment
import com.galrelor.connect.fragments.search.showLocationPermissionRequiredDialog
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastType
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.setFocusableInTouchModeAndRequestFocus
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.CityDb
import com.galrelor.data.services.RecentLocation
import com.galrelor.data.services.RecentSearch
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.ABHelperUtils.getUserAttributes
import com.galrelor.views.DelayedTextWatcher
import com.galrelor.views.dialog.MaterialOptionDialog
import java.util.concurrent.TimeUnit

/**
 * Returns false when the intent has no extras or lacks this key. When true, the keyword input is
 * hidden, and every analytics event guarded by this check in the activity is skipped.
 */
internal fun Intent.shouldSearchWithLocationOnly(): Boolean {
    return extras?.getBoolean(
        "KEY_BUNDLE_SHOULD_SEARCH_WITH_LOCATION_ONLY",
        false
    ) ?: false
}

/**
 * AutoCompleteMoreResultsFragment reports its clicks through this interface: onStudioClicked,
 * onTagClicked and onAutoCompleteMoreResultsBackClicked.
 */
class SearchQueryActivity : MBCompatActivity(), AutoCompleteMoreResultsFragment.ResultClickListener {
    /**
     * Read once when the activity is constructed. It decides both whether the autocomplete
     * sections are reordered and whether the see-all-tags link can ever appear.
     */
    private val showSearchAutoSuggestLogicImprovements = ABHelperUtils.showSearchAutoSuggestLogicImprovements()

    lateinit var viewModel: SearchQueryViewModel

    /**
     * The latest fix from locationCallback, and also written by SearchQueryLocationCallback. It
     * stays null until a fix arrives, and onKeywordSelected copies it into the result when the
     * current location is chosen.
     */
    var currentLocationLatLong: LatLng? = null
    /**
     * Set only in setupIntentData, for the current-map-area location with non-zero coordinates.
     * The validation observer falls back to it when validation returns null.
     */
    private var currentMapLatLong: LatLng? = null
    /**
     * On a keyword suggestion tap, records the tap for tracking, saves the trimmed term as a
     * recent search and then searches with the untrimmed item as an auto-suggest choice.
     */
    private val suggestionListAdapter by lazy {
        SuggestionListAdapter { item, autoCompleteSearchRank ->
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest)
            ServiceLocator.abTestFramework
                .track("Android - Search - Term Auto Suggest Clicked", getUserAttributes())
            ServiceLocator.abTestFramework
                .track("Android - Search - Auto Suggest Item Clicked", getUserAttributes())
            SearchFlowTracker.searchOriginComponent = OriginComponent.AUTO_SUGGEST_LIST_ITEM
            SearchFlowTracker.trueSearchFlow = true
            // The adapter's rank is zero-based while the tracker stores one-based ranks, so the
            // first item (rank 0) is stored as 1.
            SearchFlowTracker.searchRank = autoCompleteSearchRank + 1
            val recentSearch = RecentSearch()
            recentSearch.searchText = item.trim()
            viewModel.addRecentSearch(recentSearch)
            onKeywordSelected(item, KeywordSearchTermType.AutoSuggest)
        }
    }

    /**
     * Business results from autocomplete. A tap opens the business details screen directly instead
     * of starting a keyword search, so no location validation happens.
     */
    private val autoCompleteStudiosAdapter by lazy {
        ApiAutoCompleteAdapter(0, onStudioClicked = { item, position ->
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.StudioAutoSuggest)
            viewModel.trackAutoSuggestBusinessInteractedEvent(item, position)
            ServiceLocator.abTestFramework
                .track("Android - Search - Auto Suggest Item Clicked", getUserAttributes())
            ServiceLocator.abTestFramework
                .track("Android - Search - Auto Suggest - Business Results Card Clicked", getUserAttributes())
            launchBusinessDetailsActivity(item)
        })
    }

    /**
     * A tag of type "search_for" gets no rank and is tracked as a full-text search. Any other tag
     * records its one-based rank as an auto-suggest pick. For a "search_for" tag, the keyword sent
     * on is the view model's spell-corrected keyword when it is non-blank, then the tag value,
     * then an empty string. For example, with a typed "yogo" and a correction of "yoga",
     * onKeywordSelected receives "yoga".
     */
    private val autoCompleteTagsAdapter by lazy {
        ApiAutoCompleteAdapter(1, onTagClicked = { tagResult, tagRank ->
            SearchFlowTracker.trueSearchFlow = true
            val rank = if (tagResult.tagType == "search_for") {
                null
            } else {
                tagRank
            }
            rank?.let {
                SearchFlowTracker.searchOriginComponent = OriginComponent.AUTO_SUGGEST_LIST_ITEM
                SearchFlowTracker.searchRank = it
                UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest)
                ServiceLocator.abTestFramework
                    .track("Android - Search - Auto Suggest Item Clicked", getUserAttributes())
            } ?: run {
                SearchFlowTracker.searchOriginComponent = OriginComponent.SEARCH_FOR_AUTO_SUGGEST_LIST_ITEM
                // setResultAndFinish reads this flag. Together with a non-empty corrected keyword,
                // it adds the no-results spell-correct text to the result.
                viewModel.shouldShowNoResultsSpellCorrectView = true
                UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch)
            }
            val recentSearch = RecentSearch()
            recentSearch.searchText = tagResult.tagValue
            viewModel.addRecentSearch(recentSearch)
            SearchFlowTracker.autoSuggestTagAttributes = tagResult

            val spellChecked = viewModel.getSpellCorrectedSearchKeyword()
                ?.let { if (tagResult.tagType == "search_for" && it.isNotBlank()) it else null }
            val itemSelected = spellChecked ?: tagResult.tagValue ?: ""
            onKeywordSelected(itemSelected, KeywordSearchTermType.AutoSuggest)
        })
    }

    /**
     * Created on first use, which is the first call to startLocationUpdate or onStop.
     */
    private val mFusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Asks for a fix about hourly and at most once a minute, at balanced power accuracy. Only the
     * first fix triggers a search, so later fixes only refresh currentLocationLatLong.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest().apply {
            // Set the desired interval for active location updates, in milliseconds.
            interval = TimeUnit.HOURS.toMillis(1)
            // Set the fastest rate for active location updates, in milliseconds.
            fastestInterval = TimeUnit.MINUTES.toMillis(1)
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }
    /**
     * Registered on the main looper by startLocationUpdate and removed in onStop.
     */
    private val locationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val location = locationResult.lastLocation ?: return
                currentLocationLatLong = LatLng(location.latitude, location.longitude)
                // Only the first fix fills the location field with the current-location text and
                // tries to run the search. Later fixes just replace the stored coordinates.
                if (!receivedLocationUpdates) {
                    receivedLocationUpdates = true
                    updateSearchLocationTextWithCurrentLocation()
                    validateRequiredFieldAndRun()
                }
            }
        }
    }

    /**
     * The coordinates written into the result bundle. They come from location validation, the
     * current fix or the map area. When null, the bundle carries no latitude or longitude and
     * nothing is saved as the last searched location.
     */
    private var searchLocationLatLong: LatLng? = null

    /**
     * Once true, startLocationUpdate reuses currentLocationLatLong instead of requesting updates
     * again. Nothing in this class resets it, so it stays true across onStop.
     */
    public var receivedLocationUpdates = false

    lateinit var binding: ActivitySearchQueryBinding

    /**
     * On a popular search tap, stores the one-based position both in the tracker and in
     * preferences with the popular-searches origin, then saves the term as a recent search before
     * searching.
     */
    private val popularSearchListAdapter: PopularSearchListAdapter by lazy {
        PopularSearchListAdapter { popularSearchItem, position ->
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.PopularSearch)
            SearchFlowTracker.searchOriginComponent = OriginComponent.POPULAR_SEARCH
            SearchFlowTracker.trueSearchFlow = true
            SearchFlowTracker.searchRank = position + 1
            SharedPreferencesUtils.setSearchOrigin("POPULAR_SEARCHES")
            SharedPreferencesUtils.setItemRank(position + 1)
            val recentSearch = RecentSearch()
            recentSearch.searchText = popularSearchItem
            viewModel.addRecentSearch(recentSearch)
            onKeywordSelected(popularSearchItem, KeywordSearchTermType.PopularSearch)
        }
    }

    /**
     * Public because PlacesSuggestionTextWatcher sets searchedTerm on it. A picked place becomes
     * the selected location through updateLocationText and is saved as a recent location. The
     * predictions are then cleared, and validateRequiredFieldAndRun searches only if the keyword
     * field allows it.
     */
    val placePredictionAdapter: PlacePredictionAdapter by lazy {
        PlacePredictionAdapter {
            ServiceLocator.abTestFramework.track("Search - Place Selected", getUserAttributes())
            updateLocationText(it)
            val recentLocation = RecentLocation()
            recentLocation.locationName = it
            viewModel.setRecentLocation(recentLocation)
            placePredictionAdapter.clearPrediction()
            validateRequiredFieldAndRun()
        }
    }

    /**
     * Unlike the other keyword sources, a recent search tap does not save the term again as a
     * recent search. It only records origin and rank before searching.
     */
    private val recentSearchListAdapter: RecentSearchListAdapter by lazy {
        RecentSearchListAdapter { recentSearchedItem, position ->
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.RecentSearch)
            SearchFlowTracker.searchOriginComponent = OriginComponent.RECENT_SEARCH
            SearchFlowTracker.trueSearchFlow = true
            SearchFlowTracker.searchRank = position + 1
            SharedPreferencesUtils.setItemRank(position + 1)
            SharedPreferencesUtils.setSearchOrigin("RECENT_SEARCHES")
            onKeywordSelected(recentSearchedItem, KeywordSearchTermType.RecentSearch)
        }
    }

    /**
     * Set when the location field gains focus and cleared after the first non-empty prediction
     * result. This tracks "Place Suggest Opened" at most once per focus.
     */
    private var firstTimeCitySuggestOpened = false

    /**
     * The first row is the current-location entry prepended by the recent-locations observer, and
     * onLocationClick handles taps on it. A plain item tap does not save a recent location here;
     * the validation observer does that once the location is confirmed.
     */
    val recentLocationListAdapter: RecentSearchPlacesListAdapter by lazy {
        RecentSearchPlacesListAdapter(onItemClick = { item, position ->
            updateLocationText(item)
            validateRequiredFieldAndRun()
            SharedPreferencesUtils.setItemRank(position + 1)
            SharedPreferencesUtils.setSearchOrigin("RECENT_CITIES")
        }, onLocationClick = {
            handleLocationViewClick()
        })
    }

    /**
     * Location provider changes, such as GPS being switched on or off, refresh only row 0, the
     * current-location row. The receiver is registered in onStart and unregistered in onStop.
     */
    private val gpsSignalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    recentLocationListAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * True from the moment the enable-GPS dialog is shown until its callback clears it. onResume
     * uses it to refill the current location after the user returns from that dialog.
     */
    var hasEnableLocationDialogDisplayed = false

    /**
     * Makes the given text both the field content and viewModel.selectedLocation, so
     * isValidLocation accepts it afterwards.
     */
    private fun updateLocationText(item: String) {
        binding.searchLocationText.setText(item)
        viewModel.selectedLocation = item
        // clearFocus comes after selectedLocation is assigned. The focus-loss handler then sees a
        // valid location and keeps it. With the order swapped, that handler would restore the
        // previous selection.
        binding.searchLocationText.clearFocus()
        updateLocationTextStyleToDefaultState()
        binding.searchLocationText.setSelectionToEnd()
    }

    /**
     * Listeners and observers are attached before setupIntentData. A prefilled keyword or location
     * then passes through the same text watchers and focus handlers as typed input.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLightStatusBarOverlay(true)
        binding = ActivitySearchQueryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The factory object is given a CityDb built on the application context before the
        // provider asks it for the view model.
        viewModel = ViewModelProvider(this, SearchQueryViewModelFactory.apply { inject(CityDb(applicationContext)) }).get(
            SearchQueryViewModel::class.java
        )
        // Focus is requested before setupSearchResultList attaches its focus listener. That method
        // checks hasFocus() itself so this first focus still fetches recent searches.
        binding.searchTermText.requestFocus()

        if (!intent.shouldSearchWithLocationOnly()) {
            AnalyticsUtils.logEvent("(Search) | Keyword Suggest Opened")
        }
        binding.autoSuggestionList.adapter = suggestionListAdapter
        binding.autoSuggestionList.addItemDecoration(CustomHeaderDividerItemDecoration(this))
        setupClickListener()
        setupSearchResultList()
        setupPopularSearchList()
        setupPlacesSuggestionList()
        setupObserver()
        setupRecentSearchList()
        setupIntentData()
        observeAutoCompleteResults()
    }

    /**
     * A non-null emission replaces the legacy scroll view with the autocomplete view and gives the
     * same results to both the business adapter and the tag adapter. A null emission shows the
     * legacy view and is tracked as no suggestions.
     */
    private fun observeAutoCompleteResults() {
        viewModel.autoCompleteResults.observe(this) { autoCompleteResults ->

            autoCompleteResults?.let {
                viewModel.trackAutoSuggestNoResultsEvent(binding.searchLocationText.text.toString().trim(), it)
                binding.legacyAutoCompleteScrollView.isVisible = false
                binding.autoCompleteScrollView.isVisible = true
                binding.layoutAutoCompleteStudios.rvAutoCompleteStudio.adapter = autoCompleteStudiosAdapter
                binding.layoutAutoCompleteTags.rvAutoCompleteTags.adapter = autoCompleteTagsAdapter

                // With the improvements flag on, the constraints are rebuilt so that tags sit at
                // the top, the divider sits below the tags and businesses sit below the divider.
                // Each TOP constraint is cleared before it is reconnected, so rerunning this on
                // every emission gives the same layout.
                if (showSearchAutoSuggestLogicImprovements) {
                    val constraintLayout = binding.autoCompleteScrollView.getChildAt(0) as ConstraintLayout
                    val autoCompleteTagsTopId = binding.layoutAutoCompleteTags.root.id
                    val autoCompleteStudiosTopId = binding.layoutAutoCompleteStudios.root.id
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    constraintSet.clear(autoCompleteTagsTopId, TOP)
                    constraintSet.connect(
                        autoCompleteTagsTopId,
                        TOP,
                        ConstraintSet.PARENT_ID,
                        TOP
                    )
                    constraintSet.clear(binding.dividerAutoComplete.id, TOP)
                    constraintSet.connect(
                        binding.dividerAutoComplete.id,
                        TOP,
                        autoCompleteTagsTopId,
                        BOTTOM
                    )
                    constraintSet.clear(autoCompleteStudiosTopId, TOP)
                    constraintSet.connect(
                        autoCompleteStudiosTopId,
                        TOP,
                        binding.dividerAutoComplete.id,
                        BOTTOM
                    )
                    constraintSet.applyTo(constraintLayout)
                }

                autoCompleteStudiosAdapter.autoCompleteResults = it
                autoCompleteTagsAdapter.autoCompleteResults = it
                // The show-more link appears when there are more than 3 businesses; for example, 4
                // shows it and 3 hides it.
                if (it.locations.size > 3) {
                    binding.layoutAutoCompleteStudios.tvShowMoreStudios.run {
                        isVisible = true
                        setOnClickListener {
                            viewModel.trackShowMoreInteractedEvent(OriginComponent.AUTO_SUGGEST_BUSINESS_LIST)
                            // The listener reads the adapter's results at click time rather than
                            // the emission it was set up in. It opens the fragment only if that
                            // list is non-empty.
                            val allResults = autoCompleteStudiosAdapter.autoCompleteResults
                            if (allResults.locations.isNotEmpty()) {
                                showAutoCompleteMoreResults(allResults, 2)
                            }
                        }
                    }
                } else {
                    binding.layoutAutoCompleteStudios.tvShowMoreStudios.isVisible = false
                }

                // The see-all-tags link needs more than 4 tags: 5 tags give 4 > 3 and show it,
                // while 4 tags hide it. It always stays hidden while the improvements flag is on.
                if (it.tags.size - 1 > 3 && !showSearchAutoSuggestLogicImprovements) {
                    binding.layoutAutoCompleteTags.tvSeeAllTags.run {
                        isVisible = true
                        setOnClickListener {
                            viewModel.trackShowMoreInteractedEvent(OriginComponent.AUTO_SUGGEST_CATEGORY_LIST)
                            val allResults = autoCompleteTagsAdapter.autoCompleteResults
                            if (allResults.tags.isNotEmpty()) {
                                showAutoCompleteMoreResults(allResults, 3)
                            }
                        }
                    }
                } else {
                    binding.layoutAutoCompleteTags.tvSeeAllTags.isVisible = false
                }
                when {
                    // A single "search_for" tag still counts as tags-only, but it is also tracked
                    // as no suggestions.
                    it.areOnlyStudiosAvailable() -> {
                        binding.groupAutoCompleteStudios.visibility = View.VISIBLE
                        binding.groupAutoCompleteTags.visibility = View.GONE
                    }
                    it.areOnlyTagsAvailable() -> {
                        if (it.tags.size == 1 && it.tags[0].attributes.tagType == "search_for") {
                            ServiceLocator.abTestFramework
                                .track("Android - Search - Auto Suggest - No suggestions", getUserAttributes())
                        }
                        binding.groupAutoCompleteTags.visibility = View.VISIBLE
                        binding.groupAutoCompleteStudios.visibility = View.GONE
                    }
                    // In this case only the combined group is made visible; the two single-section
                    // groups keep whatever visibility they had.
                    it.areBothStudiosAndTagsAvailable() -> {
                        binding.groupAutoCompleteStudiosTags.visibility = View.VISIBLE
                    }
                    else -> {
                        // With neither businesses nor tags, the combined group is hidden and the
                        // legacy view is shown, while the autocomplete scroll view set visible
                        // above stays visible.
                        ServiceLocator.abTestFramework
                            .track("Android - Search - Auto Suggest - No suggestions", getUserAttributes())
                        binding.groupAutoCompleteStudiosTags.visibility = View.GONE
                        binding.legacyAutoCompleteScrollView.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                ServiceLocator.abTestFramework.track("Android - Search - Auto Suggest - No suggestions", getUserAttributes())
                binding.legacyAutoCompleteScrollView.visibility = View.VISIBLE
                binding.autoCompleteScrollView.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces whatever is in the container without adding the transaction to the back stack. It
     * is closed through removeAutoCompleteMoreResultsFragment, and viewType is passed to the
     * fragment unchanged (2 for businesses, 3 for tags here).
     */
    private fun showAutoCompleteMoreResults(allResults: AutoCompleteResults, viewType: Int) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.autoCompleteMoreResultsContainer,
                AutoCompleteMoreResultsFragment.newInstance(allResults, viewType)
            )
            .commit()
    }

    /**
     * Applies the same tracking as the business adapter's tap, except that
     * trackAutoSuggestBusinessInteractedEvent is not called. It then opens details and closes the
     * fragment.
     */
    override fun onStudioClicked(studio: AutoCompleteLocation) {
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.StudioAutoSuggest)
        ServiceLocator.abTestFramework
            .track("Android - Search - Auto Suggest Item Clicked", getUserAttributes())
        ServiceLocator.abTestFramework
            .track("Android - Search - Auto Suggest - Business Results Card Clicked", getUserAttributes())
        launchBusinessDetailsActivity(studio)
        removeAutoCompleteMoreResultsFragment()
    }

    /**
     * Unlike the inline tag adapter, every tag here gets a rank (position + 1). There is no
     * "search_for" or spell-correct branch, and a null tag value searches an empty string.
     */
    override fun onTagClicked(tagAttributes: TagAttributes, position: Int) {
        SearchFlowTracker.searchOriginComponent = OriginComponent.AUTO_SUGGEST_LIST_ITEM
        SearchFlowTracker.trueSearchFlow = true
        SearchFlowTracker.searchRank = position + 1
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest)
        ServiceLocator.abTestFramework
            .track("Android - Search - Auto Suggest Item Clicked", getUserAttributes())
        val recentSearch = RecentSearch()
        recentSearch.searchText = tagAttributes.tagValue
        viewModel.addRecentSearch(recentSearch)
        SearchFlowTracker.autoSuggestTagAttributes = tagAttributes
        onKeywordSelected((tagAttributes.tagValue ?: ""), KeywordSearchTermType.AutoSuggest)
        removeAutoCompleteMoreResultsFragment()
    }

    override fun onAutoCompleteMoreResultsBackClicked() {
        removeAutoCompleteMoreResultsFragment()
    }

    /**
     * Removes whatever fragment currently sits in the container, and does nothing if it is empty.
     */
    private fun removeAutoCompleteMoreResultsFragment() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.autoCompleteMoreResultsContainer)
        currentFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * A keyword extra prefills the keyword field with the cursor at the end. The location extra is
     * shown either as the styled current location, if it contains that text, or as a selected
     * location.
     */
    private fun setupIntentData() {
        intent.getStringExtra("KEY_BUNDLE_SEARCHTERM")?.let {
            binding.searchTermText.setText(it)
            binding.searchTermText.setSelectionToEnd()
        }
        intent.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let {
            if (it.contains(getString(R.string.search_current_location_hint)))
                updateSearchLocationTextWithCurrentLocation()
            else
                updateLocationText(it)

            // When the current map area was selected, keep its coordinates for the search.
            if (it == "Current map area") {
                // The coordinates default to 0.0 when the extras are missing.
                val latitude = intent.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0)
                val longitude = intent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0)

                // A zero in either coordinate is treated as absent. For example, latitude 0.0 with
                // longitude 10.0 keeps no map point, so validation failure then ends in the
                // invalid-location toast.
                if (latitude != 0.0 && longitude != 0.0) {
                    currentMapLatLong = LatLng(latitude, longitude)
                }
            }
        }
        // Hiding the keyword container also makes validateRequiredFieldAndRun skip its
        // empty-keyword check, so picking a location alone runs the search.
        if (intent.shouldSearchWithLocationOnly()) {
            binding.searchTermContainer.setVisible(false)
            binding.tvPopularSearches.setVisible(false)
            binding.popularSearchList.setVisible(false)
            binding.searchLocationText.clearComposingText()
            binding.searchLocationText.setFocusableInTouchModeAndRequestFocus()
        }
    }

    /**
     * The keyword list arrives later through the popularKeywords observer. The flexbox manager
     * lays the chips out in rows.
     */
    private fun setupPopularSearchList() {
        viewModel.getPopularKeywords()
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        binding.popularSearchList.layoutManager = layoutManager
        binding.popularSearchList.adapter = popularSearchListAdapter
    }

    /**
     * Clearing either field also refocuses it, which brings up that field's suggestion and recent
     * lists through its focus listener.
     */
    private fun setupClickListener() {
        binding.searchBackArrow.setOnClickListener {
            onBackPressed()
        }
        binding.ivClearSearchTerm.setOnClickListener {
            binding.searchTermText.text.clear()
            binding.searchTermText.requestFocus()
        }
        binding.ivClearSearchLocation.setOnClickListener {
            binding.searchLocationText.text.clear()
            binding.searchLocationText.requestFocus()
        }
        // The keyboard action on the location field commits the first prediction, if there is one,
        // exactly as a tap on it would. validateRequiredFieldAndRun runs either way, and returning
        // true consumes the action.
        binding.searchLocationText.setOnEditorActionListener { _, _, _ ->
            val firstPlace = placePredictionAdapter.getFirstPredictedPlace()
            if (!firstPlace.isEmpty()) {
                ServiceLocator.abTestFramework.track("Search - Place Selected", getUserAttributes())
                updateLocationText(firstPlace)
                val recentLocation = RecentLocation()
                recentLocation.locationName = firstPlace
                viewModel.setRecentLocation(recentLocation)
                placePredictionAdapter.clearPrediction()
            }
            validateRequiredFieldAndRun()
            return@setOnEditorActionListener true
        }

        // Searches with the typed keyword as a search-bar choice. The no-results spell-correct
        // flag is always set.
        binding.searchTermText.setOnEditorActionListener { v, _, _ ->
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch)
            SearchFlowTracker.searchOriginComponent = OriginComponent.SEARCH_BAR
            SearchFlowTracker.trueSearchFlow = true
            // Empty text is not saved as a recent search, but the search below still runs.
            v.text.takeIf { it.isNotEmpty() }?.let {
                val recentSearch = RecentSearch()
                recentSearch.searchText = it.toString()
                viewModel.addRecentSearch(recentSearch)
            }
            // A non-blank spell correction replaces the typed text; for example, typed "pilatse"
            // with correction "pilates" searches "pilates". A null or blank correction keeps the
            // raw text.
            var itemSelected = viewModel.getSpellCorrectedSearchKeyword()
            itemSelected = if (itemSelected.isNullOrBlank()) binding.searchTermText.text.toString() else itemSelected
            viewModel.shouldShowNoResultsSpellCorrectView = true
            // The tracker receives default tag attributes built from the raw typed text, with the
            // tag type set to null.
            val tagAttributes = Tag.defaultTag(binding.searchTermText.text.toString()).attributes.also {
                it.tagType = null
            }
            SearchFlowTracker.autoSuggestTagAttributes = tagAttributes
            onKeywordSelected(itemSelected, KeywordSearchTermType.SearchBar)
            return@setOnEditorActionListener true
        }
    }

    /**
     * With permission and location services enabled, location updates start. With permission but
     * services off, the enable-GPS dialog is shown. Without permission, fine location is requested
     * under code 42, which onRequestPermissionsResult matches.
     */
    private fun handleLocationViewClick() {
        if (GeoLocationUtils.locationServicesAllowed(this)) {
            if (GeoLocationUtils.locationServicesEnabled(this)) {
                startLocationUpdate()
            } else {
                displayEnableGpsDialog()
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                42
            )
        }
    }

    /**
     * The flag is set after the dialog is shown, and the dialog's callback clears it.
     */
    private fun displayEnableGpsDialog() {
        GeoLocationUtils.showEnableGpsDialog(supportFragmentManager, this) { hasEnableLocationDialogDisplayed = false }
        hasEnableLocationDialogDisplayed = true
    }

    /**
     * A grant follows the same enabled-or-dialog path as handleLocationViewClick. Empty grant
     * results count as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            42 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (GeoLocationUtils.locationServicesEnabled(this)) {
                        startLocationUpdate()
                    } else {
                        displayEnableGpsDialog()
                    }
                } else {
                    // Android reports no rationale after a permanent denial. In that case the
                    // permission-required dialog is shown instead of asking again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        supportFragmentManager.showLocationPermissionRequiredDialog()
                    }
                }
                return
            }
        }
    }

    /**
     * With a fix already received, it reuses that fix and searches right away. Otherwise it
     * requests updates delivered on the main looper, and locationCallback handles the first fix.
     */
    private fun startLocationUpdate() {
        if (receivedLocationUpdates) {
            updateSearchLocationTextWithCurrentLocation()
            validateRequiredFieldAndRun()
        } else {
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates stop while the activity is
     * not active.
     */
    private fun setupObserver() {
        viewModel.popularKeywords.observe(this) {
            popularSearchListAdapter.submitList(it)
        }

        viewModel.searchTermsLiveData.observe(this) {
            suggestionListAdapter.masterResultList = it
        }

        // Success replaces the predictions and keeps the cursor at the end of the location text.
        // An error is logged and shown as a server-error toast without touching the predictions.
        viewModel.autoPlacesLiveData.observe(this) {
            when (it) {
                is PlacesSearchEventSuccess -> {
                    if (firstTimeCitySuggestOpened && it.places.isNotEmpty()) {
                        firstTimeCitySuggestOpened = false
                        ServiceLocator.abTestFramework.track("Search - Place Suggest Opened", getUserAttributes())
                    }
                    placePredictionAdapter.setPredictions(it.places)
                    // "No Location Suggested" is tracked only for a non-empty keyword that
                    // returned zero places.
                    if (it.keyword.length > 0 && it.places.size <= 0)
                        ServiceLocator.abTestFramework.track("Search - No Location Suggested", getUserAttributes())
                    binding.searchLocationText.setSelectionToEnd()
                }
                is PlacesSearchEventError -> {
                    MBLog.e("com.galrelor.connect.fragments.SearchFragment", it.exception.message)
                    ToastUtils.showAndTrack(
                        getString(R.string.server_error_dialog_message),
                        ToastType.SERVER,
                        SourceUtils.source(SearchQueryActivity::class.java, "autoPlacesLiveData")
                    )
                }
            }
        }
        // The panel visibility is updated from the list before the adapter receives it.
        viewModel.recentSearchesLiveData.observe(this) {
            it?.let {
                updateRecentSearchView(it, RecentSearchType.CATEGORY_SEARCH)
                recentSearchListAdapter.submitList(it)
            }
        }

        // The panel is laid out from the saved locations alone. The adapter receives a copy with
        // the current-location entry prepended, so its list is never empty.
        viewModel.recentLocationSearchesLiveData.observe(this) {
            it?.let {
                updateRecentSearchView(it, RecentSearchType.LOCATION_SEARCH)
                val mutableList = it.toMutableList()
                val myLocation = RecentLocation().apply {
                    locationName = getString(R.string.search_current_location_hint)
                }
                // Index 0 is the row that gpsSignalReceiver refreshes when location providers
                // change.
                mutableList.add(0, myLocation)
                recentLocationListAdapter.submitList(mutableList)
            }
        }

        // A non-null LatLng means the typed location validated. It is kept as the search
        // coordinates, saved as a recent location and as the last location query, and the search
        // finishes with the keyword and type that onKeywordSelected stored on the view model.
        viewModel.locationValidationLiveData.observe(this) {
            it?.let {
                searchLocationLatLong = it
                val locationSearchKeyword = binding.searchLocationText.text.toString().trim()
                val recentLocation = RecentLocation()
                recentLocation.locationName = locationSearchKeyword
                viewModel.addRecentLocation(recentLocation)
                if (!intent.shouldSearchWithLocationOnly()) {
                    AnalyticsUtils.logEvent(
                        "(Explore) | Location selected",
                        "Location Name",
                        locationSearchKeyword
                    )
                }
                SharedPreferencesUtils.setLastLocationQuery(locationSearchKeyword)
                setResultAndFinish(viewModel.selectedKeyword, viewModel.selectedType)
            } ?: kotlin.run {
                // Fall back to the current map area, which needs no validation.
                if (currentMapLatLong != null) {
                    searchLocationLatLong = currentMapLatLong
                    if (!intent.shouldSearchWithLocationOnly()) {
                        AnalyticsUtils.logEvent("(Explore) | Current map area selected")
                    }
                    setResultAndFinish(viewModel.selectedKeyword, viewModel.selectedType)
                } else {
                    // Without a map point, the coordinates are cleared and the inputs unblocked,
                    // because setResultAndFinish, which would unblock them, is not reached.
                    searchLocationLatLong = null
                    blockUnblockUser(false)
                    ToastUtils.show(getString(R.string.invalid_location))
                }
            }
        }
    }

    /**
     * Builds the details intent from the business's inventory reference. Missing fields become
     * null in the serialized reference, the master id falls back to 0 and the inventory source
     * falls back to the fixed default.
     */
    private fun launchBusinessDetailsActivity(item: AutoCompleteLocation) {
        val inventoryRefJson = item.attributes.inventoryRefJson

        val detailsIntent = Intent(this, BusinessDetailsActivity::class.java)
        detailsIntent.putExtra("location_master_id", inventoryRefJson?.mb_master_location_id ?: 0)
        detailsIntent.putExtra(
            "key_bundle_locationReference",
            LocationReference(
                inventory_source = inventoryRefJson?.inventory_source ?: "MB",
                location_ref_json = SafeGson.toJson(
                    LocationRefJson(
                        inventoryRefJson?.booker_location_id,
                        inventoryRefJson?.mb_site_id,
                        inventoryRefJson?.mb_location_id,
                        inventoryRefJson?.mb_master_location_id,
                        inventoryRefJson?.inventory_source ?: "MB"
                    )
                )
            )
        )
        detailsIntent.putExtra("key_bundle_origin_view", OriginView.AUTO_SUGGEST_LIST.viewName)
        detailsIntent.putExtra("key_bundle_origin_component", OriginComponent.BUSINESS_CARD.componentName)
        startActivity(detailsIntent)
    }

    /**
     * The current-location text skips validation and needs location access; without access, the
     * user only sees a toast. Any other text stores the keyword and type on the view model and
     * starts validation.
     */
    private fun onKeywordSelected(selectedKeyWord: String, type: KeywordSearchTermType) {
        val locationSearchKeyword = binding.searchLocationText.text.toString().trim()
        // In case user has selected 'current location' text then validate current user location.
        if (locationSearchKeyword.contains(getString(R.string.search_current_location_hint))) {
            if (GeoLocationUtils.locationAccessAvailable(this)) {
                // The current fix is used as it stands, so if no fix has arrived yet the result
                // carries no coordinates.
                searchLocationLatLong = currentLocationLatLong
                viewModel.selectedType = KeywordSearchTermType.LocationSearch
                if (!intent.shouldSearchWithLocationOnly()) {
                    AnalyticsUtils.logEvent("(Explore) | My Location selected")
                }
                SharedPreferencesUtils.setLastLocationQuery(locationSearchKeyword)
                setResultAndFinish(selectedKeyWord, type)
            } else {
                ToastUtils.show(getString(R.string.select_a_location_message))
                return
            }
        } else {
            // These are stored because the validation result arrives later through
            // locationValidationLiveData, whose observer reads them to finish.
            viewModel.selectedKeyword = selectedKeyWord
            viewModel.selectedType = type
            startSearchLocationValidation(selectedKeyWord, type)
        }
    }

    /**
     * Unblocks the inputs, writes the keyword and search-flow state to preferences, and returns
     * the result bundle with RESULT_OK before finishing. The distance is fixed at 25.0 in miles
     * and marked unchanged.
     */
    private fun setResultAndFinish(selectedKeyWord: String, type: KeywordSearchTermType) {
        blockUnblockUser(false)
        SharedPreferencesUtils.setSelectedFitnessClassTypes(emptySet())
        SharedPreferencesUtils.setLastSearchTerm(selectedKeyWord)
        SharedPreferencesUtils.setLastSearchQuery(selectedKeyWord)
        SharedPreferencesUtils.setIsUserInSearchFlow(true)
        val intent = Intent().apply {
            putExtras(Bundle().apply {
                putString("KEY_BUNDLE_SEARCHTERM", selectedKeyWord)
                // The field text is returned only while it equals the selected location. Otherwise
                // the last saved location query is used, and that may be null.
                putString(
                    "KEY_BUNDLE_LOCATION_SEARCHTERM",
                    binding.searchLocationText.text?.let { it ->
                        if (isValidLocation(it.toString())) it.toString() else null
                    } ?: SharedPreferencesUtils.getLastLocationQuery()
                )
                putFloat(
                    "KEY_BUNDLE_DISTANCE_VALUE",
                    25.0f
                )
                putBoolean("KEY_BUNDLE_DISTANCE_CHANGED", false)
                // The spell-correct text is added only when a corrected keyword exists and the
                // flag is set. In that case, the tracker's tag attributes are also marked as spell
                // corrected.
                if (viewModel.getSpellCorrectedSearchKeyword().isNullOrEmpty().not()) {
                    if (viewModel.shouldShowNoResultsSpellCorrectView) {
                        SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected = true
                        putString(
                            "KEY_BUNDLE_NO_RESULTS_UI_TEXT_FOR_SPELL_CORRECT",
                            viewModel.autoCompleteResults.value?.searchedKeyword
                        )
                    }
                }
                putBoolean("KEY_BUNDLE_IS_IN_MILES", true)
                // Coordinates are saved as the last searched location and added to the bundle only
                // when present.
                searchLocationLatLong?.let {
                    viewModel.saveLastSearchedLocation(it.latitude, it.longitude)
                    putDouble("KEY_BUNDLE_LATITUDE", it.latitude)
                    putDouble("KEY_BUNDLE_LONGITUDE", it.longitude)
                }
                putString("KEY_BUNDLE_SECTION_NAME", getSectionName(type))
            })
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * LocationSearch, and any type not listed, maps to "search_bar".
     */
    private fun getSectionName(type: KeywordSearchTermType): String =
        when (type) {
            KeywordSearchTermType.AutoSuggest -> "autosuggest"
            KeywordSearchTermType.PopularSearch -> "popular_search"
            KeywordSearchTermType.SearchBar -> "search_bar"
            KeywordSearchTermType.RecentSearch -> "recent_searches"
            else -> "search_bar"
        }

    /**
     * Blocks the inputs first. If the field holds the selected location, the view model validates
     * it and the validation observer finishes or unblocks. Otherwise the fallback below either
     * finishes or unblocks with a toast.
     */
    private fun startSearchLocationValidation(selectedKeyWord: String, type: KeywordSearchTermType) {
        blockUnblockUser(true)
        binding.searchLocationText.text?.let { it ->
            if (isValidLocation(it.toString())) it else null
        }?.let {
            val enteredLocation = it.trim().toString()
            viewModel.validateUserSelectedLocation(enteredLocation)
        } ?: kotlin.run {
            // Reached when the field does not hold the selected location. The fallback checks the
            // last saved location query, not the field.
            if (isValidCurrentLocation()) {
                // Special Handling for scenario where a user is on EXPLORE search query
                // and selects 'Current Location' and directly selects suggested keyword,
                // then we are not performing any API to validate location.
                searchLocationLatLong = null
                setResultAndFinish(selectedKeyWord, type)
            } else {
                blockUnblockUser(false)
                ToastUtils.show(getString(R.string.select_a_location_message))
            }
        }
    }

    /**
     * True only when the last saved location query contains the current-location text and location
     * access is available; a null query gives false.
     */
    private fun isValidCurrentLocation(): Boolean {
        val locationString = SharedPreferencesUtils.getLastLocationQuery()
        locationString?.let {
            if (it.contains(getString(R.string.search_current_location_hint)) &&
                GeoLocationUtils.locationAccessAvailable(this)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * While blocking, both fields are disabled and the progress indicator is shown. Passing false
     * reverses all three.
     */
    private fun blockUnblockUser(shouldBlock: Boolean) = with(binding) {
        searchTermText.isEnabled = !shouldBlock
        searchLocationText.isEnabled = !shouldBlock
        progressIndicatorSearchActivity.setVisible(shouldBlock)
    }

    /**
     * Validate location name and while selecting location from list
     */
    private fun isValidLocation(location: String?) =
        location?.isNotBlank() == true && location == viewModel.selectedLocation

    /**
     * Sets up the keyword field: focus brings back the keyword suggestions and recent searches,
     * and debounced text changes request autocomplete.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearchResultList() {
        binding.searchTermText.let {
            if (it.hasFocus()) {
                viewModel.fetchRecentSearches()
                binding.ivClearSearchTerm.setVisible(it.text.isNotEmpty())
            }
            it.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (!intent.shouldSearchWithLocationOnly()) {
                        AnalyticsUtils.logEvent("(Search) | Keyword Suggest Opened")
                    }
                    binding.autoSuggestionList.adapter = suggestionListAdapter
                    binding.layoutRecentSearch.rcvRecentSearch.adapter = recentSearchListAdapter
                    viewModel.fetchRecentSearches()
                } else {
                    binding.autoSuggestionList.setVisible(false)
                }
            }
            // The delay and minimum character count both come from the view model. The count is
            // converted to Int for DelayedTextWatcher.
            val (delayInMills, minCharsToTrigger) = viewModel.getAutoCompleteDebounceAndMinChar()
            it.addTextChangedListener(
                DelayedTextWatcher(
                    delayInMillis = delayInMills,
                    minChar = minCharsToTrigger.toInt(),
                    onTextChanged = { text ->
                        binding.ivClearSearchTerm.setVisible(true)
                        it.context?.let {
                            // With the current-location text in the location field, autocomplete
                            // waits for GeoLocationUtils.getBestLocation and uses those
                            // coordinates rather than currentLocationLatLong. Otherwise the
                            // location text is sent as it is.
                            if (binding.searchLocationText.text.toString().contains(getString(R.string.search_current_location_hint))) {
                                GeoLocationUtils.getBestLocation(it) {
                                    viewModel.getAutoCompleteResultsWithCurrentLocation(
                                        text,
                                        LatLng(it.latitude, it.longitude)
                                    )
                                }
                            } else {
                                viewModel.getAutoCompleteResults(text, binding.searchLocationText.text.toString())
                            }
                        }
                    }, onTextEmpty = {
                        binding.ivClearSearchTerm.setVisible(false)
                        binding.legacyAutoCompleteScrollView.isVisible = true
                        binding.autoCompleteScrollView.isVisible = false
                    }
                )
            )
        }
    }

    /**
     * Focus on the location field moves the shared suggestion list to place predictions and the
     * recent list to saved locations. Losing focus with an unselected text restores the last
     * selection. Text changes only request predictions while the field is focused.
     */
    private fun setupPlacesSuggestionList() {
        binding.searchLocationText.let { searchLocation ->
            binding.searchLocationText.setOnFocusChangeListener { _, hasFocus ->
                binding.legacyAutoCompleteScrollView.setVisible(true)
                // Both focus directions show the legacy view. The autocomplete view returns only
                // with the next autocomplete emission.
                binding.autoCompleteScrollView.setVisible(false)
                // The "open" event is not logged in location-only mode, matching the other
                // analytics guards.
                if (hasFocus) {
                    firstTimeCitySuggestOpened = true
                    if (!intent.shouldSearchWithLocationOnly()) {
                        AnalyticsUtils.logEvent("(Search) | City Suggest Opened")
                    }
                    binding.autoSuggestionList.adapter = placePredictionAdapter
                    // Shown again on focus: losing focus (here or in the keyword field) hides it.
                    binding.autoSuggestionList.setVisible(true)
                    binding.layoutRecentSearch.rcvRecentSearch.adapter = recentLocationListAdapter
                    binding.ivClearSearchLocation.setVisible(searchLocation.text.isNotEmpty())
                    // Clearing text to focus on List of Cities and Clear the Default Text
                    if (searchLocation.text.toString().contains(getString(R.string.search_current_location_hint)))
                        // Only the current-location text is cleared; a typed or selected place
                        // name is kept for editing.
                        searchLocation.text.clear()
                    updateLocationTextStyleToDefaultState()
                    viewModel.fetchRecentLocations()
                } else {
                    // Focus loss ends the current prediction session, so the next focus can track
                    // "Place Suggest Opened" again.
                    firstTimeCitySuggestOpened = false
                    val enteredLocation = searchLocation.text.toString()
                    // Text that was typed but not picked is replaced by the last selection. For
                    // example, with "Austin" selected and "Aus" typed, leaving the field restores
                    // "Austin". A null selection empties the field.
                    if (!isValidLocation(enteredLocation)) {
                        // The comparison ignores case, and the current-location text gets its
                        // branded styling back instead of the default style.
                        if (viewModel.selectedLocation.equals(getString(R.string.search_current_location_hint), true))
                            updateSearchLocationTextWithCurrentLocation()
                        else
                            updateLocationText(viewModel.selectedLocation ?: "")
                    }
                    binding.autoSuggestionList.setVisible(false)
                }
            }
            // Query place predictions while the user is typing a location.
            searchLocation.doAfterTextChanged { text ->
                if (searchLocation.hasFocus()) {
                    binding.ivClearSearchLocation.setVisible(!text.isNullOrEmpty())
                    viewModel.getPlacePrediction(text.toString())
                }
            }
        }
    }

    /**
     * The grey icon and black text are the plain style.
     * updateSearchLocationTextWithCurrentLocation applies the branded style instead.
     */
    private fun updateLocationTextStyleToDefaultState() {
        binding.searchLocationText.apply {
            this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_grey, 0, 0, 0)
            setTextColor(ContextCompat.getColor(this@SearchQueryActivity, R.color.neutral_black))
        }
    }

    /**
     * Binds the recent-search panel, which is shared by both fields.
     */
    private fun setupRecentSearchList() {
        val recentSearchLayoutBinding = binding.layoutRecentSearch
        with(recentSearchLayoutBinding) {
            rcvRecentSearch.adapter = recentSearchListAdapter
            rcvRecentSearch.addItemDecoration(CustomHeaderDividerItemDecoration(this@SearchQueryActivity))
            // tvSeeMore does two jobs. While the keyword field is focused, it toggles between the
            // short and full recent list and hides the keyboard. Otherwise it shows
            // updateRecentSearchView's clear-history text and asks before deleting all saved
            // locations.
            tvSeeMore.setOnClickListener {
                if (binding.searchTermText.hasFocus()) {
                    recentSearchListAdapter.shouldShowFullList(!recentSearchListAdapter.shouldShowFullList)
                    tvSeeMore.text = if (recentSearchListAdapter.shouldShowFullList) {
                        if (!intent.shouldSearchWithLocationOnly()) {
                            AnalyticsUtils.logEvent("(Search) | See All Recents")
                        }
                        getString(R.string.text_see_less)
                    } else {
                        getString(R.string.text_see_more)
                    }
                    KeyboardUtils.hideKeyboard(this@SearchQueryActivity, it)
                } else {
                    // The saved locations are removed only after the user confirms in the dialog.
                    showOptionDialog(
                        positiveButtonClickCallback = {
                            if (!intent.shouldSearchWithLocationOnly()) {
                                AnalyticsUtils.logEvent("(Search) | Clear All Locations")
                            }
                            viewModel.removeAllRecentLocationSearches()
                        },
                        descriptionTextRes = R.string.clear_history_msg,
                        positiveButtonRes = R.string.clear_history,
                        negativeButtonRes = R.string.cancel
                    )
                }
            }
            // tvClear only clears recent keyword searches, and only after the same confirmation
            // dialog.
            tvClear.setOnClickListener {
                showOptionDialog(
                    positiveButtonClickCallback = {
                        if (!intent.shouldSearchWithLocationOnly()) {
                            AnalyticsUtils.logEvent("(Search) | Clear All Phrases")
                        }
                        viewModel.removeAllRecentSearches()
                    },
                    descriptionTextRes = R.string.clear_history_msg,
                    positiveButtonRes = R.string.clear_history,
                    negativeButtonRes = R.string.cancel
                )
            }
        }
    }

    /**
     * Header resource 0 is the default. The positive callback runs before the dialog is dismissed,
     * and the negative button only dismisses it.
     */
    private fun showOptionDialog(
        @StringRes headerTextResource: Int = 0,
        @StringRes descriptionTextRes: Int,
        @StringRes positiveButtonRes: Int,
        @StringRes negativeButtonRes: Int,
        positiveButtonClickCallback: () -> Unit
    ) {
        MaterialOptionDialog().apply {
            setText(headerTextResource, descriptionTextRes, positiveButtonRes, negativeButtonRes)
            setButton1Callback {
                positiveButtonClickCallback()
                it?.dismiss()
            }
            setButton2Callback {
                it?.dismiss()
            }
            setHorizontalButtonStyle(true)
            // With cancelling disabled, only the two buttons close the dialog.
            isCancelable = false
        }.show(supportFragmentManager, "ClearRecentHistoryConfirmationDialog")
    }

    /**
     * Public because SearchQueryLocationCallback calls it. It shows the current-location text in
     * the branded style and hides the clear button.
     */
    public fun updateSearchLocationTextWithCurrentLocation() {
        binding.searchLocationText.apply {
            setText(getString(R.string.search_current_location_hint))
            // Storing the same text as the selected location lets the focus-loss check accept it.
            // clearFocus therefore keeps the text instead of restoring an older selection.
            viewModel.selectedLocation = getString(R.string.search_current_location_hint)
            clearFocus()
            this.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_location_branded, 0, 0, 0
            )
            setTextColor(ContextCompat.getColor(this@SearchQueryActivity, R.color.brand_text_color))
            setSelectionToEnd()
            binding.ivClearSearchLocation.setVisible(false)
        }
    }

    /**
     * If the keyword container is visible and the keyword is empty, it focuses the keyword field
     * and does not search. Otherwise it searches with the current keyword as an auto-suggest
     * choice.
     */
    fun validateRequiredFieldAndRun() {
        // check for empty keyword
        val elementWithEmptyValue = listOf(binding.searchTermText).find {
            // The check applies only while the keyword container is visible. In location-only mode
            // the search therefore proceeds even with an empty keyword.
            binding.searchTermContainer.isVisible && it.text.isNullOrEmpty()
        }
        elementWithEmptyValue?.let {
            it.requestFocus()
        } ?: run {
            SearchFlowTracker.searchOriginComponent = OriginComponent.AUTO_SUGGEST_LIST_ITEM
            SearchFlowTracker.trueSearchFlow = true
            onKeywordSelected(binding.searchTermText.text.toString(), KeywordSearchTermType.AutoSuggest)
        }
    }

    /**
     * Location mode always shows the panel, because the current-location row is always listed, and
     * hides the keyword header and clear link. Keyword mode hides the whole panel when the list is
     * empty.
     */
    private fun updateRecentSearchView(recentSearchedList: List<*>, searchType: RecentSearchType) {
        val recentSearchLayoutBinding = binding.layoutRecentSearch
        with(recentSearchLayoutBinding) {
            when (searchType) {
                RecentSearchType.LOCATION_SEARCH -> {
                    root.setVisible(true)
                    tvRecentSearch.setVisible(false)
                    tvClear.setVisible(false)
                    rcvRecentSearch.setVisible(true)

                    tvSeeMore.text = getString(R.string.text_clear_recent_history)
                    tvSeeMore.setTextColor(ContextCompat.getColor(this@SearchQueryActivity, R.color.lmo_deal_grey))
                    // This list excludes the prepended current-location row, so the clear-history
                    // link is hidden when no locations are saved.
                    tvSeeMore.setVisible(!recentSearchedList.isNullOrEmpty())
                }
                RecentSearchType.CATEGORY_SEARCH -> {
                    root.setVisible(recentSearchedList.isNotEmpty())
                    tvRecentSearch.setVisible(recentSearchedList.isNotEmpty())
                    tvClear.setVisible(recentSearchedList.isNotEmpty())
                    // The see-more link needs at least 4 entries; for example, 3 hide it and 4
                    // show it.
                    binding.layoutRecentSearch.tvSeeMore.setVisible(recentSearchedList.size >= 4)
                    tvSeeMore.text = getString(
                        if (recentSearchListAdapter.shouldShowFullList) R.string.text_see_less else R.string.text_see_more
                    )
                    tvSeeMore.setTextColor(ContextCompat.getColor(this@SearchQueryActivity, R.color.brand_text_color))
                }
            }
        }
    }

    /**
     * Pairs with onStart. It removes location updates and the GPS receiver every time the activity
     * stops.
     */
    override fun onStop() {
        super.onStop()
        mFusedLocationClient.removeLocationUpdates(locationCallback)
        unregisterReceiver(gpsSignalReceiver)
    }

    /**
     * Registered on each start so that the current-location row reflects provider changes made
     * while the activity was away.
     */
    override fun onStart() {
        super.onStart()
        IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).also {
            registerReceiver(gpsSignalReceiver, it)
        }
    }

    /**
     * The search origin in preferences is cleared after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SharedPreferencesUtils.setSearchOrigin("")
    }

    /**
     * Does nothing in location-only mode or without location access.
     */
    override fun onResume() {
        super.onResume()
        if (!intent.shouldSearchWithLocationOnly() && GeoLocationUtils.locationAccessAvailable(this)) {
            // An empty location field, or a return from the enable-GPS dialog, refills the current
            // location even if the field had text. Focus then moves to an empty visible keyword
            // field.
            if (binding.searchLocationText.text.isNullOrEmpty() || hasEnableLocationDialogDisplayed) {
                updateSearchLocationTextWithCurrentLocation()
                val elementWithEmptyValue = listOf(binding.searchTermText).find {
                    binding.searchTermContainer.isVisible && it.text.isNullOrEmpty()
                }
                elementWithEmptyValue?.requestFocus()
            }
        }
        updateBrazeLocationServicesEnabled()
    }

    /**
     * The intent carries no extras, so shouldSearchWithLocationOnly is false and no field is
     * prefilled.
     */
    companion object {
        @JvmStatic
        fun newInstance(context: Context) = Intent(context, SearchQueryActivity::class.java)
    }
}
