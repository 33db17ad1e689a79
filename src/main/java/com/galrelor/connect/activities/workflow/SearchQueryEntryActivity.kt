/*
 * Collects a search phrase, a location and a radius, turns the location into coordinates, and
 * returns everything to the calling activity as a result intent. onCreate reads the starting
 * values from the launching intent and wires up two text fields. Both fields share one suggestion
 * list and one recent-items list, and showingPhrases decides which field's data those lists show.
 * The search button or a keyboard action runs startSearchLocationValidation, which resolves the
 * location from the device position, a parsed coordinate pair, the geocoder or the city database.
 * setResultAndFinish then stores history and closes the screen, and toFormatString labels the
 * fixed distance table for the slider and hints.
 */
package com.galrelor.connect.activities.workflow

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.adapters.SuggestedSearchResultAdapter
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.setSelectionToEnd
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivitySearchEntryBinding
import com.galrelor.connect.databinding.RecentSearchItemRowBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastType
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.CityDb
import com.galrelor.data.keywordsmaps.KeywordsMap
import com.galrelor.data.services.RecentLocation
import com.galrelor.data.services.RecentSearch
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.dialog.MaterialOptionDialog
import java.text.DecimalFormat

class SearchQueryEntryActivity : MBCompatActivity() {
    private lateinit var binding: ActivitySearchEntryBinding
    private lateinit var viewModel: SearchEntryViewModel
    /**
     * Read from preferences when the activity is constructed; the slider finds its position with
     * indexOfFirst, so a stored value not in arrayOfDistances gives position -1.
     */
    private var selectedDistance = SharedPreferencesUtils.getLastSelectedDistanceValue()
    /**
     * Snapshot taken at construction and never reassigned, so KEY_BUNDLE_DISTANCE_CHANGED is true
     * only when the final value differs, e.g. opened at 5 and finished at 10.
     */
    private val originalDistance = selectedDistance
    /**
     * Overwritten in init from the unit preference; it picks the label in toFormatString and is
     * returned in the result bundle.
     */
    private var isInMiles = true
    /**
     * Set only on the success paths right before setResultAndFinish, and cleared when a typed
     * location can't be resolved; the result carries coordinates only while this is non-null.
     */
    private var searchLocationLatLong: LatLng? = null
    /**
     * Filled only when the launch location text is exactly "Current map area" and both coordinates
     * are non-zero; it is the fallback when a typed location can't be geocoded.
     */
    private var currentMapLatLong: LatLng? = null
    /**
     * Analytics section sent in the result. It is cleared when the phrase becomes empty and set by
     * auto-suggest or recent-search taps. The search button sets SECTION_SEARCH_BAR only if it is
     * still empty, so the keyboard action can finish with it empty.
     */
    private var selectedSectionName = ""
    /**
     * Assigned once in init; both tables hold the same numbers, so the unit only changes the
     * label.
     */
    private val arrayOfDistances: FloatArray
    /**
     * toFormatString receives the negation of this flag, so the "+" suffix on the last slider
     * value appears only when the launch extra is false or missing.
     */
    private var showUnlimitedDistance = false
    /**
     * Built near the end of onCreate and handed to the shared list whenever the location field
     * gains focus; its item callback fills the location field and empties the predictions.
     */
    private var placePredictionAdapter: PlacePredictionAdapter? = null
    /** `TRUE` to show recent searches and `FALSE` to show recent locations.  */
    private var showingPhrases = true

    /**
     * Runs at construction, before onCreate, so the table and unit are fixed for the activity's
     * lifetime.
     */
    init {
        if (SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.MILES) {
            isInMiles = true
            arrayOfDistances = DISTANCES_MILES
        } else {
            isInMiles = false
            arrayOfDistances = DISTANCES_KM
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first because the focus, text and click listeners below call into the view
        // model.
        viewModel = ViewModelProvider(this)[SearchEntryViewModel::class.java]
        binding = ActivitySearchEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTopWindowInset()

        // Both pre-draw listeners below release this once their field has a non-zero measured
        // size.
        postponeEnterTransition()

        // A fragment recreated by the FragmentManager comes back without the item lambda, so it is
        // looked up by its tag and given the lambda again.
        val recentSearchesListFragment =
            supportFragmentManager.findFragmentByTag("RecentSearchesListFragment")
        if (recentSearchesListFragment is RecentSearchesListFragment) {
            attachListeners(recentSearchesListFragment)
        }
        // Initialize the search term and the location
        binding.exploreSearchTerm.setText(intent?.getStringExtra("KEY_BUNDLE_SEARCHTERM"))
        binding.exploreSearchTerm.setSelectionToEnd()
        // Matches the clear button to the prefilled phrase before any text change fires the
        // watcher.
        binding.actionClearSearch.visibility =
            if (binding.exploreSearchTerm.text.isNotBlank()) View.VISIBLE else View.INVISIBLE
        intent?.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let { location ->
            binding.exploreSearchLocationTerm.setText(location)
            // The coordinates are used only for this exact label; any other location text ignores
            // the latitude and longitude extras.
            if (location == "Current map area") {
                val latitude = intent.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0)
                val longitude = intent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0)
                // 0.0 is the default for a missing extra, so a point with either coordinate
                // exactly zero is treated as absent.
                if (latitude != 0.0 && longitude != 0.0) {
                    currentMapLatLong = LatLng(latitude, longitude)
                }
            }
        }
        showUnlimitedDistance =
            intent?.getBooleanExtra("KEY_BUNDLE_SHOW_UNLIMITED_RANGE", false) ?: false

        // Switches the shared lists to phrase mode. showingPhrases is set before the fetch so the
        // recent-searches observer renders the result.
        binding.exploreSearchTerm.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showingPhrases = true

                viewModel.fetchRecentSearches()
                binding.searchLocationDistanceContainer.visibility = View.GONE
                // The shared list is swapped to the keyword adapter here and to the place adapter
                // in the other field's focus listener.
                binding.suggestedSearchList.adapter = suggestedSearchAdapter
                // Re-registered on every focus change so the clear-all dialog is opened with the
                // mode that was active when the button was tapped.
                binding.clearRecents.setOnClickListener {
                    AnalyticsUtils.logEvent("(Search) | Clear All Phrases")
                    showConfirmClearHistoryDialog(showingPhrases)
                }
                updateSearchSuggestionsVisibility()
            }
        }

        // Any keyboard action goes straight to validation, skipping the isLocationAvailable check
        // and the section default used by the search button.
        binding.exploreSearchTerm.setOnEditorActionListener { _, _, _ ->
            startSearchLocationValidation()
            true
        }

        val searchTermView: View = binding.exploreSearchTerm
        searchTermView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Start the postponed transition once the view has been measured
                if (searchTermView.measuredWidth > 0 && searchTermView.measuredHeight > 0) {
                    searchTermView.viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                }
                // Returning true lets drawing continue even in frames where the view isn't
                // measured yet.
                return true
            }
        })

        binding.exploreSearchTerm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) = Unit

            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            // Drives the clear button and the switch between suggestions and the empty view; the
            // adapter filters on the trimmed text.
            override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
                binding.actionClearSearch.visibility =
                    if (!input.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
                binding.suggestedSearchList.setVisible(!input.isNullOrBlank())
                binding.searchEmptyContainerView.setVisible(input.isNullOrBlank())
                // Only a truly empty field resets the section; whitespace keeps the previous
                // value.
                if (input.isNullOrEmpty()) {
                    selectedSectionName = ""
                }
                suggestedSearchAdapter.currentSearchTerm = input?.trim()?.toString().orEmpty()
                updateSearchSuggestionsVisibility()
            }
        })

        // Uses validateLocation, which refuses to continue when no location source exists at all.
        binding.searchQueryAction.setOnClickListener {
            if (selectedSectionName.isEmpty()) {
                selectedSectionName = SECTION_SEARCH_BAR
            }
            validateLocation()

        }
        // Without fine-location permission the last stored query is prefilled; a location passed
        // in the launch intent overwrites it further down.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Only load the last location if the location permission has not been granted
            binding.exploreSearchLocationTerm.setText(SharedPreferencesUtils.getLastLocationQuery())
        }

        // Refocusing the phrase field after clearing runs its focus listener, which switches the
        // lists back to phrases.
        binding.actionClearSearch.setOnClickListener {
            binding.exploreSearchTerm.text = null
            binding.exploreSearchTerm.requestFocus()
        }

        // Switches the shared lists to location mode and shows the radius slider. The slider
        // position is recomputed because selectedDistance may have changed since the last focus.
        binding.exploreSearchLocationTerm.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showingPhrases = false
                viewModel.fetchRecentLocations()

                binding.seeAllRecents.visibility = View.GONE
                val defaultDistance = arrayOfDistances
                    .indexOfFirst { distance -> distance == selectedDistance }
                binding.distanceSlider.selectedPosition = defaultDistance
                binding.distanceSlider.values = arrayOfDistances.map { toFormatString(isInMiles, it, !showUnlimitedDistance) }
                binding.searchLocationDistanceContainer.visibility = View.VISIBLE
                binding.suggestedSearchList.adapter = placePredictionAdapter
                binding.clearRecents.setOnClickListener {
                    AnalyticsUtils.logEvent("(Search) | Clear All Locations")
                    showConfirmClearHistoryDialog(showingPhrases)
                }
                updateSearchSuggestionsVisibility()
            }
        }
        binding.searchClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // attachListeners returns the same fragment, so the new instance can be shown directly
        // after its item lambda is set.
        binding.seeAllRecents.setOnClickListener {
            AnalyticsUtils.logEvent("(Search) | See All Recents")
            attachListeners(RecentSearchesListFragment.newInstance())
                .show(supportFragmentManager, "RecentSearchesListFragment")
        }
        subscribeToRecentSearches()
        // A null index is ignored. A negative index keeps the previous distance but still logs the
        // event and refreshes the hint.
        binding.distanceSlider.setOnValueSelected { index ->
            if (index == null) {
                return@setOnValueSelected
            }
            if (index >= 0) {
                selectedDistance = arrayOfDistances[index]
            }
            AnalyticsUtils.logEvent("(Explore) | Distance adjusted", "Radius", selectedDistance)
            binding.exploreSearchLocationTerm.setHint(setCurrentLocationHint())
        }
        // Initial slider state, set before either field gains focus.
        val defaultDistance = arrayOfDistances
            .indexOfFirst { it == selectedDistance }
        binding.distanceSlider.selectedPosition = defaultDistance
        binding.distanceSlider.values = arrayOfDistances.map { toFormatString(isInMiles, it, !showUnlimitedDistance) }
        binding.exploreSearchLocationTerm.hint = setCurrentLocationHint()
        // A location from the launch intent takes precedence over the stored query prefilled
        // above.
        intent?.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let { binding.exploreSearchLocationTerm.setText(it) }
        // Without location access the hint asks for a location instead of showing the radius text.
        binding.exploreSearchLocationTerm.hint =
            if (!GeoLocationUtils.locationAccessAvailable(binding.exploreSearchLocationTerm.context)) setChangeLocationHint() else setCurrentLocationHint()
        binding.exploreSearchLocationTerm.setSelectionToEnd()
        binding.actionClearSearchLocation.visibility =
            if (binding.exploreSearchLocationTerm.text.isNotBlank()) View.VISIBLE else View.INVISIBLE
        binding.exploreSearchLocationTerm.setOnEditorActionListener { _, _, _ ->
            startSearchLocationValidation()
            true
        }
        val searchLocationView: View = binding.exploreSearchLocationTerm
        searchLocationView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Start the postponed transition once the view has been measured
                if (searchLocationView.measuredWidth > 0 && searchLocationView.measuredHeight > 0) {
                    searchLocationView.viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                }
                return true
            }
        })
        binding.exploreSearchLocationTerm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text counts as empty, so whitespace alone shows the recent list rather
                // than predictions.
                val hidePrediction = s.isNullOrBlank()
                binding.actionClearSearchLocation.visibility =
                    if (hidePrediction) View.INVISIBLE else View.VISIBLE
                binding.suggestedSearchList.setVisible(!hidePrediction)
                binding.searchEmptyContainerView.setVisible(hidePrediction)
                // Predictions are requested only while the field has focus; recent and prediction
                // taps clear focus before setText, so filling the field that way starts no new
                // query.
                if (binding.exploreSearchLocationTerm.hasFocus()) {
                    viewModel.getPlacePrediction(s?.trim().toString())
                }
                updateMyLocationButtonVisibility()
                updateSearchSuggestionsVisibility()
            }
        })

        binding.actionClearSearchLocation.setOnClickListener {
            binding.exploreSearchLocationTerm.text = null
            binding.exploreSearchLocationTerm.requestFocus()
        }

        binding.searchClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // With location access, clearing the location text makes startSearchLocationValidation
        // fall back to the device position; without access, the GPS dialog is shown instead.
        binding.nearMyLocationButton.setOnClickListener {
            if (!GeoLocationUtils.locationAccessAvailable(this)) {
                GeoLocationUtils.showEnableGpsDialog(supportFragmentManager, this, null, null)
            } else {
                binding.exploreSearchLocationTerm.text = null
                binding.exploreSearchTerm.requestFocus()
            }
        }
        updateMyLocationButtonVisibility()

        // Focus is requested now and again after 500 ms, so the phrase field ends up focused after
        // layout and the transition.
        binding.exploreSearchTerm.requestFocus()
        binding.exploreSearchTerm.postDelayed({
            binding.exploreSearchTerm.requestFocus()
        }, 500)
        subscribeToRecentLocationSearches()
        // Runs after the 500 ms request is posted; its own requests are delayed by only 100 ms, so
        // the location field focus lands first and the phrase refocus follows.
        intent?.getStringExtra("KEY_BUNDLE_SEARCH_FOCUS")?.let {
            requestFocus(it)
        }
        subscribeToRecentLocationSearches()
        // The callback clears focus before setText so the text watcher doesn't request predictions
        // for the chosen place.
        placePredictionAdapter = PlacePredictionAdapter { result ->
            binding.exploreSearchLocationTerm.apply {
                clearFocus()
                setText(result)
                setSelectionToEnd()
            }
            placePredictionAdapter?.apply {
                clearPrediction()
            }
        }
        observeAutoPlacesLiveData()
    }

    /**
     * Used by the search button and keyword taps; it shows a toast and stops when
     * isLocationAvailable finds no source.
     */
    private fun validateLocation() {
        if (!isLocationAvailable()) {
            ToastUtils.show(getString(R.string.select_a_location_message))
            return
        }
        startSearchLocationValidation()
    }

    private fun setCurrentLocationHint(): String {
        return getString(
            R.string.explore_search_location_hint_text,
            toFormatString(isInMiles, selectedDistance, !showUnlimitedDistance),
        )
    }

    private fun setChangeLocationHint(): String {
        return getString(R.string.change_location_hint)
    }

    /**
     * Returns false only when all three sources are missing. For example, location access off, no
     * stored query and an empty field give false; any one present gives true.
     */
    private fun isLocationAvailable(): Boolean {
        if (!GeoLocationUtils.locationAccessAvailable(this)
            && SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty()
            && binding.exploreSearchLocationTerm.text.isNullOrEmpty()
        ) {
            return false
        }
        return true
    }

    private fun observeAutoPlacesLiveData() {
        // Success replaces the predictions; an error only shows a server toast and keeps the
        // current list.
        viewModel.autoPlacesLiveData.observe(this) {
            when (it) {
                is PlacesSearchEventSuccess -> {
                    placePredictionAdapter?.setPredictions(it.places)
                    // The miss is reported only for a non-empty keyword that produced no places,
                    // so clearing the field doesn't log it.
                    if (it.keyword.isNotEmpty() && it.places.isEmpty()) {
                        AnalyticsUtils.logEvent(
                            "(Search) | No Location Suggested",
                            mapOf("keyword" to it.keyword),
                        )
                        ServiceLocator.abTestFramework.track(
                            "Search - No Location Suggested",
                            ABHelperUtils.getUserAttributes(),
                        )
                    }
                    binding.exploreSearchLocationTerm.setSelectionToEnd()
                    viewModel.setLocationSelected(true)
                }

                is PlacesSearchEventError -> {
                    ToastUtils.showAndTrack(
                        getString(R.string.server_error_dialog_message),
                        ToastType.SERVER,
                        SourceUtils.source(SearchQueryEntryActivity::class.java, "autoPlacesLiveData"),
                    )
                }
            }
        }
    }

    /**
     * Only "SEARCH_FOCUS_QUERY" focuses the phrase field; every other value focuses the location
     * field after 100 ms.
     */
    private fun requestFocus(searchFocus: String) {
        if (searchFocus == "SEARCH_FOCUS_QUERY") {
            binding.exploreSearchTerm.requestFocus()
            binding.exploreSearchTerm.postDelayed({
                binding.exploreSearchTerm.requestFocus()
            }, 100)
        } else {
            binding.exploreSearchLocationTerm.postDelayed({
                binding.exploreSearchLocationTerm.requestFocus()
            }, 100)
        }
    }

    /**
     * Picking an item fills the phrase and closes the sheet, but doesn't start a search.
     */
    private fun attachListeners(recentSearchesListFragment: RecentSearchesListFragment): RecentSearchesListFragment {
        recentSearchesListFragment.onItemSelectedListener = { item ->
            binding.exploreSearchTerm.setText(item.searchText)
            binding.exploreSearchTerm.setSelectionToEnd()
            recentSearchesListFragment.dismiss()
        }
        return recentSearchesListFragment
    }

    /**
     * Created lazily on first use by the text watcher or the focus listener. The keyword array
     * from the singleton is sorted in place by length, shortest first, before becoming the master
     * list.
     */
    private val suggestedSearchAdapter: SuggestedSearchResultAdapter by lazy {
        SuggestedSearchResultAdapter().apply {
            val keywordsMap = KeywordsMap.getInstance().keywords
            if (keywordsMap.size > 1) {
                keywordsMap.sortBy { it.length }
            }
            masterResultList = keywordsMap.asList()
            // A keyword tap marks the section as auto-suggest and goes straight into validation
            // and finishing.
            onItemClickListener = TaskCallback { name ->
                binding.exploreSearchTerm.setText(name)
                binding.exploreSearchTerm.setSelectionToEnd()
                selectedSectionName = SECTION_AUTO_SUGGEST
                validateLocation()
            }
        }
    }

    /**
     * The top inset becomes padding on the header, and the insets are consumed so other views
     * don't pad for it again.
     */
    private fun applyTopWindowInset() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.searchEntryHeaderContent) { view, windowInsets ->
            view.setOptionalPadding(top = windowInsets.systemWindowInsetTop)
            windowInsets.consumeSystemWindowInsets()
        }
    }

    private fun subscribeToRecentSearches() {
        // Renders only in phrase mode and keeps at most MAX_ITEMS_SAVED rows; the list is emptied
        // first so repeated emissions don't stack rows.
        viewModel.recentSearches.observe(this) {
            if (showingPhrases) {
                binding.seeAllRecents.setVisible(it?.isNotEmpty() == true)
                binding.tvRecent.setVisible(it?.isNotEmpty() == true)
                binding.clearRecents.setVisible(it?.isNotEmpty() == true)
                binding.recentSearchesList.removeAllViews()
                it?.take(MAX_ITEMS_SAVED)?.forEach { recentSearch ->
                    addRecentSearch(recentSearch)
                }
            }
        }
    }

    /**
     * Tapping a row fills the phrase and sets the section, but doesn't search; the clear icon
     * removes the row at once and deletes the entry through the view model.
     */
    private fun addRecentSearch(recentSearch: RecentSearch) {
        val inflater = LayoutInflater.from(this)
        val recentSearchItemRowBinding =
            RecentSearchItemRowBinding.inflate(inflater, binding.recentSearchesList, false)
        recentSearchItemRowBinding.searchItem.text = recentSearch.searchText
        recentSearchItemRowBinding.searchItem.setOnClickListener {
            binding.exploreSearchTerm.setText(recentSearch.searchText)
            binding.exploreSearchTerm.setSelectionToEnd()
            selectedSectionName = SECTION_RECENT_SEARCHES
        }
        recentSearchItemRowBinding.clearSearchItem.setOnClickListener { view ->
            AnalyticsUtils.logEvent("(Search) | Clear Phrase")
            // The clear icon's parent is the row root inflated below, which is what gets removed.
            binding.recentSearchesList.removeView(view.parent as View)
            viewModel.removeRecentSearch(recentSearch)

            binding.tvRecent.setVisible(false)
            binding.clearRecents.setVisible(false)
        }
        binding.recentSearchesList.addView(recentSearchItemRowBinding.root)

        binding.tvRecent.setVisible(true)
        binding.clearRecents.setVisible(true)
    }

    private fun subscribeToRecentLocationSearches() {
        // Mirror of the phrase observer, active only while showingPhrases is false.
        viewModel.recentLocationSearches.observe(this) {
            if (!showingPhrases) {
                binding.recentSearchesList.removeAllViews()
                it?.take(MAX_ITEMS_SAVED)?.forEach { recentLocation ->
                    addRecentLocation(recentLocation)
                }
            }
        }
    }

    private fun addRecentLocation(recentLocation: RecentLocation) {
        val inflater = LayoutInflater.from(this)
        val recentSearchItemRowBinding =
            RecentSearchItemRowBinding.inflate(inflater, binding.recentSearchesList, false)
        recentSearchItemRowBinding.searchItem.text = recentLocation.locationName
        // Focus is cleared before setText, so the text watcher doesn't request predictions for the
        // chosen recent location.
        recentSearchItemRowBinding.searchItem.setOnClickListener {
            binding.exploreSearchLocationTerm.apply {
                clearFocus()
                setText(recentLocation.locationName)
                setSelectionToEnd()
            }

        }
        // Unlike phrase rows, the row view isn't removed here; only the view model entry is
        // deleted.
        recentSearchItemRowBinding.clearSearchItem.setOnClickListener {
            AnalyticsUtils.logEvent("(Search) | Clear Location")
            viewModel.removeLocationSearch(recentLocation)

            binding.tvRecent.setVisible(false)
            binding.clearRecents.setVisible(false)
        }
        binding.recentSearchesList.addView(recentSearchItemRowBinding.root)

        binding.tvRecent.setVisible(true)
        binding.clearRecents.setVisible(true)
    }

    /**
     * Update the visibility of search suggestions and recent searches when we entering text or
     * switching between search fields. Does not take visibility of the location selection and slider
     * into account.
     */
    private fun updateSearchSuggestionsVisibility() {
        // Reads whichever field matches the current mode, so switching fields reapplies the right
        // list for that field's text.
        val searchView =
            if (showingPhrases) binding.exploreSearchTerm else binding.exploreSearchLocationTerm
        val hidePredictions = searchView.text.isNullOrBlank()
        binding.suggestedSearchList.setVisible(!hidePredictions)
        binding.recentSearchesContainer.setVisible(hidePredictions)
    }

    /**
     * Update the visibility of the my location button.
     */
    private fun updateMyLocationButtonVisibility() {
        // Shown when location access is unavailable, so the GPS dialog can be reached, or when the
        // field has text that can be cleared to use the device position.
        binding.nearMyLocationButton.setVisible(
            !GeoLocationUtils.locationAccessAvailable(this) || !binding.exploreSearchLocationTerm.text.isNullOrBlank(),
        )
    }

    private fun startSearchLocationValidation() {
        // The UI stays blocked until setResultAndFinish or the invalid-location branch unblocks
        // it.
        blockUnblockUser(true)
        binding.exploreSearchLocationTerm.text.takeIf { it.isNotBlank() }?.trim()?.toString()
            ?.let { location ->
                if (location.startsWith(getString(R.string.search_current_location_hint))) {
                    resolveCurrentLocationSelection()
                } else {
                    validateUserSelectedLocation(location) { latLng ->
                        if (latLng != null) {
                            // A resolved place is stored as a recent location and as the last
                            // query before finishing.
                            searchLocationLatLong = latLng
                            val recentLocation = RecentLocation()
                            recentLocation.locationName = location
                            viewModel.addRecentLocation(recentLocation)
                            SharedPreferencesUtils.setLastLocationQuery(location)
                            AnalyticsUtils.logEvent(
                                "(Explore) | Location selected",
                                "Location Name",
                                location,
                            )
                            setResultAndFinish()
                        } else if (currentMapLatLong != null) {
                            searchLocationLatLong = currentMapLatLong
                            AnalyticsUtils.logEvent("(Explore) | Current map area selected")
                            setResultAndFinish()
                        } else {
                            searchLocationLatLong = null
                            blockUnblockUser(false)
                            ToastUtils.show(getString(R.string.invalid_location))
                        }
                    }
                }
            } ?: run {
            // Empty or blank location text means the device position.
            resolveCurrentLocationSelection()
        }
    }

    /** Retrieves the most accurate location possible and uses it as the search location. */
    private fun resolveCurrentLocationSelection() {
        // Only the callback finishes the screen; the UI stays blocked until it runs.
        GeoLocationUtils.getBestLocation(this) { location ->
            searchLocationLatLong = LatLng(location.latitude, location.longitude)
            // Saving the hint text means a later launch without permission prefills it, and
            // because it starts with the hint it resolves to the device position again.
            SharedPreferencesUtils.setLastLocationQuery(getString(R.string.search_current_location_hint))
            AnalyticsUtils.logEvent("(Explore) | My Location selected")
            setResultAndFinish()
        }
    }

    /** Disables the UI components so the user can't interact with anything else. */
    private fun blockUnblockUser(blockBoolean: Boolean) {
        // Passing true disables both fields and shows the progress indicator; false reverses all
        // three.
        binding.exploreSearchLocationTerm.isEnabled = !blockBoolean
        binding.exploreSearchTerm.isEnabled = !blockBoolean
        binding.progressIndicatorSearchActivity.setVisible(blockBoolean)
    }

    /** Builds the result intent holding the current search selection. */
    private fun getSearchBundleIntent(): Intent {
        // The phrase and location are trimmed. Coordinates are added only when resolved, so a
        // receiver reading them with a default gets that default otherwise.
        val intent = Intent()
        val bundle = Bundle().apply {
            putString("KEY_BUNDLE_SEARCHTERM", binding.exploreSearchTerm.text.trim().toString())
            putString("KEY_BUNDLE_LOCATION_SEARCHTERM", getLocationQueryText())
            putFloat("KEY_BUNDLE_DISTANCE_VALUE", selectedDistance)
            putBoolean("KEY_BUNDLE_DISTANCE_CHANGED", selectedDistance != originalDistance)
            putBoolean("KEY_BUNDLE_IS_IN_MILES", isInMiles)
            searchLocationLatLong?.let { latlong ->
                putDouble("KEY_BUNDLE_LATITUDE", latlong.latitude)
                putDouble("KEY_BUNDLE_LONGITUDE", latlong.longitude)
            }
            putString("KEY_BUNDLE_SECTION_NAME", selectedSectionName)
        }
        return intent.putExtras(bundle)
    }

    private fun getLocationQueryText() = binding.exploreSearchLocationTerm.text.trim().toString()

    private fun setResultAndFinish() {
        // Observers are removed before the new entries are added, so updates caused by those
        // additions aren't rendered while the screen closes.
        blockUnblockUser(false)
        binding.exploreSearchTerm.text.takeIf { it.isNotBlank() }?.let { search ->
            viewModel.recentSearches.removeObservers(this)
            val recentSearch = RecentSearch()
            recentSearch.searchText = search.trim().toString()
            viewModel.addRecentSearch(recentSearch)
        }
        viewModel.recentLocationSearches.removeObservers(this)
        // The stored distance becomes selectedDistance the next time this activity is constructed.
        SharedPreferencesUtils.setLastSelectedDistanceValue(selectedDistance)
        setResult(Activity.RESULT_OK, getSearchBundleIntent())
        KeyboardUtils.hideKeyboard(this)
        supportFinishAfterTransition()
    }

    /**
     * Resolution order: a coordinate pair parsed from the text, then the geocoder, then the city
     * database. The database lookup runs first because it is also the geocoder's per-value
     * fallback.
     */
    private fun validateUserSelectedLocation(
        userSelectedLocation: String,
        callback: TaskCallback<LatLng>,
    ) {
        val allCities = CityDb(this).getKeyCity(userSelectedLocation)
        var lat: Double? = null
        var longitude: Double? = null
        val parsedLatLong = SearchUtil.parseLatLon(userSelectedLocation)
        when {
            parsedLatLong != null -> {
                lat = parsedLatLong.latitude
                longitude = parsedLatLong.longitude
            }
            Geocoder.isPresent() -> {
                GeoLocationUtils.geocode(this, userSelectedLocation) { location ->
                    lat = location?.latitude ?: allCities?.latitude
                    longitude = location?.longitude ?: allCities?.longitude
                    triggerCallback(lat, longitude, callback)
                }
                // The geocoder answers through its callback, so returning here keeps the callback
                // from running a second time with null values.
                return
            }
            else -> {
                lat = allCities?.latitude
                longitude = allCities?.longitude
            }
        }
        triggerCallback(lat, longitude, callback)
    }

    private fun triggerCallback(
        lat: Double?,
        longitude: Double?,
        callback: TaskCallback<LatLng>,
    ) {
        // Both values must be non-null to build a LatLng. With latitude 1.0 and longitude null,
        // the inner let yields null, so the elvis branch calls onTaskComplete without a value.
        lat?.let {
            longitude?.let {
                callback.onTaskComplete(LatLng(lat, longitude))
            }
        } ?: callback.onTaskComplete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A location returned by another activity under the same key replaces the field text, and
        // the location text watcher reacts to it.
        data?.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let {
            binding.exploreSearchLocationTerm.setText(it)
        }
    }

    override fun onBackPressed() {
        // Leaves as canceled, like the close button, but keeps the shared-element exit transition.
        setResult(Activity.RESULT_CANCELED)
        supportFinishAfterTransition()
    }

    /**
     * The parameter captures the mode when the dialog opens, so switching fields while it is shown
     * doesn't change which history is cleared.
     */
    private fun showConfirmClearHistoryDialog(showingPhrases: Boolean) {
        val clearHistoryConfirmDialog = MaterialOptionDialog().apply {
            setText(
                0,
                R.string.clear_history_msg,
                R.string.clear_history,
                R.string.cancel,
            )
            setButton1Callback {
                if (showingPhrases) {
                    viewModel.removeAllRecentSearches()
                } else {
                    viewModel.removeAllRecentLocationSearches()
                }
                // Recomputed so the recent section matches the current field text once the dialog
                // closes.
                updateSearchSuggestionsVisibility()
                it?.dismiss()
            }
            setButton2Callback {
                it?.dismiss()
            }
            setHorizontalButtonStyle(true)
        }
        clearHistoryConfirmDialog.show(
            supportFragmentManager,
            MaterialOptionDialog::class.java.canonicalName,
        )
    }

    companion object {
        /** Supported distances for miles */
        val DISTANCES_MILES: FloatArray = floatArrayOf(
            0.25f,
            0.5f,
            1f,
            2f,
            5f,
            10f,
            15f,
            20f,
            25f,
            30f,
            40f,
            51f,
        )

        /** Supported distances for kilometers */
        val DISTANCES_KM: FloatArray = floatArrayOf(
            0.25f,
            0.5f,
            1f,
            2f,
            5f,
            10f,
            15f,
            20f,
            25f,
            30f,
            40f,
            51f,
        )
        /**
         * Caps how many recent phrases or locations are rendered as rows.
         */
        private const val MAX_ITEMS_SAVED = 3

        // Accepted decimals: 0 to 2
        private val distanceNumFormatInstance = DecimalFormat("0.##")

        /**
         * Formats a distance with the unit string and maps 51 to 50. For example, miles, 51f and
         * true give the mile string with "50", followed by "+"; with false, no suffix is added.
         */
        @JvmStatic
        fun toFormatString(
            isInMiles: Boolean,
            distance: Float,
            showUnlimitedDistance: Boolean,
        ): String {
            // show 50 if slider is moved to final position (51)
            val normalizedDistance = if(distance == 51f) 50f else distance
            return ConnectApp.getInstance().getString(
                if (isInMiles) R.string.str_mi_short else R.string.str_km_short,
                distanceNumFormatInstance.format(normalizedDistance),
            ) + ("+".takeIf { distance == 51f && showUnlimitedDistance } ?: "")
        }

        // Analytics values for each of the search sections and bundle key-value
        const val SECTION_POPULAR_SEARCH = "popular_search"
        /**
         * These values are returned under KEY_BUNDLE_SECTION_NAME to tell the caller where the
         * query came from.
         */
        const val SECTION_AUTO_SUGGEST = "autosuggest"
        const val SECTION_SEARCH_BAR = "search_bar"
        const val SECTION_RECENT_SEARCHES = "recent_searches"
    }
}
