/*
 * Reads, caches and updates the signed-in user's profile, bookings, ratings, reviews, sites and
 * passes for the connect app, using a static cache, a local database service, several remote
 * services and shared preferences. Most public methods come in two forms: a callback form used by
 * screens, and a suspend form that wraps the same request with awaitAPIResponse or
 * awaitCallbackResponse and turns failures into null. Booking calls also fill in-memory maps keyed
 * by booking reference, visit id and site id, which later lookups and pick-a-spot handling read.
 * Schedule results are merged into the cached list in the order set by scheduleComparator, and
 * rating changes update the cache before they reload the full rating list.
 */
package com.galrelor.connect.common.repository

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.error.EmptyResponseError
import com.galrelor.connect.analytics.shared_login.SharedLoginEventTracker
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.daysSinceTimestamp
import com.galrelor.connect.utils.api.ISO_8601
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.convertVisitReviewToVisitReviewDefinition
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toGatewayModel
import com.galrelor.connect.utils.api.connv1.adjustedEndCal
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.ActionLinkAttributes
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes
import com.galrelor.connect.utils.api.gateway.model.ResponseAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptData
import com.galrelor.connect.utils.api.gateway.model.ScheduleItemAttributes
import com.galrelor.connect.utils.api.gateway.model.UserActionLinkGatewayResponse
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes
import com.galrelor.connect.utils.api.gateway.model.UserBookingsResponse
import com.galrelor.connect.utils.api.gateway.serialization.mapToObject
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.model.IdentityUser
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Rating
import com.galrelor.domain.Token
import com.galrelor.domain.User
import com.galrelor.domain.UserSite
import com.galrelor.domain.apiModels.VisitReview
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.user.action.UserActionContext
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.pickaspot.domain.IsPickASpotClassResult

import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.ConcurrentModificationException
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor
import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.SpotReservation

/**
 * Implements UserDataSource on top of the injected cache, database and services, and holds
 * per-instance state about loaded bookings and pick-a-spot visits that lasts as long as the
 * repository does.
 */
class UserRepository(
    internal val cache: MBStaticCache,
    internal val db: MbCacheService,
    internal val userService: MbDataService.UserService,
    internal val classService: MbDataService.ClassService,
    private val reviewService: MbDataService.ReviewsService,
    private val identityService: IdentityAPI,
    private val gatewayService: SwamisAPI,
) : UserDataSource {

    /**
     * Chooses the time window fetchFirstTimeUserAnalytics queries: FIRST_VISIT looks after the
     * user's creation date, LAST_VISIT looks before the current time.
     */
    enum class FETCH_FOR_ANALYTICS {
        FIRST_VISIT, LAST_VISIT
    }

    /**
     * Set by getUserBookingsFromApi after each bookings response and returned with the cached
     * schedule; it can only become true for requests made without an after date.
     */
    internal var hasMorePreviousVisits: Boolean = false

    private var refJsonToVisit = mutableMapOf<String, ScheduleItemAttributes>()
    /**
     * Booking attributes keyed by their bookingRefJson string, filled by cacheScheduleVisitRefs
     * and read by getVisit; the first booking seen for a key is kept for the life of the
     * repository.
     */
    private var refJsonToBooking = mutableMapOf<String, UserBookingAttributes>()
    internal val SCHEDULE_PAGE_SIZE = 30
    /**
     * Pick-a-spot state keyed by the visit's siteVisitId as a string; the map is synchronized, so
     * any iteration over it must hold its lock, as getUserBookingsFromApi does.
     */
    val visitsArePickASpot: MutableMap<String, PickASpotVisitData> =
        Collections.synchronizedMap(mutableMapOf<String, PickASpotVisitData>())

    /**
     * Profile ids keyed by site id string, loaded from shared preferences when the repository is
     * created and written back after new lookups in getUserBookingsFromApi.
     */
    val clientIdsBySiteIds: MutableMap<String, String> = SharedPreferencesUtils.getLocationProfileIdMap()

    /**
     * Orders upcoming visits before passed ones: upcoming visits ascend by adjusted start, while
     * passed visits descend so the most recent comes first. Example: upcoming at 10:00 and 12:00
     * and passed visits from yesterday and last week sort as 10:00, 12:00, yesterday, last week.
     */
    val scheduleComparator: Comparator<in Visit> = Comparator<Visit> { v1, v2 ->
        when {
            // A visit that has not passed always sorts ahead of one that has.
            !v1.hasPassed() && v2.hasPassed() -> {
                -1
            }
            v1.hasPassed() && !v2.hasPassed() -> {
                1
            }
            // Arguments are swapped here, so among passed visits the later start sorts first.
            v1.hasPassed() && v2.hasPassed() -> {
                compareValues(v2.adjustedStartCal(), v1.adjustedStartCal())
            }
            else -> {
                compareValues(v1.adjustedStartCal(), v2.adjustedStartCal())
            }
        }
    }

    /**
     * Picks one of three sources: cacheOnly reads only the stored user and errors when it is
     * missing; forceRefresh always calls the API; otherwise a stored user is used only when it has
     * a non-blank identityUserId, and the API is called without login tracking when it does not.
     */
    override fun getUser(callback: (User) -> Unit, onError: (Throwable) -> Unit, forceRefresh: Boolean, cacheOnly: Boolean, trackThirdPartyLoginLorrenorLogin: Boolean) {
        if (cacheOnly) {
            val user = MBAuth.getUser()
            if (user != null) {
                callback(user)
            } else {
                onError(IllegalStateException("No user object found in cache"))
            }
        } else if (forceRefresh) {
            getUserFromApi(callback, onError, false, trackThirdPartyLoginLorrenorLogin)
        } else {
            // A cached user without an identity id counts as incomplete, because only
            // getUserFromApi fills identityUserId and creationDateUTC.
            MBAuth.getUser()?.takeIf { !it.identityUserId.isNullOrBlank() }?.let {
                callback(it)
            } ?: getUserFromApi(callback, onError, false, false)
        }
    }

    /**
     * Wraps the callback form and returns null for any error, including a missing cached user in
     * cacheOnly mode.
     */
    override suspend fun getUser(forceRefresh: Boolean, cacheOnly: Boolean): User? {
        return try {
            awaitCallbackResponse { cb, onError ->
                getUser(cb ?: {}, onError, forceRefresh, cacheOnly)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads the user in two steps: the gateway profile first, then the identity user, whose id and
     * creation date are copied onto it before it is stored, pushed to analytics, linked to its
     * site and returned. refreshingToken is false on the first attempt and true on the retry made
     * after a token refresh.
     */
    private fun getUserFromApi(
        callback: (User) -> Unit,
        onError: (Throwable) -> Unit,
        refreshingToken: Boolean,
        trackThirdPartyLoginLorrenorLogin: Boolean
    ) {
        gatewayService.getUserInfo(
            {
                // A null data or attributes object makes user null, which is reported as an error
                // below.
                val user = it.data?.attributes?.toDomainModel()

                if (user != null) {
                    // An id of 0 is rejected, so the user is never stored in MBAuth in that case.
                    if (user.id == 0) {
                        onError.invoke(VolleyError("API returned 0 for User ID!"))
                    } else {
                        if (trackThirdPartyLoginLorrenorLogin)
                            SharedLoginEventTracker.trackUserInfoSuccess(user.id)
                        // On a 401 from the identity service the token is refreshed and the whole
                        // load runs once more with refreshingToken true, so a second 401 goes to
                        // onError instead of looping; other failures become a VolleyError carrying
                        // the problem's code and title, or 500 and an empty body when no details
                        // came back.
                        identityService.getUser({ identityUser: IdentityUser ->
                            user.identityUserId = identityUser.id
                            user.creationDateUTC = identityUser.universalCreationDateUtc
                            MBAuth.setUser(user)
                            AnalyticsUtils.updateUserAttributes(user)
                            MbDataService.getServiceInstance().loadUserService().postUserSiteLink(user)
                            callback(user)
                        }) { problemDetails: ProblemDetails? ->
                            if (!refreshingToken && problemDetails?.Code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                refreshToken(callback, onError)
                            } else {
                                onError.invoke(
                                    VolleyError(
                                        NetworkResponse(
                                            problemDetails?.Code ?: 500,
                                            problemDetails?.Title?.toByteArray() ?: ByteArray(0),
                                            false,
                                            0L,
                                            null
                                        )
                                    )
                                )
                            }
                        }
                    }
                } else {
                    onError.invoke(VolleyError("API returned null User!"))
                }
            }, { error->
                val apiError: VolleyError? =
                    if ((error.networkResponse?.statusCode ?: 0) / 100 == 4) error else null

                // Only 4xx responses are reported to onError; any other failure, such as 503 (503
                // / 100 = 5) or no response at all (status taken as 0), falls back to the stored
                // user when one exists. Example: a 404 gives 404 / 100 = 4 and goes to onError.
                if (apiError != null) {
                    onError(apiError)
                } else {
                    MBAuth.getUser()?.let {
                        callback(it)
                    } ?: onError.invoke(error)
                }
            })
    }

    /**
     * Exchanges the stored token for a new one, saves it with MBAuth.setToken and then reloads the
     * user with refreshingToken set to true.
     */
    private fun refreshToken(callback: (User) -> Unit, onError: (Throwable) -> Unit) {
        val userToken = MBAuth.getUserToken()

        // With the development flag on, a missing token ends the refresh with an error before the
        // identity call is made.
        if (DevelopmentFlag.DEVELOPMENT_USER_TOKEN_NPE_FIX.isFeatureEnabled() && userToken == null) {
            onError(VolleyError("Cannot refresh token: user token is null"))
            return
        }

        IdentityAPI.getInstance().refreshToken(
                userToken!!,
                {
                    MBAuth.setToken(it)
                    getUserFromApi(callback, onError, true, false)
                },
                { problemDetails: ProblemDetails? ->
                    onError.invoke(
                            VolleyError(
                                    NetworkResponse(
                                            problemDetails?.Code ?: 500,
                                            problemDetails?.Title?.toByteArray() ?: ByteArray(0),
                                            false,
                                            0L,
                                            null
                                    )
                            )
                    )
                })
    }

    /**
     * The user is stored locally first, even when null; the gateway save and the analytics update
     * run only for a non-null user, and callback then comes only from the gateway response.
     */
    fun saveUser(
        user: User?,
        callback: Response.Listener<Void>?,
        onError: Response.ErrorListener
    ) {
        MBAuth.setUser(user)
        user?.let {
            gatewayService.saveUserInfo(it.toGatewayModel(), callback, onError)
            AnalyticsUtils.updateUserAttributes(it)
        }
    }

    /**
     * Returns the cached class count unless forceRefresh is set; each network result is cached
     * before it is delivered, and a null resultCount is cached as null and reported as an improper
     * response.
     */
    fun getUserTotalClasses(callback: (Long) -> Unit, onError: (Throwable) -> Unit, forceRefresh: Boolean = false) {
        if (forceRefresh.not()) {
            cache.userTotalClasses?.also {
                callback.invoke(it)
            } ?: run {
                classService.getUserClassesCount(
                    false,
                    true,
                    true,
                    false,
                    Calendar.getInstance(),
                    {
                        cache.userTotalClasses = it.resultCount
                        it.resultCount?.let { callback.invoke(it) } ?: onError.invoke(IllegalStateException("Improper API response"))
                    },
                    { onError(it) }
                )
            }
        } else {
            classService.getUserClassesCount(false, true, true, false, Calendar.getInstance(), {
                cache.userTotalClasses = it.resultCount
                it.resultCount?.let { callback.invoke(it) } ?: onError.invoke(IllegalStateException("Improper API response"))
            }, { onError(it) })
        }
    }

    /**
     * Adds each booking that has a bookingRefJson to refJsonToBooking unless that key is already
     * present, so an earlier booking for a key is never replaced by a later response.
     */
    private fun cacheScheduleVisitRefs(userBookingsResponse: UserBookingsResponse) {
        userBookingsResponse.data?.mapNotNull {
            it.attributes
        }?.filter { it.bookingRefJson != null }?.filter {
            refJsonToBooking.containsKey(it.bookingRefJson).not()
        }?.forEach {
            // The filter above guarantees bookingRefJson is non-null here, so the empty-string
            // default is never used as a key.
            refJsonToBooking[it.bookingRefJson ?: ""] = it
        }
    }

    /**
     * Returns the cached schedule right away unless a refresh or a previous-visits page is
     * requested; otherwise loadScheduleVisits runs on a new IO coroutine and reports through
     * callback and onError.
     */
    fun getUserSchedule(
        initialTime: Calendar? = null,
        callback: (Pair<List<Visit>, Boolean>) -> Unit,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean = false,
        isPreviousVisitsPaging: Boolean = false,
    ) {
        if (forceRefresh.not() && isPreviousVisitsPaging.not()) {
            cache.combinedVisits?.also {
                // sortedWith returns a new sorted list, so the cached list itself is not reordered
                // by this read.
                callback.invoke(Pair(it.sortedWith(scheduleComparator), hasMorePreviousVisits))
                return
            }
        }
        if (forceRefresh) {
            // A forced load clears StaticInstance.refreshVisits before the reload starts.
            StaticInstance.refreshVisits = false
        }
        val startTime = Calendar.getInstance()
        val combinedVisits = mutableListOf<Visit>()
        CoroutineScope(IO).launch {
            loadScheduleVisits(
                this, isPreviousVisitsPaging, combinedVisits, callback, onError, startTime, initialTime
            )
        }
    }

    /**
     * Merges newly loaded visits into cache.combinedVisits and distributes each of them, as a
     * BaseVisit, to the upcoming list or the database.
     */
    internal fun updateVisitCache(
        visits: List<Visit>,
        isPreviousVisitsPaging: Boolean
    ) {
        // Paging appends to the cached schedule; a fresh load starts a new list
        val existingVisits = cache.combinedVisits?.takeIf { isPreviousVisitsPaging } ?: mutableListOf()

        // Visits whose bookingRefJson already appears in the kept list are dropped; duplicates
        // within visits itself are all kept. Example: existing refs {a, b} plus new {b, c} give
        // {a, b, c}.
        val filteredResults = visits.filter { newItem ->
            existingVisits.none { existingItem ->
                newItem.bookingRefJson == existingItem.bookingRefJson
            }
        }

        existingVisits.addAll(filteredResults)
        existingVisits.sortWith(scheduleComparator)
        cache.combinedVisits = existingVisits
        // Every loaded visit is distributed, including those dropped as duplicates above: upcoming
        // visits are appended to cache.upcomingVisits, and passed ones are saved to the database
        // only when they are class or appointment visits.
        visits.map { DomainObjectUtils.convertToBaseVisit(it) }.forEach {
            // A ConcurrentModificationException skips only the current visit; the loop continues
            // with the next one.
            try {
                if (it.hasPassed().not()) {
                    cache.upcomingVisits.add(it)
                } else if (it is ClassTypeVisit) {
                    db.addUpdateClassVisit(it)
                } else if (it is AppointmentTypeVisit) {
                    db.addUpdateAppointmentVisit(it)
                }
            } catch (e: ConcurrentModificationException) {
                // Skipped when the cached lists are modified concurrently
            }
        }
    }

    /**
     * Without forceRefresh, returns the upcoming visits from the cached schedule, or null when
     * that cache is missing or empty; with it, asks the API for bookings after the current UTC
     * time, waitlisted ones included, in ascending order and limited to size. Any exception gives
     * null.
     */
    override suspend fun getUpcomingBookings(
        forceRefresh: Boolean,
        size: Int
    ): List<Visit>? = try {
        if (forceRefresh.not()) {
            cache.combinedVisits?.takeIf { it.isNotEmpty() }?.filter {
                it.hasPassed().not()
            }
        } else {
            getUserBookingsFromApi(true,  null, Calendar.getInstance(TimeZone.getTimeZone("UTC")), true, size, CoroutineScope(IO))?.toList()
        }
    } catch (e: Exception) {
        null
    }

    /**
     * True when the FIRST_VISIT query finds any booking after the user's creation date; a missing
     * user, a missing creation date or any failure gives false.
     */
    override suspend fun hasBookedBefore() =
        try {
            val firstVisit = fetchFirstTimeUserAnalytics(FETCH_FOR_ANALYTICS.FIRST_VISIT)
            firstVisit != null
        } catch (e: java.lang.Exception) {
            false
        }

    /**
     * Counts days from the start of the most recent booking before now; returns 0 when there is no
     * such booking, no start time or any failure.
     */
    override suspend fun daysSinceLastBooked() =
        try {
            val lastVisit = fetchFirstTimeUserAnalytics(FETCH_FOR_ANALYTICS.LAST_VISIT)
            lastVisit?.startTime?.let {
                it.daysSinceTimestamp()
            } ?: 0L
        } catch (e: java.lang.Exception) {
            0L
        }

    /**
     * Requests a single booking in descending order, bounded by the user's creation date or by the
     * current time depending on fetchType, and returns its attributes or null.
     */
    private suspend fun fetchFirstTimeUserAnalytics(
        fetchType: FETCH_FOR_ANALYTICS,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): UserBookingAttributes? {
        // Without a signed-in user or a creation date no request is made.
        val currUser = MBAuth.getUser() ?: return null
        val userCreatedAt = currUser.creationDateUTC ?: return null

        val nowCalendar = Calendar.getInstance()
        // A creation date that ISO_8601 cannot parse throws here, outside the try below;
        // hasBookedBefore and daysSinceLastBooked both catch it.
        val userCreatedCal = Calendar.getInstance().apply {
            timeInMillis = ISO_8601.parse(userCreatedAt).time
        }

        return try {
            // Request failures are caught here and turned into null, the same result as no
            // matching booking.
            withContext(scope.coroutineContext) {
                awaitAPIResponse<UserBookingAttributes?> { cb, onError ->
                    gatewayService.getUserBookings(
                        isAscendingOrder = false,
                        before = if (fetchType == FETCH_FOR_ANALYTICS.LAST_VISIT) nowCalendar else null,
                        after = if (fetchType == FETCH_FOR_ANALYTICS.FIRST_VISIT) userCreatedCal else null,
                        size = 1,
                        successListener = { apiDoc ->
                            val attributes = apiDoc.getAttributes()?.firstOrNull()
                            cb?.onResponse(attributes)
                        },
                        errorListener = { onError.onErrorResponse(it) }
                    )
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fetches bookings, records their references and paging state, and maps them to Visit. When
     * pick-a-spot is enabled and after is set, it also starts a pick-a-spot sync in scope and
     * looks up missing profile ids for the sites of the returned visits before returning.
     */
    internal suspend fun getUserBookingsFromApi(
        includeWaitlist: Boolean?,
        before: Calendar?,
        after: Calendar?,
        ascending: Boolean,
        size: Int,
        scope: CoroutineScope,
    ): Array<Visit>? {
        // hasMorePreviousVisits becomes true only when after is null and the response has a
        // non-empty next link; each response overwrites the previous value.
        val result =
            awaitAPIResponse<Array<Visit>?> { cb, errorListener ->
                gatewayService.getUserBookings(
                    includeWaitlisted = includeWaitlist,
                    isAscendingOrder = ascending,
                    before = before,
                    after = after,
                    size = size,
                    successListener = { userBookingsResponse ->
                        cacheScheduleVisitRefs(userBookingsResponse)

                        hasMorePreviousVisits = after == null &&
                            userBookingsResponse.links != null &&
                            !userBookingsResponse.links?.get("next").isNullOrEmpty()

                        cb?.onResponse(
                            userBookingsResponse.getAttributes()?.mapNotNull {
                                it?.toDomainModel()
                            }?.toTypedArray()
                        )
                    },
                    errorListener = { errorListener.onErrorResponse(it) }
                )
            }

        // Only queries with an after date, that is upcoming bookings, take part in pick-a-spot
        // handling.
        if (FeatureFlag.PICK_A_SPOT.isFeatureEnabled() && after != null) {
            // The key set of visits already known to be pick-a-spot classes is copied while
            // holding the map's lock, so the launched sync works on a fixed snapshot.
            val pickASpotEnhanceVisits = synchronized(visitsArePickASpot) {
                visitsArePickASpot.filter { (_, value) -> value.isPickASpotClassResult is IsPickASpotClassResult.True }.keys.toSet()
            }

            // The sync is launched and not awaited, so this method can return before it finishes.
            scope.launch {
                syncPickASpotVisits(this, result, pickASpotEnhanceVisits)
            }

            // The map is copied so the site filter below reads a fixed set of keys.
            val clientIdMap = clientIdsBySiteIds.toMap()

            // One lookup per distinct site that has no stored profile id; the lookups run
            // concurrently and all are awaited. Only successful responses with a profileId are
            // kept, and an empty result becomes null so nothing is written. Example: visits at
            // sites 5, 5 and 7 with 7 already stored cause a single lookup, for site 5.
            val clientResults = result?.toList()
                ?.distinctBy {
                    it.location?.siteId
                }
                ?.filter { clientIdMap.containsKey(it.location?.siteId.toString()).not() }
                ?.map { visit ->
                    scope.async {
                        clientIdResult(visit)
                    }
                }?.awaitAll()
                ?.filter { it.second.isSuccessful && it.second.body()?.profileId != null }
                ?.associate {
                    Pair(it.first, it.second.body()?.profileId.toString())
                }
                ?.takeIf { it.isNotEmpty() }

            // New ids are merged into the in-memory map and the whole map is written back to
            // shared preferences.
            clientResults?.let {
                clientIdsBySiteIds.putAll(it)
                SharedPreferencesUtils.saveLocationProfileId(clientIdsBySiteIds)
            }
        }

        return result
    }

    /**
     * Reads only from refJsonToBooking, so it finds a booking only after a bookings response
     * containing that reference has been seen; otherwise it returns null.
     */
    override suspend fun getVisit(refJson: String, scope: CoroutineScope): UserBookingAttributes? = withContext(scope.coroutineContext) {
        refJsonToBooking[refJson]
    }

    /**
     * Runs getUserCaloriesBody on a new IO coroutine and returns at once; results come only
     * through callback.
     */
    fun getUserCalories(uniqueIds: List<String>, callback: (Map<String, Int>) -> Unit) {
        CoroutineScope(IO).launch {
            getUserCaloriesBody(uniqueIds, callback)
        }
    }

    /**
     * Returns cached ratings unless forceRefresh is set; a fresh list is stored in the cache
     * before it is delivered, and callback may be null, which the review methods use to refresh
     * the cache only.
     */
    fun getUserRatings(
        callback: ((List<Rating>) -> Unit)? = null,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean = false
    ) {
        if (forceRefresh.not()) {
            cache.allRatings?.let {
                callback?.invoke(it)
                return
            }
        }
        SwamisAPI.getInstance().getUserReviews(
            null,
            { deserializedResponse ->
                val list = deserializedResponse.getAttributes()?.mapNotNull {
                    it?.toDomainModel()
                }
                cache.setAllRatings(list?.toTypedArray())
                list?.let { callback?.invoke(it) }
            },
            onError
        )
    }

    override fun addUserRating(
        review: VisitReview,
        onSuccess: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // reviewTypeId 1 is posted to the gateway; every other value goes to the connect reviews
        // service.
        if (review.reviewTypeId == 1)
            postReviewToGateway(review, onSuccess, onError)
        else
            postReviewToConnect(review, onSuccess, onError)
    }

    /**
     * On success the rating is added to the cache and the rating list is then reloaded; a failure
     * of that reload calls onError, which can happen after onSuccess has already run.
     */
    private fun postReviewToConnect(rating: VisitReview, onSuccess: ((Void?) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        MbDataService.getServiceInstance().loadReviewsService()
            .postReview(rating, {
                cache.putRating(rating)
                getUserRatings(null, { onError?.invoke(it) }, true)
                onSuccess?.invoke(it)
            }) {
                onError?.invoke(it)
            }
    }

    private fun postReviewToGateway(
        rating: VisitReview,
        onSuccess: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        SwamisAPI.getInstance().postReview(
            convertVisitReviewToVisitReviewDefinition(rating),
            {
                cache.putRating(rating)
                getUserRatings(null, { onError?.invoke(it) }, true)
                onSuccess?.invoke(it)
            },
            {
                onError?.invoke(it)
            }
        )
    }

    /**
     * The cached rating is removed before the delete request is sent, so the cache no longer has
     * it even when the request fails.
     */
    override fun deleteRating(
        visitId: Long,
        ratingId: Int,
        onSuccess: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        cache.removeRating(visitId)
        MbDataService.getServiceInstance().loadReviewsService().deleteReview(ratingId, { onSuccess?.invoke(it) }, { onError?.invoke(it) })
    }

    /**
     * Deletes the old rating and posts the new one only after the delete succeeds; if the delete
     * fails no post is made, and the old rating has already left the cache.
     */
    override fun updateRating(
        visitId: Long,
        ratingId: Int,
        review: VisitReview,
        onSuccess: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        deleteRating(visitId, ratingId, {
            addUserRating(review, onSuccess, onError)
        }) {
            onError?.invoke(it)
        }
    }

    /**
     * Runs fetchUserSites in the given scope's context; with forceRefresh false it reads the
     * database only.
     */
    suspend fun getUserSites(forceRefresh: Boolean = false, scope: CoroutineScope = CoroutineScope(IO)) =
        withContext(scope.coroutineContext) {
            fetchUserSites(forceRefresh)
    }

    /**
     * Launched on the main dispatcher; a null site list is reported as a NullPointerException and
     * any thrown exception goes to onError.
     */
    override fun getUserSites(
        callback: ((List<UserSite>) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        forceRefresh: Boolean
    ) {
        CoroutineScope(Main).launch {
            try {
                getUserSites(forceRefresh)?.also {
                    callback?.invoke(it)
                } ?: run {
                    onError?.invoke(NullPointerException("Null response from API"))
                }
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    /**
     * Runs getUserSessionsCached in the given scope's context with the same flags.
     */
    suspend fun getUserSessions(
        siteId: Int,
        siteClientId: Int,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(IO)
    ) = withContext(scope.coroutineContext) {
        getUserSessionsCached(forceRefresh, siteId, siteClientId)
    }

    /**
     * Runs loadUserPasses in the given scope's context, passing the scope to it as well.
     */
    suspend fun getUserPasses(forceRefresh: Boolean = false, scope: CoroutineScope = CoroutineScope(IO)) =
        withContext(scope.coroutineContext) {
            loadUserPasses(scope, forceRefresh)
    }

    /**
     * Runs fetchUserPassesFromGateway in the given scope's context.
     */
    suspend fun getUserPassesFromGateway(scope: CoroutineScope = CoroutineScope(IO)) =
        withContext(scope.coroutineContext) {
            fetchUserPassesFromGateway()
    }

    /**
     * Callback form of getUserPasses launched on the main dispatcher; a null result becomes a
     * NullPointerException passed to onError.
     */
    fun getUserPasses(
        callback: ((List<PassInformation>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        forceRefresh: Boolean = false
    ) {
        CoroutineScope(Main).launch {
            try {
                getUserPasses(forceRefresh)?.also {
                    callback?.invoke(it)
                } ?: run {
                    onError?.invoke(NullPointerException("Null response from API"))
                }
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    /**
     * Looks up bookings after the current time and returns the first whose bookingRefJson string
     * equals the argument exactly; no match or any failure gives null.
     */
    override suspend fun fetchUpcomingAppointment(
        bookingRefJson: String
    ): UserBookingAttributes? {
        return try {
            val resp = awaitCallbackResponse<UserBookingsResponse> { cb, err ->
                gatewayService.getUserBookings(
                    after = Calendar.getInstance(),
                    successListener = cb,
                    errorListener = err
                )
            }

            resp?.data?.firstOrNull {
                it.attributes?.bookingRefJson == bookingRefJson
            }?.attributes
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same lookup as above, except that the current time is taken in the location's time zone and
     * bookings are matched by the mb_site_visit_id parsed from each bookingRefJson rather than by
     * the whole string.
     */
    override suspend fun fetchUpcomingAppointment(
        bookingRef: BookingRefJsonModel,
        locationTimeZoneId: String?
    ): UserBookingAttributes? {
        return try {
            val resp = awaitCallbackResponse<UserBookingsResponse> { cb, err ->
                gatewayService.getUserBookings(
                    after = Calendar.getInstance(TimeZone.getTimeZone(locationTimeZoneId ?: "")),
                    successListener = cb,
                    errorListener = err
                )
            }

            // Each candidate's reference JSON is parsed with SafeGson; a booking with no reference
            // gives a null model and cannot match.
            resp?.data?.firstOrNull { res ->
                val model = res.attributes?.bookingRefJson?.let {
                    SafeGson.fromJson(it, BookingRefJsonModel::class.java)
                }

                model?.mb_site_visit_id == bookingRef.mb_site_visit_id
            }?.attributes
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Stores the associated users from the gateway in shared preferences; an error response or a
     * thrown exception clears the stored value to null.
     */
    override suspend fun getAssociatedUsersFromGateway(scope: CoroutineScope) {
        withContext(scope.coroutineContext) {
            try {
                gatewayService.getAssociatedUsers(
                    successListener = {
                        SharedPreferencesUtils.setAssociatedUsersForCurrentUser(it.toDomainModel())
                    },
                    errorListener = {
                        SharedPreferencesUtils.setAssociatedUsersForCurrentUser(null)
                    }
                )
            } catch (e: Exception) {
                SharedPreferencesUtils.setAssociatedUsersForCurrentUser(null)
            }
        }
    }

    /**
     * Builds a UserActionContext from the action link's studio and master location ids, each
     * defaulting to 0 when absent. A null response, data or attributes object throws
     * IllegalStateException through error(), and this method does not catch it.
     */
    override suspend fun fetchUserActionLink(id: String): UserActionContext {
        return withContext(Dispatchers.IO) {
            val response = awaitCallbackApiResponse<UserActionLinkGatewayResponse> { cb, errorListener ->
                gatewayService.getUserActionLink(
                    id,
                    cb,
                    errorListener
                )
            } ?: error("User action link response was null")

            val data = response.data ?: error("User action link data was null")
            val rawAttributes = data.attributes ?: error("User action link attributes were null")
            val attributes = mapActionLinkAttributes(rawAttributes)

            return@withContext UserActionContext().also {
                it.StudioId = attributes.studioId ?: 0
                it.MasterLocId = attributes.masterLocationId ?: 0
                it.User?.FirstName?.let(SharedPreferencesUtils::setGuidValidationFirstName)
            }
        }
    }

    internal fun mapActionLinkAttributes(rawAttrs: Any?): ActionLinkAttributes {
        // Null is rejected with IllegalStateException before any mapping is tried.
        if (rawAttrs == null) {
            error("User action link attributes were null")
        }

        // Attributes may arrive already typed or as a raw map that still needs mapping
        return if (rawAttrs is ActionLinkAttributes) {
            rawAttrs
        } else {
            rawAttrs.mapToObject(ActionLinkAttributes::class.java)
        }
    }

    override suspend fun getToken(): Token? = MBAuth.getUserToken()

    /**
     * Fetches the review prompt for a booking and builds it together with its question attributes;
     * any failure returns null.
     */
    suspend fun fetchReviewPrompt(bookingRefJson: String, scope: CoroutineScope = CoroutineScope(IO)): ReviewPromptData? {
        return withContext(scope.coroutineContext){
            try {
                awaitAPIResponse<ReviewPromptData?> { cb, errorListener ->
                    val reviewPromptData = arrayOfNulls<ReviewPromptData>(1)
                    gatewayService.getEnhanceReviewPrompt(
                        bookingRefJson,
                        authorizedUser = null,
                        successListener = { deserializedResponse ->
                            reviewPromptData[0] =
                                deserializedResponse.data?.attributes?.let { attributes ->
                                    val relationshipsMap = deserializedResponse.data.relationships
                                    val included = deserializedResponse.included
                                    val relatedObjects = HashMap<String, QuestionAttributes>()
                                    // Each question reference is resolved by finding the included
                                    // resource with the same type and id; references with no match
                                    // or no attributes are left out of the map.
                                    relationshipsMap?.get("questions")?.data?.forEach { prompt ->
                                        val id = prompt.id
                                        val related =
                                            included?.firstOrNull { it.type == prompt.type && it.id == id }
                                        val attr = related?.attributes
                                        if (attr != null) {
                                            relatedObjects[id] =
                                                attr.mapToObject(QuestionAttributes::class.java)
                                        }
                                    }
                                    attributes.toDomainModel(deserializedResponse, relatedObjects)
                                }
                            cb?.onResponse(reviewPromptData[0])
                        },
                        errorListener = { volleyError -> errorListener.onErrorResponse(volleyError) }
                    )
                }
            }catch (e:Exception){
                null
            }

        }
    }

    /**
     * Posts an enhanced review; on success the rating is cached and the rating list reloaded
     * before onSuccess runs.
     */
    fun postEnhanceReview(
        reviewId: String,
        visitReview: VisitReview,
        attributes: List<ResponseAttributes>?,
        submittedDate: String?,
        id: Long?,
        onSuccess: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        gatewayService.postEnhanceReviewPrompt(
            reviewId,visitReview,attributes,submittedDate,id,
            {
                cache.putRating(visitReview)
                getUserRatings(null, { onError?.invoke(it) }, true)
                onSuccess?.invoke(it)
            },
            {
                // An EmptyResponseError still updates the cache and reloads ratings as if the post
                // had succeeded, and onError is then called as well.
                if (it is EmptyResponseError) {
                    cache.putRating(visitReview)
                    getUserRatings(null, { onError?.invoke(it) }, true)
                }
                onError?.invoke(it)
            }
        )
    }

    /**
     * Loads a page of course reviews and turns each review into a RatingCardViewModel whose
     * question attributes are resolved from the included resources; any failure returns null.
     */
    suspend fun getEnhanceReviewByCourse(
        userId: Int? = null,
        visitId: Long? = null,
        size: Int,
        number: Int,
        inventoryReference: String,
        locationId: Int,
        scope: CoroutineScope = CoroutineScope(IO)
    ): List<RatingCardViewModel>? {
        return withContext(scope.coroutineContext){
            try {
                awaitAPIResponse<List<RatingCardViewModel>?> { cb, errorListener ->
                    gatewayService.getEnhanceReviewsResponse(userId,visitId, size, number, inventoryReference,ReviewRefType.REVIEW_BY_COURSE,
                        { enhanceReviewsResponse ->
                            val list = mutableListOf<RatingCardViewModel>()
                            // An empty or missing data list produces an empty result list, not
                            // null.
                            enhanceReviewsResponse?.data?.takeIf { it.isNotEmpty() }?.forEach { data ->
                                val included = enhanceReviewsResponse?.included
                                val relatedObjects = HashMap<String, QuestionAttributes>()

                                // relatedResponses holds the resource references from the review's
                                // responses relationship.
                                val relatedResponses = when("response"){
                                    "response" -> data.relationships.responses?.data
                                    "questions" -> data.relationships.questions?.data
                                    else -> null
                                }

                                // Each reference is resolved against the included resources by
                                // type and id; references with no match are skipped.
                                relatedResponses?.forEach { res ->
                                    val id = res.id
                                    val related =
                                        included?.firstOrNull { it.type == res.type && it.id == id }

                                    if (related != null) {
                                        var parentMapping: QuestionAttributes? = null
                                        var childMapping: QuestionAttributes? = null

                                        // The parent mapping comes from the matched resource's own
                                        // attributes.
                                        related.attributes?.let {
                                            parentMapping = it.mapToObject(QuestionAttributes::class.java)
                                        }

                                        // Each relationship of the matched resource is looked up
                                        // in included; when several children match, the last one
                                        // mapped sets childMapping.
                                        related.relationships?.forEach { (type, relationship) ->
                                            val childResource = included?.firstOrNull {
                                                it.type == type && it.id == relationship.data?.id
                                            }
                                            childResource?.attributes?.let {
                                                // A raw map child gets the relationship's id put in
                                                // first, and putAll then overwrites it when the
                                                // attributes carry their own id.
                                                val source = if (it is LinkedTreeMap<*, *>) {
                                                    LinkedTreeMap<String, Any?>().apply {
                                                        put("id", relationship.data?.id)
                                                        @Suppress("UNCHECKED_CAST")
                                                        putAll(it as Map<String, Any?>)
                                                    }
                                                } else {
                                                    it
                                                }
                                                childMapping = source.mapToObject(QuestionAttributes::class.java)
                                            }
                                        }

                                        val parent = parentMapping
                                        // When neither mapping exists, this response is skipped
                                        // without adding an entry.
                                        val child = childMapping ?: parent ?: return@forEach

                                        // Builds one object whose properties come from the child mapping, falling back to the parent's
                                        val questionAttributes = QuestionAttributes::class
                                        // For each constructor parameter the child's property
                                        // value is used, and the parent's value is used only when
                                        // the child's is null. Example: child text "Q1" with a
                                        // null answer, and parent answer "Yes", give text "Q1"
                                        // with answer "Yes".
                                        val attributes = questionAttributes.declaredMemberProperties.associateBy { it.name }
                                        val constructor = questionAttributes.primaryConstructor
                                        val args = constructor?.parameters
                                            ?.associateWith { parameter ->
                                                val property = attributes[parameter.name]
                                                property?.get(child) ?: parent?.let { property?.get(it) }
                                            }
                                        val finalProduct = args?.let {
                                            constructor?.callBy(it)
                                        }
                                        // The parent mapping, or the child when there is no
                                        // parent, is stored when no constructor or argument map
                                        // is available.
                                        relatedObjects[id] = finalProduct ?: parent ?: child
                                    }
                                }
                                // Entries are ordered by their string ids, so "10" sorts before
                                // "2".
                                val sortedObjectList =
                                    relatedObjects.toList()
                                        .sortedBy { (key, _) -> key }
                                        .toMap()

                                // Reviews whose attributes are null produce no view model and are
                                // left out of the list.
                                val viewModel = (data.attributes)?.let { attributes ->
                                    attributes.toDomainModel(data.id,locationId,sortedObjectList)
                                }
                                if(viewModel!=null){
                                    list.add(viewModel)
                                }
                            }
                            cb?.onResponse(list)
                        }, { volleyError -> errorListener.onErrorResponse(volleyError)})
                }
            }catch (e:Exception){
                null
            }

        }
    }

    /**
     * Deletes an enhanced review; on success the cached rating for the visit's SiteVisitID is
     * removed and the rating list reloaded.
     */
    fun deleteEnhanceReview(reviewId: String,
                   visit:BaseVisit,
                   submittedDate: String?,
                   id:Long?,
                   onSuccess: ((Void?) -> Unit)?,
                   onError: ((Throwable) -> Unit)?) {
        gatewayService.deleteEnhanceReview(reviewId,visit,submittedDate,id,
            {
                cache.removeRating(visit.SiteVisitID)
                getUserRatings(null, { onError?.invoke(it) }, true)
                onSuccess?.invoke(it)
            },
            {
                // As with posting, an EmptyResponseError still removes the cached rating and
                // reloads the list, and onError is then called.
                if (it is EmptyResponseError) {
                    cache.removeRating(visit.SiteVisitID)
                    getUserRatings(null, { onError?.invoke(it) }, true)
                }
                onError?.invoke(it)
            }
        )
    }

    /**
     * Clears both in-memory pick-a-spot maps and resets the pick-a-spot lazy values held by
     * ServiceLocator.
     */
    fun clearPASCache() {
        visitsArePickASpot.clear()
        clientIdsBySiteIds.clear()
        ServiceLocator.pasResettableLazyManager.reset()
    }

    /**
     * Launches the reservation fetch for the visit in scope and returns without waiting for it to
     * finish.
     */
    suspend fun fetchAndCacheReservationInformation(
        visit: Visit,
        scope: CoroutineScope = CoroutineScope(IO)
    ) {
        scope.launch {
            fetchAndCacheReservationInformation(visit, this@UserRepository)
        }
    }

    fun updateUserReservationSpot(visitID: String, updatedSpotId: String) {
        // Only an entry that already holds ReservationData is updated; a missing entry or any
        // other reservation state leaves the map unchanged.
        val spotReservation = (visitsArePickASpot[visitID]?.userReservation as? ReservationInformation.ReservationData)?.reservation?.let {
            it.updateSpot(updatedSpotId)
        } ?: return
        visitsArePickASpot[visitID]?.userReservation = ReservationInformation.ReservationData(spotReservation)
    }

    /**
     * True only for a visit not yet in visitsArePickASpot that has a class instance id, a site
     * location id, a site id and hasRoom set to true; a visit already recorded is never checked
     * again.
     */
    internal fun Visit.pasCheckRequired() =
        visitsArePickASpot.keys.contains(siteVisitId.toString()).not()
            && classVisitDetails?.classInstanceId != null
            && (location?.siteLocationId != null && location?.siteId != null)
            && (hasRoom == true)

    /**
     * True when the visit is known to be a pick-a-spot class but no reservation has been stored
     * for it yet.
     */
    private fun PickASpotVisitData.isMissingReservation() =
        isPickASpotClassResult is IsPickASpotClassResult.True && userReservation == null
}

/**
 * Builds a new SpotReservation with every field copied except the spot id, which is replaced by
 * newSpotId.
 */
fun SpotReservation.updateSpot(newSpotId: String): SpotReservation {
    return SpotReservation(id, SpotId(newSpotId),clientId, visitId, status, groupName, iconUrl, expirationTime)
}

// Falls back to the cached sites when no refresh is requested or the request fails.
suspend fun UserRepository.fetchUserSites(forceRefresh: Boolean): List<UserSite>? {
        // Without forceRefresh the database copy is returned and no request is made.
        return if (!forceRefresh) {
            db.getUserSites()
        } else {
            // A fetched list is written to the database before it is returned, so later non-forced
            // calls read the same sites.
            try {
                val sites: Array<UserSite>? = awaitAPIResponse { callback, eb ->
                    userService.getUserSites(callback, eb)
                }
                db.setUserSites(sites)
                return sites?.toList()
            } catch (ex: Exception) {
                // Any failure of the request or of the database write falls back to the sites
                // already stored.
                db.getUserSites()
            }
        }
    }
