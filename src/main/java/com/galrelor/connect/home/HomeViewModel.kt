/*
 * Loads the data behind the home screen and publishes each feed through a private MutableLiveData
 * that is read through a matching read-only LiveData getter. The feeds are upcoming bookings,
 * intro offers, last-minute classes and three Flex class lists. Each update method reads the
 * signed-in user from MBAuth and picks a branch by Flex status, guest or verified state and
 * location access. It then calls a SwamisAPI search whose callback maps each returned resource,
 * with its location, course and staff relationships, into a domain model. Results are published
 * with postValue, so callbacks may run on any thread, including the single-thread dbThread. The
 * init block fixes the categories type and the virtual-card flag once, from the user's Flex
 * status.
 */
package com.galrelor.connect.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.utilities.getWeekRange
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.IntroOfferAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.sortByRanking
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.maxLmoDistance
import com.galrelor.connect.utils.tomorrowAtMidnight
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.User
import com.galrelor.domain.connv1.Visit
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val _favorites = MutableLiveData<Array<Location>?>()
    /**
     * The first element holds the next booked Visit and the second a FavoriteClass found from the
     * last visit; at most one is set per post, and the whole pair is posted as null for guests and
     * unverified users.
     */
    private val _upcomings = MutableLiveData<Pair<Visit?, FavoriteClass?>?>()
    /**
     * A null value means the search returned no usable offers, which is distinct from the Result
     * errors posted for Flex users or a missing location.
     */
    private val _introOffers = MutableLiveData<Result<Array<Deal>>?>()
    private val _lastMinuteOffers = MutableLiveData<Result<List<ClassTypeObject>>>()
    private val _showVirtualClasses = MutableLiveData<Boolean>()
    private val _flexStartingSoonClasses = MutableLiveData<Result<List<ClassTypeObject>>>()
    private val _flexEarlyBirdClasses = MutableLiveData<Result<List<ClassTypeObject>>>()
    private val _flexNightOwlClasses = MutableLiveData<Result<List<ClassTypeObject>>>()
    private val _categoriesType = MutableLiveData<CategoriesType>()
    /**
     * A single thread, so cache reads and the search started from them run one at a time, off the
     * caller's thread; it is shut down in onCleared.
     */
    private val dbThread: ExecutorService = Executors.newSingleThreadExecutor()
    private val homeDomainModel = HomeDomainModelFactory.create()
    /**
     * Guards updateUpcomings so that a second call is dropped while a booking query is still in
     * its coroutine.
     */
    private val scheduleQueryInProgress = AtomicBoolean(false)
    val favorites: LiveData<Array<Location>?>
        get() = _favorites

    val upcomings: LiveData<Pair<Visit?, FavoriteClass?>?>
        get() = _upcomings

    val introOffers: LiveData<Result<Array<Deal>>?>
        get() = _introOffers

    val lastMinuteOffers: LiveData<Result<List<ClassTypeObject>>>
        get() = _lastMinuteOffers

    val showVirtualCard: LiveData<Boolean>
        get() = _showVirtualClasses

    val flexStartingSoonClasses: LiveData<Result<List<ClassTypeObject>>>
        get() = _flexStartingSoonClasses

    val flexNightOwlClasses: LiveData<Result<List<ClassTypeObject>>>
        get() = _flexNightOwlClasses

    val flexEarlyBirdClasses: LiveData<Result<List<ClassTypeObject>>>
        get() = _flexEarlyBirdClasses

    val categoriesType: LiveData<CategoriesType>
        get() = _categoriesType

    /**
     * Each exception is posted inside a Result.error so observers can tell, by type, why a section
     * is empty. The permission-denied ones extend IllegalStateException and the rest extend
     * RuntimeException.
     */
    class LmoErrorHideForThisUser : RuntimeException("Last Minute Offers not shown for this user type")
    class LmoErrorUnavailable : RuntimeException("Last Minute Offers unavailable in user's location")
    class LmoErrorPermissionDenied : IllegalStateException("No location available for Last Minute Offers")
    class LmoErrorInsufficientNumber : RuntimeException("Not enough Last Minute Offers found for display")
    class IntroOfferErrorHideForThisUser : RuntimeException("Intro Offers not shown for this user type")
    class IntroOfferErrorPermissionDenied : IllegalStateException("No location available for Intro Offers")

    init {
        // Set the categories type and virtual class card visibility based on whether the user is a Flex subscriber
        MBAuth.getUser()?.isFlexSubscriber.let {
            var isFlexUser = false
            if(it != null)
                isFlexUser = it

            _categoriesType.postValue(if (isFlexUser) CategoriesType.Flex else CategoriesType.NonFlex)
            // The virtual card shows only for non-Flex users, and only when the A/B feature flag
            // is also enabled; a Flex user never sees it whatever the flag says.
            _showVirtualClasses.postValue(
                !isFlexUser && ServiceLocator.abTestFramework.isFeatureEnabled("ShowVirtualClassesCardOnHomeScreen")
                )
        }

    }
    sealed class CategoriesType {
        object Flex : CategoriesType()
        object NonFlex : CategoriesType()
    }

    fun updateUpcomings(forceRefresh: Boolean = false) {
        // The check and the later set are separate steps, so this is a best-effort guard against
        // overlapping calls rather than a strict lock.
        if (scheduleQueryInProgress.get()) return
        if (MBAuth.isGuestUser()) {
            _upcomings.postValue(null)
            return
        }
        scheduleQueryInProgress.set(true)
        viewModelScope.launch {
            // Requests a single upcoming booking; forceRefresh is passed straight to the
            // repository.
            val upcomings = ServiceLocator.userRepository.getUpcomingBookings(forceRefresh, 1)
            val upcomingsCurrent = _upcomings.value?.second
            // Treats an already shown fallback class as still valid while its start is not before
            // now. For example, with a start of 10:00 and a current time of 09:30 the flag is
            // true, so no new lookup is made.
            val hasLastUpcoming =
                upcomingsCurrent != null && upcomingsCurrent.startDate != null && !upcomingsCurrent.startDate.before(Date())
            val user = MBAuth.getUser()
            // When the user is verified but a valid fallback is already shown and there are no
            // bookings, no branch matches and the current value is left as is.
            when {
                upcomings != null && upcomings.isNotEmpty() ->  _upcomings.postValue(upcomings.first() to null)
                !hasLastUpcoming && user != null && user.isVerified -> fetchUpcomingBasedOnLastVisit(user) { classType ->
                    _upcomings.postValue(null to classType)
                }
                user == null || !user.isVerified -> _upcomings.postValue(null)
            }
            // The flag is cleared once the coroutine body ends; the last-visit lookup started
            // above continues on dbThread after this point.
            scheduleQueryInProgress.set(false)
        }
    }

    fun updateIntroOffers() {
        val user = MBAuth.getUser()
        when {
            // Flex users get an error instead of offers; everyone else needs a location first.
            user != null && user.isFlexSubscriber -> _introOffers.postValue(Result.error(IntroOfferErrorHideForThisUser()))
            else -> {
                com.galrelor.connect.utils.GeoLocationUtils.getBestLocation(ConnectApp.getInstance()) { location ->
                    when {
                        // A fix whose time is 0 is treated here as having no location and is
                        // reported as a permission error.
                        location.time == 0L -> _introOffers.postValue(Result.Error(IntroOfferErrorPermissionDenied()))
                        else -> {
                            SwamisAPI.getInstance().searchDeals(0, MAX_LMOS, null, location.latitude, location.longitude, null, null, null, null, null, null, { response ->
                                val introOffers = response.data?.map {
                                    val locationAttributes = it.getRelationshipAttributes<LocationAttributes>(response, "location")
                                    // Records each offer's location attributes in the shared
                                    // repository map as a side effect of mapping. The key is
                                    // mb_master_location_id parsed from the location's inventory
                                    // reference JSON, and it becomes null when either is missing.
                                    ServiceLocator.locationRepository.introOfferLocations.put(locationAttributes?.inventoryRefJson?.let {
                                        SafeGson.fromJson(it, InventoryRefJsonModel::class.java)
                                    }?.mb_master_location_id, locationAttributes)
                                    (it.attributes as? IntroOfferAttributes?)?.toDomainModel(locationAttributes)
                                }?.filterNotNull()?.toTypedArray()

                                // The fields set here only build a throwaway response object; what
                                // gets posted is Result.success of the mapped offers array.
                                val result = if (!introOffers.isNullOrEmpty()) DealsSearchResponseV2().run {
                                    data = introOffers
                                    skip = response.meta?.start ?: 0
                                    top = response.meta?.pageCount ?: 0
                                    count = response.meta?.found?.toInt() ?: 0
                                    Result.success(data)
                                } else null
                                _introOffers.postValue(result)
                            }, {
                                // On failure the error is only logged and introOffers keeps
                                // whatever value it had.
                                MBLog.e("HomeViewModel", "Error retrieving deals from server")
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * The branches are checked in order: Flex users first, then the supported flag, then location
     * access.
     */
    fun updateLastMinuteOffers(supported: Boolean) {
        val user = MBAuth.getUser()
        when {
            user != null && user.isFlexSubscriber -> _lastMinuteOffers.postValue(Result.error(LmoErrorHideForThisUser()))
            !supported -> _lastMinuteOffers.postValue(Result.error(LmoErrorUnavailable()))
            !com.galrelor.connect.utils.GeoLocationUtils.locationAccessAvailable(ConnectApp.getInstance()) -> {
                // Without location access, the last searched location stored in preferences
                // decides whether a fallback search is attempted.
                val defaultLat = SharedPreferencesUtils.getLastSearchedLocation().latitude.toFloat()
                when {
                    // The latitude is narrowed to Float and compared exactly with this fixed
                    // value; any other stored latitude goes on to the recommendation search.
                    defaultLat == 35.275715f -> _lastMinuteOffers.postValue(Result.error(LmoErrorPermissionDenied()))
                    else -> {
                        getRecommendedDspos { recommendedDspos ->
                            _lastMinuteOffers.postValue(if (recommendedDspos != null && recommendedDspos.size >= MIN_LMOS) Result.success(recommendedDspos.take(
                                MAX_LMOS)) else Result.error(
                                LmoErrorInsufficientNumber()))
                        }
                    }
                }
            }
            else -> {
                getRecommendedDspos { recommendedDspos ->
                    _lastMinuteOffers.postValue(if (recommendedDspos != null && recommendedDspos.size >= MIN_LMOS) Result.success(recommendedDspos.take(
                        MAX_LMOS)) else Result.error(LmoErrorInsufficientNumber()))
                }
            }
        }
    }

    fun updateFlexClasses() {
        // Only Flex subscribers trigger the three searches; for anyone else the three Flex
        // LiveData values are never posted. The searches run independently and can finish in any
        // order.
        MBAuth.getUser()?.takeIf { user -> user.isFlexSubscriber }?.let {
            getFlexStartingSoonClasses { classes ->
                _flexStartingSoonClasses.postValue(if (classes != null && classes.size >= MIN_LMOS) Result.success(classes.take(
                    MAX_LMOS)) else Result.error(LmoErrorInsufficientNumber()))
            }
            getFlexEarlyBirdClasses { classes ->
                _flexEarlyBirdClasses.postValue(if (classes != null && classes.size >= MIN_LMOS) Result.success(classes.take(
                    MAX_LMOS)) else Result.error(LmoErrorInsufficientNumber()))
            }
            getFlexNightOwlClasses { classes ->
                _flexNightOwlClasses.postValue(if (classes != null && classes.size >= MIN_LMOS) Result.success(classes.take(
                    MAX_LMOS)) else Result.error(LmoErrorInsufficientNumber()))
            }
        }
    }

    /**
     * Delegates to the cache-backed lookup with the same user and callback.
     */
    private fun fetchUpcomingBasedOnLastVisit(user: User, onResult: (FavoriteClass?) -> Unit) {
        retrieveCacheFetchUpcoming(user, onResult)
    }

    private fun retrieveCacheFetchUpcoming(user: User, onResult: (FavoriteClass?) -> Unit) {
        // The cache read and the search call run on dbThread, not on the caller's thread. Once
        // onCleared has shut the executor down, this submit is rejected by ExecutorService.
        dbThread.submit {
            // Uses only the most recent cached visit, and searches this week's range for a class
            // with the same name at that visit's location.
            MbCacheService.get().getClassVisits(user.id, 1L).firstOrNull()?.let { visit ->
                if (SwamisAPI.getInstance().searchClasses(
                        0, 0, null, null, null,
                        visit.visitName, null, null, listOf(
                            InventoryReference(
                                inventory_ref_jsons = arrayOf(
                                    InventoryRefJsonModel(
                                        mb_master_location_id = visit.MasterLocationID,
                                        mb_site_id = visit.SiteID,
                                        mb_location_id = visit.SiteLocationID,
                                        inventory_source = "MB"
                                    ).toJson()
                                ),
                            )
                        ), getWeekRange(Calendar.getInstance()), false, null, false,
                        false, null, null, "Recommended", { response ->
                            response.meta?.let {
                                // Each successful search saves the relevancy metadata to
                                // preferences before its results are used.
                                it.saveClassTimesSearchRelevancyMetaToPreference()
                            }
                            // Maps every returned class time but keeps only the first non-null
                            // one, and that one only if it is a FavoriteClass; otherwise the
                            // callback gets null.
                            onResult((response.data?.map { parseResource ->
                                (parseResource.attributes as ClassTimeAttributes?).takeIf { attributes ->
                                    attributes != null
                                }?.let { attr ->
                                    attr.toDomainModel(
                                        location = parseResource.getRelationshipAttributes<LocationAttributes>(response, "location"),
                                        course = parseResource.getRelationshipAttributes<CourseAttributes>(response, "course"),
                                        staff = parseResource.getRelationshipAttributes<InstructorAttributes>(response, "staff")
                                    )
                                }
                            })?.filterNotNull()?.firstOrNull() as? FavoriteClass)
                        }, { onResult(null) }) == null) {
                    // A null return from searchClasses also reports null, so the caller is not
                    // left waiting when the request could not be issued.
                    onResult(null)
                }
            } ?: onResult(null)
        }
    }

    /**
     * Searches within maxLmoDistance() for recommended class times from now until tomorrow at
     * midnight. A successful response with no data gives an empty list, and a failure gives null;
     * the caller treats both as too few offers.
     */
    private fun getRecommendedDspos(onResult: (List<ClassTypeObject>?) -> Unit) {
        GeoLocationUtils.getBestLocation(ConnectApp.getInstance()) { location ->
            SwamisAPI.getInstance().searchClasses(
                0, 0,
                maxLmoDistance(), location?.latitude, location?.longitude, null, null,
                null, null, listOf(
                    Calendar.getInstance() to Calendar.getInstance().tomorrowAtMidnight()),
                true, true, false, false, null,
                RecommenderType.LMO, "Recommended",
                {
                    it.meta?.let { meta -> meta.saveClassTimesSearchRelevancyMetaToPreference() }
                    // Runs on the response before its data is read, so the mapping below sees the
                    // response after this call.
                    it.sortByRanking(RecommenderType.LMO.type)
                    onResult(it.data?.map { parseResource ->
                        (parseResource.attributes as ClassTimeAttributes?)?.let { attr ->
                            attr.toDomainModel(
                                location = parseResource.getRelationshipAttributes<LocationAttributes>(it, "location"),
                                course = parseResource.getRelationshipAttributes<CourseAttributes>(it, "course"),
                                staff = parseResource.getRelationshipAttributes<InstructorAttributes>(it, "staff") )
                        }
                    }?.filterNotNull() ?: listOf())
                }, {
                    onResult(null)
                }
            )
        }
    }
    /**
     * Covers the next STARTING_SOON_NUM_HOURS (3) hours from now as one time range.
     */
    private fun getFlexStartingSoonClasses(onResult: (List<ClassTypeObject>?) -> Unit) {
        val times = homeDomainModel.getHoursFromNowTimeRange(STARTING_SOON_NUM_HOURS)
        getFlexClasses(onResult, times)
    }
    private fun getFlexEarlyBirdClasses(onResult: (List<ClassTypeObject>?) -> Unit) {
        // Passes the hour bounds 5 and 10 to homeDomainModel's multi-day range builder; the
        // night-owl feed below uses 19 and 22.
        val times = homeDomainModel.getNextThreeDayTimeRanges(5, 10)
        getFlexClasses(onResult, times)
    }

    private fun getFlexNightOwlClasses(onResult: (List<ClassTypeObject>?) -> Unit) {
        val times = homeDomainModel.getNextThreeDayTimeRanges(19, 22)
        getFlexClasses(onResult, times)
    }

    /**
     * Public pass-through so the UI can build a search window from the same domain model used by
     * the Flex feeds.
     */
    fun getFlexSearchTimes(startDate: Calendar?, beginHour: Int, endHour: Int): Pair<Date, Date>? {
        return homeDomainModel.getFlexSearchTimes(startDate, beginHour, endHour)
    }

    /**
     * Shared by the three Flex feeds. Each feed supplies only its time ranges, and all of them
     * search a radius built from 51f, with the same mapping and with null on failure.
     */
    private fun getFlexClasses(onResult: (List<ClassTypeObject>?) -> Unit, times: List<Pair<Calendar, Calendar>>) {
        GeoLocationUtils.getBestLocation(ConnectApp.getInstance()) { location ->
            SwamisAPI.getInstance().searchClasses(
                0, 0,
                51f.interpretRadiusForApi(), location?.latitude, location?.longitude, null, null,
                null, null, times, false, null, false, true,
                null, null, "Recommended",
                {
                    it.meta?.let { meta -> meta.saveClassTimesSearchRelevancyMetaToPreference() }
                    // Attributes that are not ClassTimeAttributes fail the cast, so they end up as
                    // null entries here and are dropped by filterNotNull.
                    onResult(it.data?.map { parseResource ->
                        (parseResource.attributes as ClassTimeAttributes?)?.let { attr ->
                            attr.toDomainModel(
                                location = parseResource.getRelationshipAttributes<LocationAttributes>(it, "location"),
                                course = parseResource.getRelationshipAttributes<CourseAttributes>(it, "course"),
                                staff = parseResource.getRelationshipAttributes<InstructorAttributes>(it, "staff")
                            )
                        }
                    }?.filterNotNull() ?: listOf())
                }, {
                    onResult(null)
                }
            )
        }
    }

    override fun onCleared() {
        // Tasks already submitted to dbThread still run after shutdown, and their callbacks may
        // post to LiveData after the view model is cleared.
        dbThread.shutdown()
        super.onCleared()
    }

    companion object {
        /**
         * Public upper bound on how many offers or classes a feed shows; it is also passed as the
         * page size to the deals search.
         */
        const val MAX_LMOS = 10
        /**
         * A feed with fewer items than this posts LmoErrorInsufficientNumber instead of a list.
         */
        private const val MIN_LMOS = 3
        private const val STARTING_SOON_NUM_HOURS = 3
    }
}
