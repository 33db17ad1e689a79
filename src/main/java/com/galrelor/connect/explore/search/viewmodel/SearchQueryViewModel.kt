/*
 * Backs the search-query screen by exposing LiveData streams for the keyword list, popular
 * keywords, place predictions, recent phrases and locations, validated coordinates and
 * autocomplete results. Location text turns into coordinates through parsed latitude and
 * longitude, then the Geocoder, then the city database. Those coordinates either go to
 * locationValidationLiveData for the UI or into the private resolvedEnteredLocation that
 * autocomplete requests wait on. getAutoCompleteResults relies on validateUserSelectedLocation
 * posting a fresh value there, which a one-shot forever-observer consumes before calling the API.
 * That observer is not lifecycle-bound, so it is removed when replaced, after it fires, and in
 * onCleared.
 */
package com.galrelor.connect.explore.search.viewmodel

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.connect.activities.workflow.PlacesSearchEvent
import com.galrelor.connect.activities.workflow.PlacesSearchEventError
import com.galrelor.connect.activities.workflow.RecentSearchesRepository
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.toGlobalLocationForEvent
import com.galrelor.connect.analytics.autosuggest.AutoSuggestEventTracker
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepositoryImpl
import com.galrelor.connect.common.repository.dto.AutoCompleteLocation
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.common.repository.dto.toBusiness
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.explore.search.KeywordSearchTermType
import com.galrelor.connect.remoteconfig.RemoteConfigUtils
import com.galrelor.connect.utils.ApiThrottler
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.getLocationParts
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toAutoCompleteResults
import com.galrelor.data.CityDb
import com.galrelor.data.keywordsmaps.KeywordsMap
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.RecentLocation
import com.galrelor.data.services.RecentSearch
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.DevelopmentFlag
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * cityDb supplies city coordinates as a location fallback, and api serves popular keywords and
 * autocomplete.
 */
class SearchQueryViewModel(
    private val cityDb: CityDb,
    private val api: SwamisAPI
) : ViewModel() {
    /**
     * Fallback list, posted when the popular-keywords call fails or returns null keywords, or when
     * the cache holds nothing.
     */
    private val defaultPopularKeywords = listOf(
        "yoga", "dance", "gym", "meditation", "cycling",
        "pilates", "crossfit", "personal training", "adventure", "hair salon"
    )
    private val _searchTermsLiveData = MutableLiveData<List<String>>()
    val searchTermsLiveData: LiveData<List<String>>
        get() = _searchTermsLiveData

    private val _popularKeywords = MutableLiveData<List<String>>()
    val popularKeywords: LiveData<List<String>>
        get() = _popularKeywords

    private val _autoPlacesLiveData = MutableLiveData<PlacesSearchEvent>()
    val autoPlacesLiveData: LiveData<PlacesSearchEvent>
        get() = _autoPlacesLiveData

    /**
     * Neither lateinit property is assigned in this class, so reading one before a caller sets it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var selectedType: KeywordSearchTermType
    lateinit var selectedKeyword: String
    var selectedLocation: String? = null

    private val _recentSearchesLiveData = MutableLiveData<List<RecentSearch>>()
    val recentSearchesLiveData: LiveData<List<RecentSearch>>
        get() = _recentSearchesLiveData

    private val recentSearchesRepository: RecentSearchesRepository =
        RecentSearchesRepository(MbCacheService.get())

    private val _recentLocationSearchesLiveData = MutableLiveData<List<RecentLocation>>()
    val recentLocationSearchesLiveData: LiveData<List<RecentLocation>>
        get() = _recentLocationSearchesLiveData

    private val _locationValidationLiveData = MutableLiveData<LatLng>()
    val locationValidationLiveData: LiveData<LatLng>
        get() = _locationValidationLiveData

    private val _autoCompleteResults = MutableLiveData<AutoCompleteResults>()
    val autoCompleteResults: LiveData<AutoCompleteResults>
        get() = _autoCompleteResults

    /**
     * Held only for callers through the getter and setter below; nothing else here reads it.
     */
    private var recentLocation: RecentLocation? = null

    fun getRecentLocation(): RecentLocation? {
        return recentLocation
    }

    fun setRecentLocation(recentLocation: RecentLocation?) {
        this.recentLocation = recentLocation
    }

    /**
     * Receives coordinates from validateUserSelectedLocation when shouldPostResult is false, with
     * unresolved coordinates posted as LatLng(0.0, 0.0). getLocationFromInput also reads its
     * current value.
     */
    private val resolvedEnteredLocation = MutableLiveData<LatLng>()
    /**
     * The reference is kept because observeForever is never removed automatically, so it must be
     * removed by hand when replaced, after firing, or on clear.
     */
    private var resolveEnteredLocationObserver: Observer<LatLng>? = null

    /**
     * Removing the forever-observer here stops it from firing into a cleared ViewModel.
     */
    override fun onCleared() {
        resolveEnteredLocationObserver?.let { observer ->
            resolvedEnteredLocation.removeObserver(observer)
        }
        super.onCleared()
    }

    init {
        viewModelScope.launch {
            // postValue hands the sorted list to observers on the main thread.
            _searchTermsLiveData.postValue(searchTerms())
        }
    }

    /**
     * sortBy reorders the returned array in place and is stable, so equal lengths keep their
     * order. For example, "pilates", "gym", "yoga" becomes "gym", "yoga", "pilates". asList wraps
     * that same array without copying.
     */
    private fun searchTerms(): List<String> {
        val keywords = KeywordsMap.getInstance().keywords
        if (keywords.size > 1) {
            keywords.sortBy { it.length }
        }
        return keywords.asList()
    }

    /**
     * Not read or written in this class; callers set and check it.
     */
    var shouldShowNoResultsSpellCorrectView: Boolean = false

    /**
     * Returns null until autocomplete results exist, and also when the first branch's flag is off
     * and there are no tags, since later branches then fail. In the third branch `return it` exits
     * the whole function from inside let. For example, tags [search_for, corrected "yoga"] with a
     * first location whose isSpellCorrected is null yields "yoga", because only an explicit false
     * blocks it.
     */
    fun getSpellCorrectedSearchKeyword(): String? {
        return autoCompleteResults.value?.let { results ->
            if (results.tags.isEmpty() && DevelopmentFlag.DEVELOPMENT_AUTO_SUGGEST_SEARCH_TERM_FIX_FOR_SPELL_CORRECTED_STUDIOS.isFeatureEnabled()) { // when tag suggestions are empty, use the spell corrected studio name, if the first studio result is spell corrected
                results.locations.takeIf { !it.isNullOrEmpty() && it[0].attributes.isSpellCorrected == true }?.get(0)?.attributes?.name
            } else if (results.tags.size == 1 && results.tags.first().attributes.tagType == "search_for") { // when the only tag suggestion is search_for, use the spell corrected studio name, if the first studio result is spell corrected
                results.locations.takeIf { !it.isNullOrEmpty() && it[0].attributes.isSpellCorrected == true }?.get(0)?.attributes?.name
            } else if (results.tags.isNotEmpty()) { // use the first non search_for tag if it is spell corrected, unless the first studio result is explicitly not spell corrected
                val attributes =
                    results.tags.firstOrNull { it.attributes.tagType != "search_for" }?.attributes
                if (attributes?.isSpellCorrected == true) {
                    attributes.tagValue?.let {
                        if (results.locations.isNullOrEmpty() || results.locations[0].attributes.isSpellCorrected != false) {
                            return it
                        }
                    }
                }
                null
            } else {
                null
            }
        }
    }

    private var searchJob: Job? = null

    /**
     * Each call cancels the previous job, so typing "bo" then "bos" within 300 ms fetches only
     * "bos". Any exception thrown in the job reaches observers as a PlacesSearchEventError.
     */
    fun getPlacePrediction(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            _autoPlacesLiveData.postValue(PlacesSearchEventError(throwable))
        }) {
            // debounce: a newer query cancels this job during the delay
            delay(300)
            ServiceLocator.autoPlacesRepository.fetchPlaces(query) { placeEvent ->
                _autoPlacesLiveData.postValue(placeEvent)
            }
        }
    }

    /**
     * The cache counts as fresh for under two whole hours, because toHours truncates. A sync 1 h
     * 59 min ago gives 1 and serves the cache, while one at 2 h gives 2 and refetches. A stored
     * time of 0 means no sync yet.
     */
    fun getPopularKeywords() {
        val lastSyncTime = SharedPreferencesUtils.getLastPopularKeywordsSyncTime()
        val diffInHours =
            TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSyncTime)

        if (lastSyncTime == 0L || diffInHours >= SYNC_EXPIRE_DURATION) {
            api.getPopularKeywords({ response ->
                val keywords = response.data?.attributes?.keywords
                if (!keywords.isNullOrEmpty()) {
                    // Only a non-empty list is saved; an empty list is posted as-is, and null
                    // keywords fall to the defaults.
                    SharedPreferencesUtils.setPopularKeywords(keywords)
                    _popularKeywords.postValue(keywords)
                } else if (keywords != null) {
                    _popularKeywords.postValue(keywords)
                } else {
                    _popularKeywords.postValue(defaultPopularKeywords)
                }
            }, {
                _popularKeywords.postValue(defaultPopularKeywords)
            })
        } else {
            val cachedKeywords = SharedPreferencesUtils.getPopularKeywords()
            _popularKeywords.postValue(cachedKeywords ?: defaultPopularKeywords)
        }
    }

    /**
     * Asks the repository for at most MAX_RECENT_PHRASES (15) phrases and posts them from its
     * callback.
     */
    fun fetchRecentSearches() {
        recentSearchesRepository.getRecentPhrases(MAX_RECENT_PHRASES) { recentPhrases ->
            _recentSearchesLiveData.postValue(recentPhrases)
        }
    }

    fun addRecentSearch(recentSearch: RecentSearch) {
        // Only the phrase text is persisted; other RecentSearch fields are dropped.
        recentSearchesRepository.addRecentPhrase(recentSearch.searchText)
    }

    fun removeAllRecentSearches() {
        recentSearchesRepository.deleteAllRecentPhrases()
        // Observers are cleared at once with an empty list rather than by reading the store again.
        _recentSearchesLiveData.postValue(listOf())
    }

    fun fetchRecentLocations() {
        recentSearchesRepository.getRecentLocations { recentLocations ->
            _recentLocationSearchesLiveData.postValue(recentLocations)
        }
    }

    fun addRecentLocation(recentLocation: RecentLocation) {
        // Only locationName is persisted.
        recentSearchesRepository.addRecentLocation(recentLocation.locationName)
    }

    fun removeAllRecentLocationSearches() {
        recentSearchesRepository.deleteAllRecentLocations()
        _recentLocationSearchesLiveData.postValue(listOf())
    }

    fun validateUserSelectedLocation(userSelectedLocation: String, shouldPostResult: Boolean = true) {
        viewModelScope.launch {
            // The city lookup runs first so the geocoder callback can fall back to it for each
            // coordinate separately.
            val cityResult = cityDb.getKeyCity(userSelectedLocation)

            var lat: Double? = null
            var lng: Double? = null

            val locationPair = SearchUtil.parseLatLon(userSelectedLocation)
            if (locationPair != null) {
                lat = locationPair.latitude
                lng = locationPair.longitude

                if (shouldPostResult) {
                    postLocationResult(lat, lng)
                } else {
                    resolvedEnteredLocation.postValue(LatLng(lat ?: 0.0, lng ?: 0.0))
                }
            } else if (Geocoder.isPresent()) {
                // The geocoder needs a Context, so the application context is used because the
                // ViewModel holds none.
                val context = ConnectApp.getInstance().applicationContext
                GeoLocationUtils.geocode(context, userSelectedLocation) { locationPair ->
                    lat = locationPair?.latitude ?: cityResult?.latitude
                    lng = locationPair?.longitude ?: cityResult?.longitude

                    if (shouldPostResult) {
                        postLocationResult(lat, lng)
                    } else {
                        resolvedEnteredLocation.postValue(LatLng(lat ?: 0.0, lng ?: 0.0))
                    }
                }
                // Geocoding answers through a callback, so without this return the shared posting
                // below would run at once with lat and lng still null.
                return@launch
            } else if (cityResult != null) {
                lat = cityResult.latitude
                lng = cityResult.longitude
            }

            // When nothing resolved, lat and lng are null here, so this posts null for validation
            // or LatLng(0.0, 0.0) for autocomplete.
            if (shouldPostResult) {
                postLocationResult(lat, lng)
            } else {
                resolvedEnteredLocation.postValue(LatLng(lat ?: 0.0, lng ?: 0.0))
            }

        }
    }

    /**
     * Posts null unless both coordinates exist, so observers must handle null. For example, lat
     * 40.7 with lng null posts null.
     */
    private fun postLocationResult(lat: Double?, lng: Double?) {
        if (lat != null && lng != null) {
            _locationValidationLiveData.postValue(LatLng(lat, lng))
        } else {
            _locationValidationLiveData.postValue(null)
        }
    }

    fun trackAutoSuggestBusinessInteractedEvent(studio: AutoCompleteLocation, position: Int) {
        // The list position is zero-based and the tracker gets it one-based, so the first row is
        // tracked as 1.
        AutoSuggestEventTracker.trackBusinessInteractedEvent(studio.toBusiness(), position + 1)
    }

   /**
    * Combines the last resolved coordinates with the three parts from getLocationParts. It falls
    * back to the saved global indicator location when nothing is resolved or the parts are null. A
    * pending postValue is not yet visible to this read.
    */
   fun getLocationFromInput(locationInput: String): GlobalLocation {
        val validatedLatLang = resolvedEnteredLocation.value
        val globalLocation = validatedLatLang?.let {
            val locationSplit = getLocationParts(locationInput)
            locationSplit?.let {
                GlobalLocation(locationInput,
                    it.first, it.second, it.third,
                    validatedLatLang.latitude, validatedLatLang.longitude)
            }
        }

        return globalLocation ?: SharedPreferencesUtils.getGlobalIndicatorLocation().toGlobalLocationForEvent()
    }

    fun trackAutoSuggestNoResultsEvent(locationInput: String, autoCompleteResults: AutoCompleteResults) {
        // The keyword reported is the one stored on the results, not a separately passed value.
        AutoSuggestEventTracker.trackNoSuggestionsEvent(autoCompleteResults, autoCompleteResults.searchedKeyword, getLocationFromInput(locationInput))
    }

    /**
     * Looked up lazily, so the service locator is touched only on the first save.
     */
    private val globalLocationIndicatorRepository: GlobalLocationIndicatorRepositoryImpl by lazy {
        ServiceLocator.globalLocationIndicatorRepository
    }

    fun saveLastSearchedLocation(lat: Double, lng: Double) {
        globalLocationIndicatorRepository.saveLastSearchedLocation(lat, lng)
    }

   /**
    * Every call resolves the text again and replaces any earlier observer, so only the latest
    * keyword triggers a fetch. observeForever at once replays a value already held, which
    * skipHeldLocation discards. For example, a held (1, 2) is skipped and the freshly resolved (3,
    * 4) is used. postValue delivers on a later main-thread pass, so registration here comes before
    * the new value arrives.
    */
   fun getAutoCompleteResults(keyword: String, enteredLocationText: String) {
        validateUserSelectedLocation(enteredLocationText, false)
        resolveEnteredLocationObserver?.let { resolvedEnteredLocation.removeObserver(it) }
        var skipHeldLocation = resolvedEnteredLocation.value != null
        resolveEnteredLocationObserver =
            Observer<LatLng> { locationLatLng ->
                if (skipHeldLocation) {
                    skipHeldLocation = false
                    return@Observer
                }
                // The observer removes itself, so one resolution causes exactly one fetch.
                resolvedEnteredLocation.removeObserver(resolveEnteredLocationObserver!!)
                fetchAutoCompleteResults(keyword, locationLatLng)
            }

        resolveEnteredLocationObserver?.let {
            resolvedEnteredLocation.observeForever(it)
        }
    }

    /**
     * Skips text resolution when the caller already has coordinates, such as the device location.
     */
    fun getAutoCompleteResultsWithCurrentLocation(keyword: String, locationLatLng: LatLng) {
        fetchAutoCompleteResults(keyword, locationLatLng)
    }

    fun trackShowMoreInteractedEvent(originComponent: OriginComponent) {
        AutoSuggestEventTracker.trackShowMoreInteractedEvent(originComponent)
    }


    /**
     * Both values come from remote config as a pair, with the debounce first and the minimum
     * character count second.
     */
    fun getAutoCompleteDebounceAndMinChar(): Pair<Long, Long> {
        val debounceTime =
            RemoteConfigUtils.getLongParameterValue("auto_complete_debounce_time_variable_key")
        val charMin =
            RemoteConfigUtils.getLongParameterValue("auto_complete_min_char_variable_key")
        return Pair(debounceTime, charMin)
    }

    private fun fetchAutoCompleteResults(enteredKeyword: String, locationLatLng: LatLng) {
        ApiThrottler().throttle {
            val lat = locationLatLng.latitude
            val lng = locationLatLng.longitude
            api.getAutoCompleteResults(enteredKeyword, lat, lng, -1, {
                _autoCompleteResults.postValue(
                    it.toAutoCompleteResults(enteredKeyword)
                )
            }, {
                // On failure, null is posted, so getSpellCorrectedSearchKeyword then returns null
                // and observers must handle a null result.
                _autoCompleteResults.postValue(null)
            })
        }
    }

    companion object {
        /**
         * Measured in hours and compared against diffInHours in getPopularKeywords.
         */
        private const val SYNC_EXPIRE_DURATION = 2
        private const val MAX_RECENT_PHRASES = 15
    }

}
