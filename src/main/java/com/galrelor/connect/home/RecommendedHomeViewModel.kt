/*
 * Loads the home screen's carousels and exposes each one through its own LiveData. Each refresh
 * goes through routeLocationState, which acts only while the stored current fragment tag is the
 * home fragment. The loaders that run depend on whether location is enabled and allowed and on
 * whether the user is a guest or verified. Loaders run concurrently inside a supervisorScope, post
 * their data, and return a (carousel, shown) pair that is passed to trackCarouselDisplayedResults.
 * The updateInProgress flag links the location lookup callback to resume handling, so a resume
 * during a lookup does not start a second refresh.
 */
package com.galrelor.connect.home

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.R
import com.galrelor.connect.common.AppLocationState
import com.galrelor.connect.common.GlobalLocationIndicatorState
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepository
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.common.repository.RecommendedDataSource
import com.galrelor.connect.common.repository.TimeZoneApi
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.usecase.ClassCarouselUseCase
import com.galrelor.connect.common.usecase.DealCarouselUseCase
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.favorites.viewmodels.FavoritesLocationDatasource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.isGuestUser
import com.galrelor.connect.utils.isVerifiedUser
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.HomeSeeAllPlacement
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.jvm.internal.Ref

class RecommendedHomeViewModel(
    private val recommendedRepository: RecommendedDataSource,
    private val userRepository: UserDataSource,
    private val favoriteLocationRepository: FavoritesLocationDatasource,
    private val repository: GlobalLocationIndicatorRepository,
    private val timeZoneApi: TimeZoneApi,
    private val classCarouselUseCase: ClassCarouselUseCase,
    private val dealCarouselUseCase: DealCarouselUseCase
) : ViewModel() {

    /**
     * Location state recorded at the previous checkLocationStateChanged call. It starts false, so
     * the first resume with location usable counts as a change and triggers a location lookup.
     */
    private var locationEnabledOnLastResume: Boolean = false
    /**
     * While true, updateCarousels does nothing. checkLocationEnabled and routeLocationState set
     * it, and the location callback clears it.
     */
    internal var updateInProgress: Boolean = false
    /**
     * Reading this before getHomeSeeAllPlacement has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeSeeAllPlacement: HomeSeeAllPlacement

    /**
     * Each carousel has a private mutable LiveData that the loaders fill with postValue, which can
     * be called off the main thread. The UI observes only the read-only view.
     */
    private val _favoriteLocations = MutableLiveData<List<Location>>()
    val favoriteLocations: LiveData<List<Location>> = _favoriteLocations

    private val _lastMinuteOffers = MutableLiveData<List<ClassTypeObject>>()
    val lastMinuteOffers: LiveData<List<ClassTypeObject>> = _lastMinuteOffers

    private val _recommendedClasses = MutableLiveData<List<ClassTypeObject>>()
    val recommendedClasses: LiveData<List<ClassTypeObject>> = _recommendedClasses

    private val _introOffers = MutableLiveData<List<Deal>>()
    val introOffers: LiveData<List<Deal>> = _introOffers

    private val _upcomings = MutableLiveData<List<Visit>>()
    val upcoming: LiveData<List<Visit>> = _upcomings

    private val _spas = MutableLiveData<List<Location>>()
    val spas: LiveData<List<Location>> = _spas

    var homeScreenHeadlineData = HomeScreenHeadlineData()

    private val _nearYouLocations = MutableLiveData<List<Location>>()
    val nearYouLocations: LiveData<List<Location>> = _nearYouLocations

    private val _surgeLastMinuteOffers = MutableLiveData<List<ClassTypeObject>>()
    val surgeLastMinuteOffers: LiveData<List<ClassTypeObject>> = _surgeLastMinuteOffers

    /**
     * Within this class it is written only by postGlobalLocationIndicatorStateOnlyIfDistinct
     * through setValue, so that method must run on the main thread.
     */
    private val _globalLocationIndicatorState: MutableLiveData<GlobalLocationIndicatorState> =
        MutableLiveData()
    val globalLocationIndicatorState: LiveData<GlobalLocationIndicatorState> =
        _globalLocationIndicatorState

    init {
        // Starts the home page load measurement when the ViewModel is constructed, before any
        // carousel has loaded.
        BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.HOME_PAGE_LOAD)
    }

    fun initialize() {
        // Full refresh: forceRefresh is true, and forceRefreshUpcomings defaults to the same
        // value.
        routeLocationState(true)
    }

    /**
     * If location is usable, fetches the best location asynchronously, saves it as the global
     * indicator location, then runs a forced refresh. Otherwise it only logs a breadcrumb and
     * loads nothing.
     */
    fun checkLocationEnabled() {
        val trackingMessage: String = if (isLocationEnabledAndAllowed()) {
            // Set before the asynchronous lookup so that a resume arriving meanwhile does not
            // start a non-forced refresh through updateCarousels.
            updateInProgress = true
            GeoLocationUtils.getBestLocation(ConnectApp.getInstance()) { location ->
                updateInProgress = false
                SharedPreferencesUtils.saveGlobalIndicatorLocation(location)
                routeLocationState(true)
            }
            "Enabled location"
        } else {
            "Disabled location"
        }

        // The breadcrumb is logged right away, before the location callback can fire.
        BreadcrumbsUtils.breadcrumbUserEvent(trackingMessage)
    }

    /**
     * Non-forced refresh, except that upcomings are always forced because forceRefreshUpcomings is
     * passed as true.
     */
    private fun updateCarousels() {
        if (!updateInProgress) {
            routeLocationState(forceRefresh = false, forceRefreshUpcomings = true)
        }
    }

    /**
     * Example: location was off at the last resume and is on now, so changed is true and
     * checkLocationEnabled does a lookup followed by a forced refresh. If the state is unchanged,
     * only the lighter updateCarousels runs.
     */
    fun checkLocationStateChanged() {
        val newVal = isLocationEnabledAndAllowed()
        val changed = newVal != locationEnabledOnLastResume
        locationEnabledOnLastResume = newVal
        if (changed) {
            checkLocationEnabled()
        } else {
            updateCarousels()
        }
    }

    fun isLocationEnabledAndAllowed() = recommendedRepository.isLocationEnabledAndAllowed()

    internal fun getGlobalLocationIndicatorState(state: AppLocationState) =
        repository.getIndicatorState(state)

    /**
     * forceRefreshUpcomings defaults to forceRefresh. updateCarousels is the only caller shown
     * here that passes them with different values.
     */
    private fun routeLocationState(
        forceRefresh: Boolean,
        forceRefreshUpcomings: Boolean = forceRefresh
    ) {
        // Carousels are only loaded while the home screen is showing
        if (SharedPreferencesUtils.getCurrentFragmentTag() == "com.galrelor.connect.fragments.HomeFragment") {
            // The location state is read once, before launching, so the coroutine uses the value
            // from the time of the request. Each call passes a fresh Ref.BooleanRef that starts
            // false.
            updateInProgress = true
            val isLocationEnabled = isLocationEnabledAndAllowed()
            viewModelScope.launch {
                routeLocationStateChange(isLocationEnabled, Ref.BooleanRef(), forceRefresh, forceRefreshUpcomings)
            }
        }
    }

    /**
     * Posts only when no value exists yet or when locationText differs, and returns whether it
     * posted. Example: current "Nearby" and new "Nearby" gives false, so a change in any other
     * field of the new state is dropped.
     */
    @VisibleForTesting
    internal fun postGlobalLocationIndicatorStateOnlyIfDistinct(newState: GlobalLocationIndicatorState): Boolean {
        return globalLocationIndicatorState.value?.let {
            if (it.locationText != newState.locationText) {
                _globalLocationIndicatorState.value = newState
                true
            } else {
                false
            }
        } ?: run {
            _globalLocationIndicatorState.value = newState
            true
        }
    }

    @VisibleForTesting
    internal suspend fun displayLocationEnabledState(
        forceRefresh: Boolean,
        forceRefreshUpcomings: Boolean = forceRefresh
    ) {
        // Verified users get the full carousel set. Guests, and users who are neither guest nor
        // verified, get the guest set.
        if (isGuestUser()) {
            displayGuestUserLocationEnabled(forceRefresh)
        } else if (isVerifiedUser()) {
            displayVerifiedUserLocationEnabled(forceRefresh, forceRefreshUpcomings)
        } else {
            displayGuestUserLocationEnabled(forceRefresh)
        }
    }

    private suspend fun displayVerifiedUserLocationEnabled(
        forceRefresh: Boolean,
        forceRefreshUpcomings: Boolean = forceRefresh
    ) {
        // supervisorScope keeps one failing loader from cancelling its siblings, and it returns
        // only after all eight async children finish.
        supervisorScope {
            trackCarouselDisplayedResults(
                listOf(
                    async { displayOrHideFavoriteLocations(forceRefresh) },
                    async { displayOrHideUpcomings(forceRefreshUpcomings) },
                    async { displayOrHideIntroOffers() },
                    async { displayOrHideRecommendedLmos() },
                    async { displayOrHideRecommendedSurgeLmos() },
                    async { displayOrHideRecommendedClasses() },
                    async { displayOrHideSpasBusiness() },
                    async { displayLocationsOnMap() }
                ),
                forceRefresh
            )
        }
    }

    /**
     * Same pattern as the verified set, but without favorites and upcomings, giving six loaders.
     */
    private suspend fun displayGuestUserLocationEnabled(forceRefresh: Boolean) {
        supervisorScope {
            trackCarouselDisplayedResults(
                listOf(
                    async { displayOrHideIntroOffers() },
                    async { displayOrHideRecommendedLmos() },
                    async { displayOrHideRecommendedSurgeLmos() },
                    async { displayOrHideRecommendedClasses() },
                    async { displayOrHideSpasBusiness() },
                    async { displayLocationsOnMap() }
                ),
                forceRefresh
            )
        }
    }

    /**
     * Launches in viewModelScope and returns at once. The deferreds still belong to the caller's
     * supervisorScope, which is what waits for them.
     */
    @VisibleForTesting
    internal fun trackCarouselDisplayedResults(
        list: List<Deferred<Pair<HomeCarousel, Boolean>>>,
        forceRefresh: Boolean
    ) {
        viewModelScope.launch {
            trackCarouselDisplayedResultsLoad(forceRefresh, list)
        }
    }

    /**
     * With location disabled, only favorites and upcomings are fetched. The four location-based
     * entries are reported as hidden without any request.
     */
    @VisibleForTesting
    internal suspend fun displayLoggedInLocationDisabledState(
        forceRefresh: Boolean,
        forceRefreshUpcomings: Boolean = forceRefresh
    ) {
        supervisorScope {
            trackCarouselDisplayedResults(
                listOf(
                    async { displayOrHideFavoriteLocations(forceRefresh) },
                    async { displayOrHideUpcomings(forceRefreshUpcomings) },
                    // Location based carousels stay hidden while location is disabled
                    async { Pair(HomeCarousel.INTRO_OFFERS, false) },
                    async { Pair(HomeCarousel.LMO, false) },
                    async { Pair(HomeCarousel.SPAS, false) },
                    async { Pair(HomeCarousel.NEAR_YOU_MAP, false) }
                ),
                forceRefresh
            )
        }
    }

    @VisibleForTesting
    internal suspend fun displayOrHideFavoriteLocations(forceRefresh: Boolean): Pair<HomeCarousel, Boolean> {
        // Guests never see favorites, and the repository is not queried for them.
        if (MBAuth.isGuestUser()) {
            return Pair(HomeCarousel.FAVORITE_BUSINESSES, false)
        }
        // awaitCallbackResponse suspends until the repository callback delivers. A null or empty
        // list hides the carousel, and because only non-empty lists are posted, the previous
        // favorites stay in the LiveData.
        awaitCallbackResponse<List<Location>?> { callback, _ ->
            favoriteLocationRepository.getFavoriteLocations(
                callback = callback,
                forceRefresh = forceRefresh
            )
        }?.let {
            val carouselPair: Pair<HomeCarousel, Boolean>
            if (it.isNotEmpty()) {
                _favoriteLocations.postValue(it)
                carouselPair = Pair(HomeCarousel.FAVORITE_BUSINESSES, true)
            } else {
                carouselPair = Pair(HomeCarousel.FAVORITE_BUSINESSES, false)
            }
            return carouselPair
        } ?: return Pair(HomeCarousel.FAVORITE_BUSINESSES, false)

    }

    internal suspend fun displayOrHideUpcomings(forceRefresh: Boolean) : Pair<HomeCarousel, Boolean> {
        // Requests up to 10 upcoming bookings; a null result is treated as an empty list.
        val upcomings = userRepository.getUpcomingBookings(forceRefresh = forceRefresh, size = 10)
        return updateUpcomingBookings(upcomings = upcomings ?: emptyList())
    }

    internal fun updateUpcomingBookings(upcomings: List<Visit>) : Pair<HomeCarousel, Boolean> {
        // An empty list is posted too, which clears the carousel. This differs from favorites,
        // where an empty result is not posted.
        _upcomings.postValue(upcomings)
        return Pair(HomeCarousel.UPCOMING_CLASSES, upcomings.isNotEmpty())
    }

    /**
     * Removes visits whose class instance id and site id both match. Example: with id 42 at site
     * 7, a visit 42 at site 7 is removed and a visit 42 at site 9 is kept. This uses setValue, so
     * call it on the main thread. If no value is set yet, it stays null.
     */
    fun removeUpcomingVisit(classTypeObject: ClassTypeObject) {
        _upcomings.value = _upcomings.value?.filterNot {
            it.classVisitDetails?.classInstanceId == classTypeObject.id && it.location?.siteId == classTypeObject.location?.siteId
        }
    }

    @VisibleForTesting
    internal suspend fun displayOrHideIntroOffers(): Pair<HomeCarousel, Boolean> {
        val result = dealCarouselUseCase.getIntroOffers()
        return when (result) {
            is Result.Success -> {
                // The filtered list is posted, but whether the carousel shows depends on the
                // unfiltered list being non-empty.
                _introOffers.postValue(filterOneOfferPerLocation(result.value))
                if (result.value.isNotEmpty()) {
                    Pair(HomeCarousel.INTRO_OFFERS, true)
                } else {
                    Pair(HomeCarousel.INTRO_OFFERS, false)
                }
            }
            is Result.Error -> {
                Pair(HomeCarousel.INTRO_OFFERS, false)
            }
        }
    }

    /**
     * associateBy keeps the last deal for each masterLocationId, placed where that id first
     * appeared, then takes the first five. Example: A(loc1), B(loc2), C(loc1) gives [C, B].
     */
    private fun filterOneOfferPerLocation(deals: List<Deal>): List<Deal> =
        deals.associateBy { it.location.masterLocationId }
            .values.take(5)
            .toList()

    @VisibleForTesting
    internal suspend fun displayOrHideRecommendedLmos(): Pair<HomeCarousel, Boolean> {
        val result = classCarouselUseCase.getLastMinuteOffers()
        return when (result) {
            is Result.Success -> {
                // Any success shows the carousel, including an empty list. Only an error hides it.
                _lastMinuteOffers.postValue(result.value)
                Pair(HomeCarousel.LMO, true)
            }
            is Result.Error -> {
                Pair(HomeCarousel.LMO, false)
            }
        }
    }

    @VisibleForTesting
    internal suspend fun displayOrHideRecommendedSurgeLmos(): Pair<HomeCarousel, Boolean> {
        // Same rule as regular last-minute offers: any success posts the data and shows the
        // carousel.
        when (val result = classCarouselUseCase.getLastMinuteSurgeOffers()) {
            is Result.Success -> {
                _surgeLastMinuteOffers.postValue(result.value)
                return Pair(HomeCarousel.LMO_SURGE, true)
            }

            is Result.Error -> {
                return Pair(HomeCarousel.LMO_SURGE, false)
            }
        }
    }

    @VisibleForTesting
    internal suspend fun displayOrHideRecommendedClasses(): Pair<HomeCarousel, Boolean> {
        // Recommended classes are reported under SIMILAR_HISTORY; any success shows them.
        return when (val result = classCarouselUseCase.getRecommendedClasses()) {
            is Result.Success -> {
                _recommendedClasses.postValue(result.value)
                Pair(HomeCarousel.SIMILAR_HISTORY, true)
            }

            is Result.Error -> Pair(HomeCarousel.SIMILAR_HISTORY, false)
        }
    }

    fun setFirstTimeUserAnalytics() {
        viewModelScope.launch {
            // The fully qualified name calls the package-level function. An unqualified call would
            // resolve to this member and recurse.
            com.galrelor.connect.home.setFirstTimeUserAnalytics()
        }
    }

    @VisibleForTesting
    internal suspend fun displayOrHideSpasBusiness(): Pair<HomeCarousel, Boolean> {
        // Spa search: radius 5.0, term "Spa", category "Beauty".
        val result = recommendedRepository.getBusinessesForLocation(
            radius = 5.0,
            term = "Spa",
            categoryType = listOf("Beauty")
        )
        if (result is Result.Success) {
            // Posts only when the first three entries differ from the current first three.
            // Example: current [a,b,c,d] and new [a,b,c,e] match, so nothing is posted and d
            // stays. Any success still reports the carousel as shown.
            val firstThreeSpas = spas.value?.take(3) ?: emptyList()
            if (firstThreeSpas != result.value.take(3)) {
                _spas.postValue(result.value)
            }
            return Pair(HomeCarousel.SPAS, true)
        } else {
            return Pair(HomeCarousel.SPAS, false)
        }
    }

    @VisibleForTesting
    internal suspend fun displayLocationsOnMap(): Pair<HomeCarousel, Boolean> {
        // Map search: radius 0.5, empty term, category "Fitness". An error posts an empty list,
        // and the map is always reported as shown.
        when (val result = recommendedRepository.getBusinessesForLocation(
            radius = 0.5,
            term = "",
            categoryType = listOf("Fitness")
        )) {
            is Result.Success -> {
                _nearYouLocations.postValue(result.value)
            }
            is Result.Error -> {
                _nearYouLocations.postValue(emptyList())
            }
        }
        return Pair(HomeCarousel.NEAR_YOU_MAP, true)
    }

    /**
     * Must run before homeSeeAllPlacement is read, since that property is lateinit.
     */
    fun getHomeSeeAllPlacement(localizedSeeAllString: String) {
        homeSeeAllPlacement = HomeSeeAllPlacement(
            titleLabel = localizedSeeAllString,
            isRightCaret = false,
            isCarouselHeader = false,
            isCarouselItem = true
        )
    }

    fun saveLastSearchedLocation(lat: Double, lng: Double) {
        repository.saveLastSearchedLocation(lat, lng)
    }

    fun saveTimeZoneIdForSelectedGlobalLocation(lat: Double, lng: Double) {
        // The lookup runs on the IO dispatcher. A null time zone leaves any previously stored id
        // unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val timeZone = timeZoneApi.getTimeZoneFromApi(LatLng(lat, lng))
            if (timeZone != null) {
                SharedPreferencesUtils.saveTimeZoneIdForSelectedLocation(timeZone.id)
            }
        }
    }

    fun manageTimeZoneStoreForSelectedLocation(state: GlobalLocationIndicatorState) {
        // Refetches the time zone when none is stored or when the indicator shows the nearby text.
        // The coordinates come from the saved global indicator location, not from state.
        if (SharedPreferencesUtils.getTimeZoneIdForSelectedLocation() == null
            || state.locationText == ConnectApp.getInstance()
                .getString(R.string.global_location_indicator_nearby_text)
        ) {
            with(SharedPreferencesUtils.getGlobalIndicatorLocation()) {
                saveTimeZoneIdForSelectedGlobalLocation(latitude, longitude)
            }
        }
    }

    fun updateGlobalIndicatorState() {
        // Forced refresh of every carousel, including upcomings.
        routeLocationState(forceRefresh = true)
    }

    fun onPushNotificationPermissionAccepted() {
        val segmentProperties = mutableMapOf<String, Boolean>()
        segmentProperties["accept"] = true
        // Marks the consent dialog as shown, then turns push on in preferences and in Braze.
        SharedPreferencesUtils.setConsentDialogShown()
        SharedPreferencesUtils.setPushNotificationsEnabled(true, true)
        AnalyticsUtils.setBrazePushEnabled(true)
    }

    fun onPushNotificationPermissionDenied() {
        val segmentProperties = mutableMapOf<String, Boolean>()
        segmentProperties["accept"] = false
        // Denial only marks the dialog as shown; push settings are left as they were.
        SharedPreferencesUtils.setConsentDialogShown()
    }

    fun onFitnessButtonClicked() {
        // Restores the default time range in preferences first, then resets the time period.
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
    }
}
