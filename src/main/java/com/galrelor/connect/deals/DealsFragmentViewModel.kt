/*
 * Drives a deals screen with three parts: an intro-offer carousel, a filterable list of
 * last-minute offers, and the user's upcoming visits. Each result reaches the UI through its own
 * LiveData. fetchAppropriateApiCalls is the entry point. It posts the filter groups, then loads
 * offers in one of two ways depending on the dynamic-pricing flag: paged through loadMoreLmos, or
 * in a single call through displayLMO. It also runs a coroutine that loads visits and intro offers
 * and then hides the page loader. selectedFilterIndex, updateInProgress, fetchingInitialLmo and
 * lmoFetchJob are shared mutable state across these coroutines. Analytics are sent only while the
 * current fragment tag names the deals fragment.
 */
package com.galrelor.connect.deals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.analytics.deals.DealsEventTracker
import com.galrelor.connect.analytics.deals.DealsHomeState
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.repository.RecommendedDataSource
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.explore.filters.CategoriesGroup
import com.galrelor.connect.utils.AnalyticsUtils.logDealEvent
import com.galrelor.connect.utils.AnalyticsUtils.logEvent
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SharedPreferencesUtils.getCurrentFragmentTag
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.Companion.addUserFlowEvent
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.connv1.Visit

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * The constructor receives the feature flag, the price-drop filter and the paginator as values
 * that are invoked like functions, so each check reads the flag at the moment it is called rather
 * than once at construction.
 */
class DealsFragmentViewModel(
    private val recommendedRepository: RecommendedDataSource,
    private val userDataSource: UserDataSource,
    private val dynamicPricingEnhancementEnabled: DynamicPricingEnhancementEnabled,
    private val filterPriceDropClasses: FilterPriceDropClasses,
    private val fetchLastMinuteOffersWithPagination: FetchLastMinuteOffersWithPagination
) : ViewModel() {

    /* Variables */
    private var fetchingInitialLmo: Boolean = false
    /**
     * The offer fetch currently in flight. loadMoreLmos will not start another while this one is
     * active, and dealFilterSelected cancels it before fetching for a new filter.
     */
    var lmoFetchJob: Job? = null
    /**
     * Index into the posted filter list, which has no FOR_YOU entry for guests and no ALL entry
     * otherwise. The same index can therefore mean different groups for guests and signed-in
     * users.
     */
    var selectedFilterIndex: Int = 0
    /**
     * Set at the start of fetchAppropriateApiCalls and cleared when an offer result arrives. While
     * it is true, updateCarousels does nothing, so repeated refreshes cannot stack up.
     */
    var updateInProgress: Boolean = false

    /* Live data */
    private val _lmoFilterCategories: MutableLiveData<List<CategoriesGroup>> = MutableLiveData()
    /**
     * Tells the UI which placeholder to show. EMPTY_STATE_BEGONE is posted at the start of every
     * fetch to clear an earlier empty view.
     */
    private val _emptyStateReason: MutableLiveData<EmptyState> = MutableLiveData()
    private val _introOffers = MutableLiveData<Result<List<Deal>>?>()
    /**
     * Reset tells the UI to clear the list. In paged mode, Data holds every page loaded since the
     * last reset.
     */
    private val _lastMinuteOffers = MutableLiveData<LmoDataState?>()
    private val _loading: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Starts as an empty list rather than null, so removeUpcomingVisit can filter before the first
     * load finishes.
     */
    private val _upcomingVisits: MutableLiveData<List<Visit>?> = MutableLiveData(emptyList())

    /* Public live data */
    val lmoFilterCategories: LiveData<List<CategoriesGroup>> get() = _lmoFilterCategories
    val emptyStateReason: LiveData<EmptyState> get() = _emptyStateReason
    val introOffers: LiveData<Result<List<Deal>>?> get() = _introOffers
    val lastMinuteOffers: LiveData<LmoDataState?> get() = _lastMinuteOffers
    val loading: LiveData<Boolean?> get() = _loading
    val upcomingVisits: LiveData<List<Visit>?> get() = _upcomingVisits

    /**
     * Does the same work as updateCarousels but ignores the updateInProgress guard.
     */
    fun initialize() {
        fetchAppropriateApiCalls()
    }

    fun isDynamicPricingEnhancementsEnabled(): Boolean {
        return dynamicPricingEnhancementEnabled()
    }

    /**
     * Posting Reset empties the shown list, and resetting the paginator makes its next loadNext
     * return page 1.
     */
    fun resetPagination() {
        _lastMinuteOffers.postValue(LmoDataState.Reset)
        fetchLastMinuteOffersWithPagination.reset()
    }

    fun updateCarousels() {
        if (!updateInProgress) {
            fetchAppropriateApiCalls()
        }
    }

    /**
     * Offers, visits and intro offers load in parallel. Only the offer path clears
     * updateInProgress.
     */
    fun fetchAppropriateApiCalls() {
        updateInProgress = true
        _lmoFilterCategories.postValue(retrieveContextualDealFilterCategories())
        if (dynamicPricingEnhancementEnabled()) {
            resetPagination()
            loadMoreLmos()
        } else {
            displayLMO()
        }

        viewModelScope.launch {
            _loading.postValue(true)

            // supervisorScope suspends until its child finishes, so intro offers are requested
            // only after the upcoming visits have been posted.
            supervisorScope {
                // Loads upcoming visits in separate coroutine
                launch {
                    refreshUpcomingVisitsForDeals()
                }
            }

            _introOffers.postValue(recommendedRepository.getIntroOffers())

            // Runs after the intro offers are posted. The offer fetch may still be running at that
            // point, and postPageLoaderHide handles that case.
            postPageLoaderHide()
        }
    }

    /**
     * Guests always get an empty list. For signed-in users the list is capped at
     * MAX_UPCOMING_VISITS_ALLOWED, and a null result is turned into an empty list.
     */
    private suspend fun refreshUpcomingVisitsForDeals() {
        if (MBAuth.isGuestUser()) {
            _upcomingVisits.postValue(emptyList())
        } else {
            _upcomingVisits.postValue(userDataSource.getUpcomingBookings(StaticInstance.refreshVisits,
                MAX_UPCOMING_VISITS_ALLOWED) ?: emptyList())
        }
    }

    /**
     * Drops only visits whose class instance id and site id both match the class. A visit that
     * matches the id but is at another site is kept. The value is set directly, so this must be
     * called on the main thread.
     */
    fun removeUpcomingVisit(classTypeObject: ClassTypeObject) {
        _upcomingVisits.value = _upcomingVisits.value?.filter {
            it.classVisitDetails?.classInstanceId != classTypeObject.id || it.location?.siteId != classTypeObject.location?.siteId
        }
    }

    /**
     * Calls made while a page is still loading are ignored rather than queued. The next page can
     * be requested once the job completes.
     */
    fun loadMoreLmos() {
        val currentFetchJob = lmoFetchJob
        if (currentFetchJob == null || !currentFetchJob.isActive) {
            _emptyStateReason.postValue(EmptyState.EMPTY_STATE_BEGONE)
            fetchingInitialLmo = true

            lmoFetchJob = viewModelScope.launch {
                // The categories come from the selected filter group. They are null when no filter
                // list has been posted yet.
                when (val fetchForPaginationState = fetchLastMinuteOffersWithPagination.loadNext(_lmoFilterCategories.value?.get(
                    selectedFilterIndex)?.categories)) {
                    is LastMinuteOfferPaginationState.Error -> {
                        updateInProgress = false
                        fetchingInitialLmo = false
                        // Only a failure on page 1 changes the empty state. If page 3 fails, the
                        // offers already shown stay on screen.
                        if (fetchForPaginationState.page == 1) {
                            if (recommendedRepository.isLocationEnabledAndAllowed()) {
                                trackDealsHomeViewed(DealsHomeState.EMPTY)
                                _emptyStateReason.postValue(EmptyState.EMPTY_LMOS)
                            } else {
                                trackDealsHomeViewed(DealsHomeState.EMPTY_FOR_LOCATION)
                                _emptyStateReason.postValue(EmptyState.EMPTY_FOR_LOCATION)
                            }
                            trackLMOsViewedEvent(_lmoFilterCategories.value?.get(selectedFilterIndex)
                                ?: getDefaultCategoryGroup(),
                                0)
                        }
                    }
                    is LastMinuteOfferPaginationState.Loaded -> {
                        updateInProgress = false
                        fetchingInitialLmo = false
                        if (fetchForPaginationState.page == 1) {
                            trackDealsHomeViewed(DealsHomeState.NON_EMPTY)
                            trackLMOsViewedEvent(_lmoFilterCategories.value?.get(selectedFilterIndex)
                                ?: getDefaultCategoryGroup(),
                                fetchForPaginationState.data.size)
                        }

                        // Appends the newly loaded page to the offers already shown
                        val currentData = _lastMinuteOffers.value?.data ?: emptyList()
                        // Each new page is filtered before it is appended. For example, with 8
                        // offers shown and a 5-offer page of which the filter keeps 3, the UI
                        // receives 11.
                        val newData = currentData + getLmosFilteredList(fetchForPaginationState.data)

                        // This list can be empty only when nothing was shown before and the filter
                        // removed the whole page.
                        if (newData.isEmpty()) {
                            _emptyStateReason.postValue(EmptyState.EMPTY_LMOS)
                        } else {
                            _lastMinuteOffers.postValue(LmoDataState.Data(newData))
                            _emptyStateReason.postValue(EmptyState.NON_EMPTY_LMOS)
                        }
                    }
                    is LastMinuteOfferPaginationState.Loading -> {
                        // Loading and End only clear the flags. The list and the empty state stay
                        // as they are.
                        updateInProgress = false
                        fetchingInitialLmo = false
                    }
                    is LastMinuteOfferPaginationState.End -> {
                        updateInProgress = false
                        fetchingInitialLmo = false
                    }
                }
            }
        }
    }

    /**
     * Fetches the last minute offers for the selected filter and posts them along with the matching
     * empty state.
     */
    private fun displayLMO() {
        _emptyStateReason.postValue(EmptyState.EMPTY_STATE_BEGONE)
        fetchingInitialLmo = true
        lmoFetchJob = viewModelScope.launch {
            // The radius is the user's last chosen distance, converted to meters by
            // getLastSelectedDistanceInMeters.
            val result = recommendedRepository.getRecommendedLmos(
                _lmoFilterCategories.value?.get(selectedFilterIndex)?.categories,
                radius = getLastSelectedDistanceInMeters())
            fetchingInitialLmo = false
            when (result) {
                is Result.Error -> {
                    if (recommendedRepository.isLocationEnabledAndAllowed()) {
                        trackDealsHomeViewed(DealsHomeState.EMPTY)
                        _emptyStateReason.postValue(EmptyState.EMPTY_LMOS)
                    } else {
                        trackDealsHomeViewed(DealsHomeState.EMPTY_FOR_LOCATION)
                        _emptyStateReason.postValue(EmptyState.EMPTY_FOR_LOCATION)
                    }
                    trackLMOsViewedEvent(_lmoFilterCategories.value?.get(selectedFilterIndex)
                        ?: getDefaultCategoryGroup(),
                        0)
                }
                is Result.Success -> {
                    trackDealsHomeViewed(DealsHomeState.NON_EMPTY)
                    _emptyStateReason.postValue(EmptyState.NON_EMPTY_LMOS)
                    _lastMinuteOffers.postValue(LmoDataState.Data(getLmosFilteredList(result.value)))
                    trackLMOsViewedEvent(_lmoFilterCategories.value?.get(selectedFilterIndex)
                        ?: getDefaultCategoryGroup(),
                        result.value.size)
                }
            }
            // Cleared only after the result has been posted, so updateCarousels stays blocked
            // until the UI has something to show.
            updateInProgress = false
        }
    }

    /**
     * Price-drop filtering applies only when the flag is on. A null input becomes an empty list in
     * both modes.
     */
    fun getLmosFilteredList(list: List<ClassTypeObject>?): List<ClassTypeObject> {
        val filteredList = if (dynamicPricingEnhancementEnabled()) {
            filterPriceDropClasses(list)
        } else {
            list
        }
        return filteredList ?: emptyList()
    }

    fun dealFilterSelected(filterSelected: CategoriesGroup) {
        // Falls back to index 0 when no filter list has been posted.
        selectedFilterIndex = _lmoFilterCategories.value?.indexOf(filterSelected) ?: 0
        // Cancelling first makes the job inactive, which lets loadMoreLmos start a fresh fetch. It
        // also stops the previous filter's coroutine before it posts.
        lmoFetchJob?.cancel()
        if (dynamicPricingEnhancementEnabled()) {
            resetPagination()
            loadMoreLmos()
        } else {
            lmoFetchJob = viewModelScope.launch {
                val result = recommendedRepository.getRecommendedLmos(filterSelected.categories,
                    radius = getLastSelectedDistanceInMeters())
                // The repository call may finish after this job was cancelled by a later
                // selection. This check keeps that stale result from replacing the newer filter's
                // offers.
                if (isActive) {
                    fetchingInitialLmo = false
                    updateInProgress = false
                    when (result) {
                        is Result.Error -> {
                            if (recommendedRepository.isLocationEnabledAndAllowed()) {
                                trackDealsHomeViewed(DealsHomeState.EMPTY)
                                _emptyStateReason.postValue(EmptyState.EMPTY_LMOS)
                            } else {
                                trackDealsHomeViewed(DealsHomeState.EMPTY_FOR_LOCATION)
                                _emptyStateReason.postValue(EmptyState.EMPTY_FOR_LOCATION)
                            }
                            trackLMOsViewedEvent(filterSelected, 0)
                        }
                        is Result.Success -> {
                            trackDealsHomeViewed(DealsHomeState.NON_EMPTY)
                            _emptyStateReason.postValue(EmptyState.NON_EMPTY_LMOS)
                            _lastMinuteOffers.postValue(LmoDataState.Data(getLmosFilteredList(result.value)))
                            trackLMOsViewedEvent(filterSelected, result.value.size)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts from all enum values and removes the one group that does not apply.
     * getDefaultCategoryGroup returns the group kept by this same guest check.
     */
    fun retrieveContextualDealFilterCategories(): List<CategoriesGroup> {
        return CategoriesGroup.values().toMutableList().apply {
            if (MBAuth.isGuestUser()) {
                remove(CategoriesGroup.FOR_YOU)
            } else {
                remove(CategoriesGroup.ALL)
            }
        }
    }

    private fun postPageLoaderHide() {
        _loading.postValue(false)
        // If the offers are still loading when the page loader hides, LOADING_LMOS makes the offer
        // section show its own loading state.
        if (fetchingInitialLmo) {
            _emptyStateReason.postValue(EmptyState.LOADING_LMOS)
        }
    }

    private fun getLastSelectedDistanceInMeters(): Double {
        // The stored distance is passed through GeoLocationUtils.milesToKilometers and the result
        // is multiplied by 1000.
        return GeoLocationUtils.milesToKilometers(SharedPreferencesUtils.getLastSelectedDistanceValue().toDouble()) * 1000
    }

    /**
     * Analytics
     */
    fun trackIntroOfferCarouselDisplayed(introOffers: Array<IntroOfferCardViewModel>) {
        // LinkedHashMap keeps the properties in insertion order when they are logged.
        val properties: MutableMap<String, Any> = LinkedHashMap()
        properties["Count"] = introOffers.size
        logEvent("Deals", "Intro offer carousel displayed", properties)
    }

    fun trackNoIntroOffersDisplayed() {
        val properties: MutableMap<String, Any> = LinkedHashMap()
        properties["Screen name"] = "Deals"
        logEvent("No intro offers displayed", properties)
    }

    fun trackIntroOfferCardTapped(deal: IntroOfferCardViewModel?) {
        // Rebuilds the Deal from the JSON stored in the card's jsonTag. A null card or unparsable
        // JSON leads to the non-null assertion below, which throws.
        val originalDeal = SafeGson.fromJson(deal?.jsonTag, Deal::class.java)
        logDealEvent("(Deals) | Intro offer tapped", originalDeal)
        addUserFlowEvent(UserFlowEvent.DealsOfferTapped)
        DealsEventTracker.trackIntroOfferInteractedEvent(originalDeal!!)
    }

    fun trackIntroOffersSeeAllTapped() {
        logEvent("Deals", "See all intro offers tapped", null)
        addUserFlowEvent(UserFlowEvent.DealsOffersSeeAllTapped)
    }

    fun trackLMOCardTapped(lastMinuteOffer: ClassTypeObject, filter: String?, position: Int) {
        // Records the tap in the checkout user-flow log before reporting the interaction.
        addUserFlowEvent(UserFlowEvent.DealsLMOCardTapped)
        DealsEventTracker.trackLMOInteractedEvent(lastMinuteOffer)
    }

    private fun trackLMOsViewedEvent(categoriesGroup: CategoriesGroup, resultsCount: Int) {
        // Results that arrive after the user has left the deals screen are not reported.
        if (getCurrentFragmentTag() == "com.galrelor.connect.deals.DealsFragment") {
            DealsEventTracker.trackLMOsViewed(categoriesGroup, resultsCount)
        }
    }

    private fun getDefaultCategoryGroup(): CategoriesGroup {
        // Matches retrieveContextualDealFilterCategories. It is used when the selected index has
        // no group to report.
        return if (MBAuth.isGuestUser()) CategoriesGroup.ALL else CategoriesGroup.FOR_YOU
    }

    private fun trackDealsHomeViewed(state: DealsHomeState) {
        if (getCurrentFragmentTag() == "com.galrelor.connect.deals.DealsFragment") {
            DealsEventTracker.trackDealsHomeViewed(state)
        }
    }

    /**
     * States posted by this class: EMPTY_FOR_LOCATION when location is off or not allowed,
     * EMPTY_LMOS when no offers came back, NON_EMPTY_LMOS when offers were shown,
     * EMPTY_STATE_BEGONE while fetching, and LOADING_LMOS after the page loader hides.
     */
    enum class EmptyState {
        EMPTY_FOR_LOCATION,
        EMPTY_FOR_OTHER,
        EMPTY_STATE_BEGONE,
        EMPTY_LMOS,
        NON_EMPTY_LMOS,
        LOADING_LMOS
    }

    companion object {
        /**
         * Upper limit passed to getUpcomingBookings on each visit refresh.
         */
        private const val MAX_UPCOMING_VISITS_ALLOWED = 10
    }
}
