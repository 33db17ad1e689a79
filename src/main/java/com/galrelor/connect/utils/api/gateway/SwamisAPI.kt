/*
 * Builds gateway HTTP calls as Volley GsonRequests and sends them on the queue shared with
 * MbDataService. The shared companion instance holds a base URI that it recomputes when the
 * selected environment changes. Each method appends its encoded path, usually records a
 * breadcrumb, picks headers from getBaseHeaders, getContentHeaders or getRecommenderHeaders,
 * sometimes adds the family-account header, and serializes its body with toJson. Requests for a
 * logged-in non-guest go to the OAuth service through attachTokenIfNotGuestAndSend, while
 * searches, catalog lookups and carousels go straight to the queue. Most error listeners are
 * wrapped in an interceptor that also receives the URL.
 */
package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.getGuestUserId
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.ApiCallUtils
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayTimeRange
import com.galrelor.connect.utils.api.gateway.model.GeolocationResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.SearchClassTimesDefinition
import com.galrelor.connect.utils.api.gateway.model.SearchClassTimesPageDefinition
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.OAuth2Params
import com.galrelor.data.services.http.MbDataService
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.analytics.classes.isContaining
import com.galrelor.connect.utils.api.gateway.model.ClassStatusResponse
import com.galrelor.connect.utils.api.gateway.model.ClassTimeInventoryReference
import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityRequest
import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.DealInventoryReference
import com.galrelor.connect.utils.api.gateway.model.GatewayBusinessSchedulesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.SinglePurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.ClassTypeObject
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayUserInfoResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPurchaseInfoResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayUserReviewsResponse
import com.galrelor.connect.utils.api.gateway.model.GenericLocationReferenceRequest
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserBookingsResponse
import com.galrelor.connect.utils.api.gateway.model.UserInfoRequestObject
import com.galrelor.connect.utils.api.gateway.model.VisitReviewDefinition
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentIdentifierRequest
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffResponse
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.BookingReference
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayCountryResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayProvincesResponse
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseResponse
import com.galrelor.connect.utils.api.gateway.model.ScheduleCancellableResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityResponse
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodConfigurationResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodCreditCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodGiftCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodPassesResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsClassPassRequest
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassRequest
import com.galrelor.connect.utils.api.gateway.model.BookingConfiguration
import com.galrelor.connect.utils.api.gateway.model.OrderBookingItem
import com.galrelor.connect.utils.api.gateway.model.OrderPaymentRequestObject
import com.galrelor.connect.utils.api.gateway.model.PurchaseItem
import com.galrelor.connect.utils.api.common.GatewayAPIErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AssociatedUserResponse
import com.galrelor.connect.utils.api.gateway.model.AttributionReference
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.connect.utils.api.gateway.model.BillingResponse
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyRequest
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPassesResponse
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsRequest
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentInstrumentRequestObject
import com.galrelor.connect.utils.api.gateway.model.UserActionLinkGatewayResponse
import com.google.gson.JsonObject
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.gateway.model.AutoCompleteDefinition
import com.galrelor.connect.utils.api.gateway.model.AutoCompleteFilter
import com.galrelor.connect.utils.api.gateway.model.AutoCompletePage
import com.galrelor.connect.utils.api.gateway.model.GatewayAutoCompleteResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayEnhanceReviewsResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayFetchReviewsRequest
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsRequest
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.PageAttributes
import com.galrelor.connect.utils.api.gateway.model.PopularKeywordsResponse
import com.galrelor.connect.utils.api.gateway.model.ResponseAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewFilterAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptRequest
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptResponse
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryResponse
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardRequest
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardResponse
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.apiModels.VisitReview
import com.galrelor.connect.utils.getLastSelectedFamilyAccountId
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequest
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequestForUpcoming
import com.galrelor.connect.utils.api.gateway.model.ClassServiceCategoriesRequest
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesResponse
import com.galrelor.connect.utils.api.gateway.model.ManageContractsUrlResponse
import com.galrelor.connect.utils.api.gateway.model.PrivacyPreferenceUrlResponse
import com.galrelor.connect.utils.api.gateway.model.UserRemoteCacheClearRequest
import com.galrelor.connect.utils.api.gateway.model.home.DealCarouselDataFilter
import com.galrelor.connect.utils.api.gateway.model.home.DealCarouselRequest
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenCarouselDataFilter
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenCarouselDataRequest
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenClassCarouselResponse
import com.galrelor.framework.abvariant.DevelopmentFlag

/**
 * Query keys and values for the privacy preference page; getPrivacyPreferenceUrl writes the same
 * strings as literals, so the two must be changed together.
 */
private const val FILTER_REQUEST_TARGET_QUERY_PARAM = "filter.request_target"
private const val FILTER_REQUEST_TARGET_QUERY_VALUE = "PreferencesPage"
private const val FILTER_REQUEST_TYPE_QUERY_PARAM = "filter.request_type"
private const val FILTER_REQUEST_TYPE_QUERY_VALUE = "MbUserPreferencesPage"

/**
 * Client for the gateway endpoints. Each method builds its URL from currentEndpoint, records a
 * breadcrumb, sends the request, and returns it so the caller can hold or cancel it.
 *
 * Client for the gateway (Swamis) API: builds gateway requests, adds the needed headers
 * and queues or sends them.
 *
 * Builds and dispatches gateway requests with Volley. Every method returns the request it created,
 * takes optional listeners, and sends JSON with the base headers.
 *
 * Order endpoints under currentEndpoint. Each method builds the URL, records a breadcrumb, then
 * hands the request to attachTokenIfNotGuestAndSend before returning it, so callers get a request
 * that has already been passed on.
 *
 * Builds requests for the gateway endpoints and sends them. Every URL is built from
 * currentEndpoint, and every method returns the request it created.
 *
 * The purpose of this class is to House methods that will allow state free / stateless API calls.
 * For API calls that have a state ie performing a isBusy check this should be moved into a view model.
 */
@OpenWhileTesting
open class SwamisAPI(private val oauthService: OAuthDataService) : GeolocationService, SwamiApiDataSource {
    /**
     * Holds the shared instance, the environment base URLs and the fixed filter and sort strings.
     * Initializers and init blocks in this object run in declaration order, so instance is already
     * built when the init block below configures it.
     */
    companion object {
        /**
         * Built with the no-argument constructor the first time the companion is touched. That
         * constructor's singleton lookups and the instance init block therefore both run at that
         * moment.
         */
        private var instance: SwamisAPI = SwamisAPI()

        @JvmStatic
        fun getInstance(): SwamisAPI = instance

        init {
            instance.apply {
                // Gives the shared instance's OAuth service MbDataService as its token refresh
                // delegate. This block only reaches the object stored in instance, not services
                // passed to the primary constructor elsewhere.
                oauthService.setTokenRefreshDelegate(MbDataService.getServiceInstance())
            }
        }

        /**
         * Base URLs chosen by determineCurrentEndpoint: development and staging each get their
         * own, and every other endpoint value falls through to the production one.
         */
        private const val GATEWAY_ENDPOINT_DEV: String = "https://dev-mkt-gateway.lorrenor.io"

        private const val GATEWAY_ENDPOINT_STAGING: String = "https://stg-mkt-gateway.lorrenor.io"

        private const val GATEWAY_ENDPOINT_PROD: String = "https://prod-mkt-gateway.lorrenor.io"

        private const val WAITLIST_URI_PATH: String = "v1/waitlist"

        /**
         * EMPTY is the replacement text that searchClasses uses to cut the distance key out of a
         * sort string when it has no latitude.
         */
        private const val EMPTY = ""

        private const val ONLINE_BOOKABLE = "online_bookable"

        private const val BOOKABLE_WITH_PASSES = "bookable_with_passes"

        /**
         * One formatter is shared by all instances and all calls for the booking date filters.
         * The 'Z' is a literal, so the output is only correct because this formatter is pinned to
         * UTC.
         */
        private val ISO_8601: FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"))

        private val ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        /**
         * Sort keys that the strings below combine into comma-separated sort values. Some keys
         * carry the '-' prefix held in PARAMETER_MODIFIER_DESCENDING, as in "-score".
         */
        const val SEARCH_SORT_SCORE = "score"

        const val SEARCH_SORT_DISTANCE = "distance"

        private const val SEARCH_SORT_START_TIME = "start_time"

        private const val SEARCH_SORT_AVERAGE_RATING = "averageRating"

        /**
         * DISTANCE_COMMA and COMMA_DISTANCE carry their comma on the side that joins distance to
         * its neighbour, so removing them leaves a well-formed list. For example,
         * "distance,start_time,-score" loses "distance," and becomes "start_time,-score", while
         * "-score,start_time,distance" loses ",distance" and becomes "-score,start_time".
         */
        private const val DISTANCE_COMMA = "distance,"

        private const val COMMA_DISTANCE = ",distance"

        private const val RELEVANCE_SORT_VALUE = "-score,start_time,distance"

        /**
         * With the keys filled in, ratings is "-averageRating,start_time,-score" and distance is
         * "distance,start_time,-score"; searchClasses picks among these and the relevance string.
         */
        private const val RATINGS_SORT_VALUE = "-$SEARCH_SORT_AVERAGE_RATING,$SEARCH_SORT_START_TIME,-$SEARCH_SORT_SCORE"

        private const val DISTANCE_SORT_VALUE = "$SEARCH_SORT_DISTANCE,$SEARCH_SORT_START_TIME,-$SEARCH_SORT_SCORE"

        const val PARAMETER_MODIFIER_DESCENDING = "-"

        /**
         * Inventory source codes. Several calls below write the literal "MB" instead of
         * MB_INVENTORY_SOURCE, so both spellings must stay equal.
         */
        const val BOOKER_INVENTORY_SOURCE = "BOOKER"

        const val MB_INVENTORY_SOURCE = "MB"

        /**
         * A member-less marker with source retention, so nothing of it remains at run time.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class InventorySource

        private const val LOCATION_REF_JSON = "location_ref_json"

        private const val START_TIME_FROM = "start_time_from"

        private const val START_TIME_TO = "start_time_to"
    }

    /**
     * No-argument constructor used by the shared instance. It fetches the OAuth service for the
     * gateway OAuth parameters and hands it MbDataService's request queue and the application
     * instance.
     */
    constructor() : this(
        OAuthDataService.getInstance(
                OAuth2Params.GATEWAY_OAUTH,
                MbDataService.getServiceInstance().getRequestQueue(),
                ConnectApp.getInstance()
        )
    )

    /**
     * Base URI for every call. Paths are added with appendEncodedPath, so each path literal must
     * already be URL-encoded.
     *
     * Base URI that every path below is appended to, e.g. base plus "v1/orders/{orderId}/...".
     */
    private var currentEndpoint: Uri

    /**
     * Taken from MbDataService, so gateway requests share that queue's dispatch threads and cache
     * with its other traffic.
     */
    private var requestQueue: RequestQueue

    /**
     * The change listener is registered before the first assignment and writes the same field.
     * After an environment switch, every request built later uses the new base URI, while requests
     * already built keep the URL they were given.
     */
    init {
        ApiCallUtils.addChangeEndpointListener {
            currentEndpoint = determineCurrentEndpoint()
        }
        currentEndpoint = determineCurrentEndpoint()

        requestQueue = MbDataService.getServiceInstance().getRequestQueue()
    }

    /**
     * Maps the selected environment to its base URL, passes that through Endpoint.local and parses
     * the result. For example, STAGING yields the staging URL, and any value other than
     * DEVELOPMENT or STAGING yields production.
     */
    private fun determineCurrentEndpoint(): Uri = Uri.parse(Endpoint.local(when (ApiCallUtils.getEndpoint()) {
        Endpoint.DEVELOPMENT -> GATEWAY_ENDPOINT_DEV
        Endpoint.STAGING -> GATEWAY_ENDPOINT_STAGING
        else -> GATEWAY_ENDPOINT_PROD
    }))

    /**
     * Starts from a fresh copy of the common headers and adds one identity header: the guest id
     * for guests, otherwise a Bearer Authorization header from MBAuth's stored token. A non-guest
     * without a token gets neither, which is exactly the case interceptAndStopRequest detects.
     * Each call returns a new map, so callers may add keys without affecting other requests.
     */
    private fun getBaseHeaders(): MutableMap<String, String> {
        val headersMap = getCommonHeadersForAllRequests().toMutableMap()

        if (MBAuth.isGuestUser()) {
            headersMap["X-MB-GUEST-USER-ID"] = getGuestUserId()
        } else {
            MBAuth.getUserToken()?.let {
                headersMap["Authorization"] = "Bearer ${it.accessToken}"
            }
        }
        return headersMap
    }

    /**
     * Fixed app name, version, build, Accept and charset headers. geolocate sends only these, so
     * its lookups carry no user identity.
     */
    private fun getCommonHeadersForAllRequests(): Map<String, String> = mapOf(
            "X-MB-APP-NAME" to "Connect-Android",
            "X-MB-APP-VERSION" to "8.13.1",
            "X-MB-APP-BUILD" to "27601",
            "Accept" to "application/vnd.api+json",
            "charset" to "utf-8"
    )

    /**
     * Writes into the map it is given and returns that same map. The on-behalf-of header is added
     * only for a non-guest whose selected user id, read from shared preferences at call time, is
     * non-empty. A guest or an empty selection leaves the map unchanged.
     */
    private fun addFamilyAccountsHeaders(headersMap: MutableMap<String, String>): MutableMap<String, String> {
        if (!MBAuth.isGuestUser() && SharedPreferencesUtils.getSelectedUserId().isNotEmpty()) {
            headersMap["X-MB-ON-BEHALF-OF"] = SharedPreferencesUtils.getSelectedUserId()
        }

        return headersMap
    }

    // Common headers + content type json
    private fun getContentHeaders(): MutableMap<String, String> {
        val contentHeaders = getBaseHeaders()
        contentHeaders["Content-Type"] = "application/json"

        return contentHeaders
    }

    // Common headers + content type json + user session when applicable
    private fun getRecommenderHeaders(): MutableMap<String, String> {
        val contentHeaders: MutableMap<String, String> = getContentHeaders()

        // With no current user, the safe call yields null and toString turns it into the text
        // "null", so this header is always present.
        contentHeaders["X-MB-USER-SESSION-ID"] = MBAuth.getUser()?.id.toString()

        return contentHeaders
    }

    /**
     * Only forwards to the OAuth service. The Authorization header that getBaseHeaders builds
     * comes from MBAuth.getUserToken, not from this call.
     */
    fun setToken(token: OAuthAccessToken?) {
        oauthService.setToken(token)
    }

    /**
     * Decides the send path from login state at the moment of sending, after the headers were
     * already built. It logs a breadcrumb event with metadata for every request it handles.
     */
    private fun <T> attachTokenIfNotGuestAndSend(request: Request<T>) {
        // Debug metadata holding the URL and the auth flags; token_needs_refresh is null when
        // MBAuth has no token.
        val debugMap = mapOf(
            "url" to request.url,
            "is_guest_user" to MBAuth.isGuestUser(),
            "is_user_available" to (MBAuth.getUser() != null),
            "is_logged_in" to MBAuth.isLoggedIn(),
            "token_needs_refresh" to MBAuth.getUserToken()?.needsRefresh()
        )
        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(debugMap, "attach_token_if_not_guest_swamis_api", 0)

        // Both checks are needed because a non-guest can be logged out. Such a request, like a
        // guest's, goes straight to the queue with whatever headers it already carries.
        if (!MBAuth.isGuestUser() && MBAuth.isLoggedIn()) {
            oauthService.wrapAndSendRequest(request)
        } else {
            requestQueue.add(request)
        }
    }

    /**
     * Returns nothing, unlike the other calls, so a caller cannot hold or cancel the request. It
     * sends only the common headers, straight to the queue. Latitude and longitude are added
     * together only when latLon is present, so with both latLon and query null the URL has no
     * filters at all.
     */
    override fun geolocate(
        latLon: LatLng?,
        query: String?,
        successListener: ((GeolocationResponse) -> Unit)?,
        errorListener: ((Throwable) -> Unit)?
    ) {
        // appendEncodedPath takes the path as given, so "v1/geolocate" adds two segments to the
        // base URI. The breadcrumb below is recorded before any query parameters are added.
        val endpointBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/geolocate")

        // Add as a crumb to identify which url is failing (don't send tokens)
        BreadcrumbsUtils.breadcrumbGatewayApiCall(endpointBuilder)

        if (latLon != null) {
            endpointBuilder.appendQueryParameter("filter.latitude", latLon.latitude.toString())
                    .appendQueryParameter("filter.longitude", latLon.longitude.toString())
        }

        query?.let {
            endpointBuilder.appendQueryParameter("filter.q", it)
        }

        val headers = getCommonHeadersForAllRequests()

        // A Volley listener is built only when the matching callback is given. The interceptor
        // always wraps the error side and also receives the URL.
        val request = GsonRequest(
                Request.Method.GET,
                endpointBuilder.toString(),
                GeolocationResponse::class.java,
                headers,
                successListener?.let { listener ->
                    Response.Listener { response -> listener(response) }
                },
                ResponseErrorInterceptor(
                        passedValue = errorListener?.let { listener ->
                            Response.ErrorListener { error -> listener(error) }
                        },
                        url = endpointBuilder.toString()))

        // Added straight to the queue with no OAuth handling, in line with the identity-free
        // headers above.
        requestQueue.add(request)
    }

    /**
     * POSTs a SearchClassTimesDefinition built from the arguments to the class-time search and
     * returns the queued request. Page defaults to 1 with 100 results, and filters passed as null
     * are not assigned. The request goes straight to the queue, never through
     * attachTokenIfNotGuestAndSend, so auth travels only in the headers built here.
     */
    fun searchClasses(
        page: Int = 1,
        pageSize: Int = 100,
        radiusInMeters: Number? = null,
        latitude: Number? = null,
        longitude: Number? = null,
        query: String? = null,
        categories: List<String>? = null,
        subcategories: List<String>? = null,
        inventory: List<InventoryReference>? = null,
        startTimeRanges: List<Pair<Calendar, Calendar?>>? = null,
        dynamicPricingOnly: Boolean = false,
        includePricingTokens: Boolean? = null,
        virtualOnly: Boolean = false,
        flexOnly: Boolean = false,
        category_types: List<String>? = null,
        recommenderType: RecommenderType? = null,
        sortType: String = "Recommended",
        successListener: ((GatewayClassTimesResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayClassTimesResponse> {
        val endpointBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/search/class_times")

        // Add as a crumb to identify which url is failing (don't send tokens)
        endpointBuilder?.let { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The page definition takes size before number, so the defaults give (100, 1) and page 3
        // of 20 gives (20, 3).
        val definition = SearchClassTimesDefinition(SearchClassTimesPageDefinition(pageSize, page))
        definition.filter.apply {
            // Numbers are narrowed or widened here. A radius of 1500.7 becomes 1500 because toLong
            // truncates, coordinates become Double, and null stays null.
            this.radius = radiusInMeters?.toLong()
            this.latitude = latitude?.toDouble()
            this.longitude = longitude?.toDouble()

            categories?.let {
                this.categories = it.toTypedArray()
            }

            subcategories?.let {
                this.subcategories = it.toTypedArray()
            }

            // Flattens the JSON strings of all refs into one array, skipping refs whose
            // inventory_ref_jsons is null. Refs holding [a, b] and [c] give [a, b, c], and a
            // non-null list whose refs hold none gives an empty array rather than leaving the
            // field unset.
            inventory?.let {
                val list = mutableListOf<String>()
                it.forEach { ref -> ref.inventory_ref_jsons?.let { refJsons -> list.addAll(refJsons.toList()) } }
                inventory_ref_jsons = list.toTypedArray()
            }

            // Each pair becomes one range, with its start formatted by the UTC ISO_8601 formatter.
            // A null second element stays null, so that range has no end.
            startTimeRanges?.let {
                this.start_time_ranges = startTimeRanges.map { range ->
                    GatewayTimeRange(
                        ISO_8601.format(range.first.timeInMillis),
                        range.second?.let { calendar -> ISO_8601.format(calendar.timeInMillis) }
                    )
                }.toTypedArray()
            }

            category_types?.let {
                this.category_types = it.toTypedArray()
            }

            // The recommender type decides which filters are written. SIMILAR_HISTORY sets only
            // the ranking type, so query, dynamicPricingOnly, virtualOnly and includePricingTokens
            // are ignored. LMO forces dynamic-priced results with pricing included. Only a null or
            // other type reaches the branch that uses those arguments.
            when (recommenderType) {
                RecommenderType.SIMILAR_HISTORY -> {
                    recommender_ranking_type = "similar_history"
                }
                RecommenderType.LMO -> {
                    dynamic_priceable = "only"
                    include_dynamic_pricing = "true"
                    recommender_ranking_type = "lmo"
                }
                else -> {
                    // A blank query such as "  " is not set as the term; only non-blank text is.
                    query?.takeIf { str -> str.isNotBlank() }?.let { term = it }

                    // These three filters are always written in this branch: a true flag gives
                    // "only" and false gives "any", while cm_membership_bookable is fixed at
                    // "any".
                    this.dynamic_priceable = if (dynamicPricingOnly) "only" else "any"

                    this.virtual = if (virtualOnly) "only" else "any"

                    this.cm_membership_bookable = "any"

                    // include_dynamic_pricing is written only when the flag is given;
                    // getClassPricingInformation passes true, which becomes "true".
                    includePricingTokens?.let {
                        include_dynamic_pricing = includePricingTokens.toString()
                    }
                }
            }
        }

        // Sort selection, checked in order. "Distance" gives "distance,start_time,-score" with a
        // latitude and "start_time,-score" without. "Ratings" always gives the ratings string.
        // Anything else, including the default "Recommended", gives "-score,start_time,distance",
        // or "-score,start_time" without a latitude. Only latitude is tested, so a longitude alone
        // still counts as no location.
        definition.sort = when {
            sortType == "Distance" -> {
                if (latitude != null)
                    DISTANCE_SORT_VALUE
                else DISTANCE_SORT_VALUE.replace(DISTANCE_COMMA, EMPTY)
            }
            sortType == "Ratings" -> RATINGS_SORT_VALUE
            latitude != null -> RELEVANCE_SORT_VALUE
            else -> RELEVANCE_SORT_VALUE.replace(COMMA_DISTANCE, EMPTY)
        }

        // A recommender type switches to the recommender headers, which add the session id. Either
        // way, the on-behalf-of header is then added when it applies.
        val headers = addFamilyAccountsHeaders(recommenderType?.let {
            getRecommenderHeaders()
        } ?: getContentHeaders())

        // Built once and captured by the error listener below, so every failure of this request is
        // passed to it along with the URL.
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = endpointBuilder.toString())

        // The body is the definition serialized by toJson. The Volley error listener only forwards
        // to the interceptor built above.
        val request = GsonRequest(
                Request.Method.POST,
                endpointBuilder.toString(),
                GatewayClassTimesResponse::class.java,
                headers,
                definition.toJson(),
                successListener?.let { listener ->
                    Response.Listener { response -> listener(response) }
                },
                Response.ErrorListener {
                    errorInterceptor.invoke(it)
                }
        )

        // Turns off Volley's cache for this request, so results are neither stored in nor answered
        // from the cache.
        request.setShouldCache(false)

        requestQueue.add(request)

        return request
    }

    /**
     * POSTs a location's schedule query and returns the queued request. startTime and endTime are
     * sent exactly as given, without formatting, so the caller must pass strings in the form the
     * gateway expects. The request goes straight to the queue.
     */
    fun fetchBusinessSchedules(
        startTime: String,
        endTime: String,
        locationReference: LocationRefJson?,
        filters: Set<IFilter<ClassTypeObject>>?,
        successListener: ((GatewayBusinessSchedulesResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayBusinessSchedulesResponse> {
        // ?.also on a non-null builder always runs, so the breadcrumb is recorded before the
        // headers and body are built.
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/schedules")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // Recommender headers carry the session id but, unlike in searchClasses, no on-behalf-of
        // header is added.
        val headers = getRecommenderHeaders()
        // Each filter flag is "only" when isContaining finds a matching filter in the set, and
        // "any" otherwise; a null set gives "any" for both.
        val body = mapOf(
            "location_ref_json" to locationReference.toJson(),
            "start_time_from" to startTime,
            "start_time_to" to endTime,
            "online_bookable" to if (filters != null && filters.isContaining(BookableOnlineClassFilter())) "only" else "any",
            "bookable_with_passes" to if (filters != null && filters.isContaining(QualifiedClassFilter())) "only" else "any"
        ).toJson()

        // apply turns caching off before also queues the request, so it is configured before
        // Volley can pick it up, and the same object is returned.
        val request = GsonRequest(
            Request.Method.POST,
            httpEndpoint.toString(),
            GatewayBusinessSchedulesResponse::class.java,
            headers,
            body,
            successListener?.let { Response.Listener<GatewayBusinessSchedulesResponse> { response ->
                successListener.invoke(response)
            } },
            ResponseErrorInterceptor(Response.ErrorListener { volleyError -> errorListener.invoke(volleyError) })
        ).apply {
            setShouldCache(false)
        }.also(requestQueue::add)

        return request
    }

    /**
     * Prices the given inventory by delegating to searchClasses with includePricingTokens set.
     * With no recommender type, coordinates or sort type, that call writes dynamic_priceable
     * "any", virtual "any" and include_dynamic_pricing "true", sorts by "-score,start_time" and
     * asks for 100 results from page 1. The Volley error listener is adapted to the lambda that
     * searchClasses expects.
     */
    override fun getClassPricingInformation(
        inventory: List<InventoryReference>?,
        successListener: ((GatewayClassTimesResponse) -> Unit)?,
        errorListener: Response.ErrorListener
    ): MBRequest<GatewayClassTimesResponse> = searchClasses(
        inventory = inventory,
        includePricingTokens = true,
        successListener = successListener,
        errorListener = { errorListener.onErrorResponse(it) }
    )

    /**
     * POSTs a bookability query for one location, optionally bounded by start times, and sends it
     * through attachTokenIfNotGuestAndSend. Both listeners are optional, and the interceptor is
     * created even when errorListener is null.
     */
    fun getClassTimesBookability(
        locationReference: LocationReference,
        startTimeFrom: Calendar?,
        startTimeTo: Calendar?,
        successListener: ((ClassTimesBookabilityResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)?
    ): MBRequest<ClassTimesBookabilityResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/class_times/bookability")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The body takes only the location's reference JSON from the LocationReference.
        val request = ClassTimesBookabilityRequest(locationReference.location_ref_json).apply {
            // Times are written in only two cases: both bounds set gives both, and only a start
            // gives just start_time_from. An end without a start, or neither bound, leaves both
            // unset, so an end alone is ignored.
            if (startTimeFrom != null && startTimeTo != null) {
                start_time_from = ISO_8601.format(startTimeFrom.timeInMillis)
                start_time_to = ISO_8601.format(startTimeTo.timeInMillis)
            } else if (startTimeFrom != null && startTimeTo == null) {
                start_time_from = ISO_8601.format(startTimeFrom.timeInMillis)
            }
        }

        // Content headers, so the body is marked as JSON; success and error callbacks are wrapped
        // only when given.
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            httpEndpoint.toString(),
            ClassTimesBookabilityResponse::class.java,
            getContentHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<ClassTimesBookabilityResponse> { response ->
                successListener.invoke(response)
            } },
            ResponseErrorInterceptor(
                errorListener?.let { Response.ErrorListener { volleyError ->
                    errorListener.invoke(volleyError)
                } },
                url = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * GETs the status of one class, identified by inventory source and reference passed as query
     * parameters that appendQueryParameter encodes. The request carries base headers and is sent
     * through attachTokenIfNotGuestAndSend.
     */
    fun getClassStatus(
        inventorySource: String? = null,
        inventoryReference: String?,
        authorizedUser: Boolean? = null,
        successListener: ((ClassStatusResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)? = null
    ): MBRequest<ClassStatusResponse> {
        val httpEndpoint: Uri.Builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/class/status")
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .appendQueryParameter("filter.inventory_ref_json", inventoryReference)!!
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
            .apply {
                // filter.authorized_user is appended only when authorizedUser is non-null, after
                // the breadcrumb. apply changes the same builder that toString reads below.
                authorizedUser?.let { appendQueryParameter("filter.authorized_user", it.toString()) }
            }

        val request = GsonRequest(
            Request.Method.GET,
            httpEndpoint.toString(),
            ClassStatusResponse::class.java,
            getBaseHeaders(),
            successListener?.let { Response.Listener<ClassStatusResponse> { response ->
                successListener.invoke(response)
            } },
            ResponseErrorInterceptor(
                Response.ErrorListener { volleyError ->
                    errorListener?.invoke(volleyError!!)
                },
                url = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * POSTs a deal's location and pass references to fetch its single purchase option. It uses the
     * base headers, so unlike calls built on getContentHeaders it sends no Content-Type header of
     * its own.
     */
    fun getDealPurchaseOption(
        locationRefJson: String,
        passRefJson: String,
        successListener: ((SinglePurchaseOptionResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)?
    ): MBRequest<SinglePurchaseOptionResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/deals/purchase_option")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(
            Request.Method.POST,
            httpEndpoint.toString(),
            SinglePurchaseOptionResponse::class.java,
            getBaseHeaders(),
            DealInventoryReference(
                locationRefJson,
                passRefJson
            ).toJson(),
            successListener?.let { Response.Listener<SinglePurchaseOptionResponse> { response ->
                successListener.invoke(response)
            } },
            ResponseErrorInterceptor(
                errorListener?.let {
                    Response.ErrorListener { volleyError ->
                        errorListener.invoke(volleyError)
                    }
                },
                url = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * POSTs the location and class-time references to list the purchase options of one class time.
     * It uses base headers and sends through attachTokenIfNotGuestAndSend.
     */
    fun getClassPurchaseOptions(
        locationRefJson: String,
        classTimeRefJson: String,
        successListener: ((PurchaseOptionResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)?
    ): MBRequest<PurchaseOptionResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/class_times/purchase_options")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(
            Request.Method.POST,
            httpEndpoint.toString(),
            PurchaseOptionResponse::class.java,
            getBaseHeaders(),
            ClassTimeInventoryReference(
                locationRefJson,
                classTimeRefJson
            ).toJson(),
            successListener?.let { Response.Listener<PurchaseOptionResponse> { response ->
                successListener.invoke(response)
            } },
            ResponseErrorInterceptor(
                errorListener?.let {
                    Response.ErrorListener { volleyError ->
                        errorListener.invoke(volleyError)
                    }
                },
                url = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * Searches locations with the same body type as searchClasses. The body is POSTed with content
     * headers, uncached and straight to the queue, and the queued request is returned. Only
     * radius, coordinates, term, categories, category types, subcategories, inventory and sort are
     * filled.
     */
    override fun searchLocations(
        page: Int,
        pageSize: Int,
        radiusInMeters: Number?,
        latitude: Number?,
        longitude: Number?,
        query: String?,
        categories: List<String>?,
        categoryTypes: List<String>?,
        subcategories: List<String>?,
        inventory: List<InventoryReference>?,
        sortType: String,
        successListener: ((GatewayLocationResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayLocationResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/search/locations")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // Same definition type and page order as searchClasses: size first, then number.
        val request = SearchClassTimesDefinition(
            SearchClassTimesPageDefinition(
                pageSize,
                page
            )
        )
        // radius truncates to Long and coordinates widen to Double. Null arguments leave these
        // fields null, which also skips the sort below.
        request.filter.radius = radiusInMeters?.toLong()
        request.filter.latitude = latitude?.toDouble()
        request.filter.longitude = longitude?.toDouble()

        // Sorting only applies when a location is known
        if (request.filter.latitude != null) {
            // With a latitude, "Ratings" gives "-averageRating,-score" and "Distance" gives
            // "distance,-score". Any other sort type gives "-score,distance" with a non-blank
            // query and "distance" otherwise.
            request.sort = when {
                sortType == "Ratings" -> "-averageRating,-score"
                sortType == "Distance" -> "distance,-score"
                !query.isNullOrBlank() -> "-score,distance"
                else -> "distance"
            }
        }

        // Blank or null text sets term to null, so a query of "  " is not used as a search term.
        request.filter.term = query?.takeIf { it.isNotBlank() }
        categories?.let { request.filter.categories = it.toTypedArray() }
        categoryTypes?.let { request.filter.category_types = it.toTypedArray() }
        subcategories?.let { request.filter.subcategories = it.toTypedArray() }
        // Unlike searchClasses, whole reference objects go into inventory_refs instead of their
        // flattened JSON strings.
        inventory?.let { request.filter.inventory_refs = it.toTypedArray() }

        return GsonRequest<GatewayLocationResponse>(
            Request.Method.POST,
            httpEndpoint.toString(),
            getContentHeaders(),
            GatewayLocationResponse::class.java,
            request.toJson(),
            successListener?.let { Response.Listener<GatewayLocationResponse> { response ->
                successListener.invoke(response)
            } },
            VolleyLambdaErrorInterceptor(errorListener, url = httpEndpoint.toString()).let { interceptor ->
                Response.ErrorListener { volleyError -> interceptor.invoke(volleyError) }
            }
        ).apply {
            setShouldCache(false)
        }.also(requestQueue::add)
    }

    /**
     * GETs the user's favorite locations with base headers and no cache, then sends the request
     * through attachTokenIfNotGuestAndSend. A guest's request carries only the guest id header for
     * identity.
     */
    fun getFavoriteLocations(
        successListener: ((GatewayLocationResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayLocationResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/favorite_locations")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The body is null because this is a GET.
        val request = GsonRequest<GatewayLocationResponse>(
            com.android.volley.Request.Method.GET,
            httpEndpoint.toString(),
            getBaseHeaders(),
            GatewayLocationResponse::class.java,
            null,
            successListener?.let { Response.Listener<GatewayLocationResponse> { response ->
                successListener.invoke(response)
            } },
            VolleyLambdaErrorInterceptor(errorListener, url = httpEndpoint.toString()).let { interceptor ->
                Response.ErrorListener { volleyError -> interceptor.invoke(volleyError) }
            }
        ).apply {
            setShouldCache(false)
        }
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * DELETEs one favorite by sending the location reference as the JSON body to the same path
     * that addFavoriteLocation POSTs to; the method verb alone tells the two apart.
     */
    fun removeFavoriteLocation(
        inventoryReference: LocationReference,
        successListener: Response.Listener<Void>? = null,
        errorListener: Response.ErrorListener
    ): MBRequest<Void> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/favorite_locations")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // The reference is serialized once and used as the DELETE body.
        val asJson = inventoryReference.toJson()

        val request = GsonRequest(
            Request.Method.DELETE,
            httpEndpoint.toString(),
            Void::class.java,
            getBaseHeaders(),
            asJson,
            successListener,
            ResponseErrorInterceptor(errorListener, url = httpEndpoint.toString())
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * POSTs the location reference to the favorites path. The breadcrumb is taken from the builder
     * before it becomes the URL string shared by the request and its interceptor.
     */
    fun addFavoriteLocation(inventoryReference: LocationReference, successListener: Response.Listener<Void>?,
                            errorListener: Response.ErrorListener): MBRequest<Void> {
        val url = currentEndpoint.buildUpon().appendEncodedPath("v1/user/favorite_locations")
                    ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
                    .toString()

        val headers = getBaseHeaders()

        val requestJsonString = inventoryReference.toJson()

        val responseErrorInterceptor = ResponseErrorInterceptor(errorListener, url = url)

        return GsonRequest(Request.Method.POST, url, Void::class.java, headers,
                requestJsonString, successListener, responseErrorInterceptor)
            .also {
                attachTokenIfNotGuestAndSend(it)
            }
    }

    /**
     * GETs the user's bookings with every filter optional. Each filter becomes a query parameter
     * only when non-null, so calling with all defaults sends no filters. The request carries base
     * and family-account headers and goes through attachTokenIfNotGuestAndSend.
     */
    fun getUserBookings(
        inventorySource: String? = null,
        includeWaitlisted: Boolean? = null,
        includeClasses: Boolean? = null,
        includeAppointments: Boolean? = null,
        isAscendingOrder: Boolean? = null,
        before: Calendar? = null,
        after: Calendar? = null,
        size: Int? = null,
        successListener: ((UserBookingsResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<UserBookingsResponse> {
        // The breadcrumb is recorded before any of the filters below are appended.
        val uriBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/user/bookings")
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        if (inventorySource != null) {
            uriBuilder.appendQueryParameter("filter.inventory_source", inventorySource)
        }

        if (includeWaitlisted != null) {
            uriBuilder.appendQueryParameter("filter.include_waitlist", includeWaitlisted.toString())
        }

        if (includeClasses != null) {
            uriBuilder.appendQueryParameter("filter.include_classes", includeClasses.toString())
        }

        if (includeAppointments != null) {
            uriBuilder.appendQueryParameter("filter.include_appointments", includeAppointments.toString())
        }

        if (isAscendingOrder != null) {
            uriBuilder.appendQueryParameter("filter.ascending", isAscendingOrder.toString())
        }

        if (before != null) {
            // Boundaries are formatted in UTC by ISO_8601, whatever the Calendar's own time zone,
            // so a local evening can fall on the next UTC day.
            uriBuilder.appendQueryParameter("filter.before", ISO_8601.format(before))
        }

        if (after != null) {
            uriBuilder.appendQueryParameter("filter.after", ISO_8601.format(after))
        }

        if (size != null) {
            // Only the page size can be set; no page number is sent.
            uriBuilder.appendQueryParameter("page.size", size.toString())
        }

        val url = uriBuilder.toString()
        // Base headers plus the on-behalf-of header when addFamilyAccountsHeaders allows it.
        val headers = addFamilyAccountsHeaders(getBaseHeaders())
        val request = GsonRequest<UserBookingsResponse>(Request.Method.GET, url, headers, UserBookingsResponse::class.java, null,
                successListener?.let { Response.Listener { response -> it(response) } },
                VolleyLambdaErrorInterceptor(errorListener, url = uriBuilder.toString()))
        attachTokenIfNotGuestAndSend(request)

        return request
    }

    /**
     * GETs the user's profile. It fails fast without sending when interceptAndStopRequest rejects
     * the headers. Otherwise it always hands the request to the OAuth service, even for guests,
     * unlike calls routed through attachTokenIfNotGuestAndSend.
     */
    fun getUserInfo(
        successListener: ((GatewayUserInfoResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayUserInfoResponse> {
        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/user/info")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // Headers are built once and shared by the check and the request, so the check sees
        // exactly what would be sent.
        val headers = getBaseHeaders()

        //We do not want to call /user/info api unless
        //Authorization authToken or anonymous user id is in place
        if (interceptAndStopRequest(endpointUri.toString(), headers)) {
            // The error listener runs synchronously, before this method returns, so callers must
            // not assume it is only called later from Volley.
            errorListener(VolleyError("Missing Authorization or X-MB-GUEST-USER-ID in headers"))
            // The returned request was never queued, so it can be cancelled or ignored but will
            // never answer. Its listeners are not wrapped in an interceptor.
            return GsonRequest(Request.Method.GET, endpointUri.toString(), GatewayUserInfoResponse::class.java,
                headers, successListener?.let { Response.Listener<GatewayUserInfoResponse> { t -> it(t) } }, Response.ErrorListener { t -> errorListener(t) })
        }

        val request = GsonRequest(Request.Method.GET, endpointUri.toString(), headers, GatewayUserInfoResponse::class.java,
            successListener?.let { Response.Listener<GatewayUserInfoResponse> { t -> it(t) } },
                        VolleyLambdaErrorInterceptor(
                            errorListener,
                            listOf(ApiErrorCodes.UNAUTHORIZED_ACCESS),
                            url = endpointUri.toString()
                        )
            )
            // Sent through the OAuth service regardless of guest or login state.
            oauthService.wrapAndSendRequest(request)
        return request
    }

    /**
     * PUTs the user's editable fields. The attributes are wrapped in a JsonResource of type
     * "users" inside a JsonApiDocumentSingle, and the request always goes through the OAuth
     * service with base headers.
     */
    fun saveUserInfo(user: UserInfoRequestObject, successListener: Response.Listener<Void>?,
                            errorListener: Response.ErrorListener): MBRequest<Void> {

        val userJsonApi = JsonResource(attributes = user, type = "users")
        val requestJsonApi = JsonApiDocumentSingle(data = userJsonApi)

        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/user")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(Request.Method.PUT, endpointUri.toString(), Void::class.java,
            getBaseHeaders(), requestJsonApi.toJson(), successListener,
            ResponseErrorInterceptor(errorListener, url = endpointUri.toString()))
        oauthService.wrapAndSendRequest(request)
        return request
    }

    fun getUserPurchaseInfo(
        locationReference: LocationReference,
        successListener: ((GatewayUserPurchaseInfoResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayUserPurchaseInfoResponse> {
        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/user/purchase_info")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // Only the location's reference JSON is sent, wrapped in GenericLocationReferenceRequest;
        // the request uses content headers and always goes through the OAuth service.
        val locationRefJson = locationReference.location_ref_json
        val request = GsonRequest(Request.Method.POST, endpointUri.toString(), GatewayUserPurchaseInfoResponse::class.java,
            getContentHeaders(),
            GenericLocationReferenceRequest(locationRefJson).toJson(), successListener?.let { Response.Listener<GatewayUserPurchaseInfoResponse> { t -> it(t) } },
            VolleyLambdaErrorInterceptor(
                errorListener,
                listOf(ApiErrorCodes.UNAUTHORIZED_ACCESS),
                url = endpointUri.toString()
            ))
        oauthService.wrapAndSendRequest(request)
        return request
    }

    /**
     * GETs deals with every filter as a query parameter. Page number and size are always sent, and
     * the rest only when non-null. The request uses content headers and goes straight to the
     * queue, uncached.
     */
    override fun searchDeals(page: Int,
                             pageSize: Int,
                             radiusInMeters: Number?,
                             latitude: Number?,
                             longitude: Number?,
                             query: String?,
                             minPrice: Number?,
                             maxPrice: Number?,
                             dealsPerSubscriber: Int?,
                             onlyFavoriteSubscribers: Boolean?,
                             onlyQualifiedDeals: Boolean?,
                             successListener: ((GatewayDealResponse) -> Unit)?,
                             errorListener: (VolleyError) -> Unit): MBRequest<GatewayDealResponse> {

        val uriBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/search/deals")
            .appendQueryParameter("page.number", page.toString())
            .appendQueryParameter("page.size", pageSize.toString())
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // Numbers are written with toString, so an Int 5000 is sent as "5000" but a Double 5000.0
        // as "5000.0"; the same holds for the coordinates and prices.
        if (radiusInMeters != null) {
            uriBuilder.appendQueryParameter("filter.radius", radiusInMeters.toString())
        }

        if (latitude != null) {
            uriBuilder.appendQueryParameter("filter.latitude", latitude.toString())
        }

        if (longitude != null) {
            uriBuilder.appendQueryParameter("filter.longitude", longitude.toString())
        }

        // Only null is skipped here. Unlike in the search bodies, a blank query is still sent as
        // filter.term.
        if (query != null) {
            uriBuilder.appendQueryParameter("filter.term", query)
        }

        if (minPrice != null) {
            uriBuilder.appendQueryParameter("filter.min_price", minPrice.toString())
        }

        if (maxPrice != null) {
            uriBuilder.appendQueryParameter("filter.max_price", maxPrice.toString())
        }

        if (dealsPerSubscriber != null) {
            uriBuilder.appendQueryParameter("filter.deals_per_subscriber", dealsPerSubscriber.toString())
        }

        if (onlyFavoriteSubscribers != null) {
            uriBuilder.appendQueryParameter("filter.only_favorite_subscribers", onlyFavoriteSubscribers.toString())
        }

        if (onlyQualifiedDeals != null) {
            uriBuilder.appendQueryParameter("filter.only_qualified", onlyQualifiedDeals.toString())
        }

        val url = uriBuilder.toString()

        // The success listener is always created and forwards only if successListener is non-null.
        // A null callback still yields a working request whose result is dropped.
        return GsonRequest(Request.Method.GET, url, getContentHeaders(),
                        GatewayDealResponse::class.java, Response.Listener<GatewayDealResponse> { response ->
                successListener?.invoke(response)
            },
                            VolleyLambdaErrorInterceptor(
                                errorListener,
                                url = uriBuilder.toString()
                            )).apply {
            setShouldCache(false); requestQueue.add(this)
        }
    }

    override fun searchDealsByInventoryReference(
        page: Int,
        pageSize: Int,
        inventorySource: String?,
        inventoryReference: InventoryRefJsonModel,
        minPrice: Number?,
        maxPrice: Number?,
        onlyQualifiedDeals: Boolean?,
        successListener: ((GatewayDealResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit): MBRequest<GatewayDealResponse> {
        // GETs deals for one inventory item. The reference model is serialized and then encoded by
        // appendQueryParameter, so its JSON travels percent-encoded in the URL along with the
        // source and paging.
        val searchUri = currentEndpoint.buildUpon().appendEncodedPath("v1/search/deals/by_inventory_ref")
            .appendQueryParameter("page.number", page.toString())
            .appendQueryParameter("page.size", pageSize.toString())
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .appendQueryParameter("filter.inventory_ref_json", inventoryReference.toJson())
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // Price and qualification filters are added only when non-null, using toString as in
        // searchDeals.
        if (minPrice != null) {
            searchUri.appendQueryParameter("filter.min_price", minPrice.toString())
        }

        if (maxPrice != null) {
            searchUri.appendQueryParameter("filter.max_price", maxPrice.toString())
        }

        if (onlyQualifiedDeals != null) {
            searchUri.appendQueryParameter("filter.only_qualified", onlyQualifiedDeals.toString())
        }

        // Queued directly with content headers and Volley's default caching, unlike searchDeals,
        // which turns caching off.
        return GsonRequest<GatewayDealResponse>(Request.Method.GET, searchUri.toString(), getContentHeaders(), GatewayDealResponse::class.java,
                Response.Listener { searchUri -> successListener?.invoke(searchUri) },
            VolleyLambdaErrorInterceptor(
                errorListener,
                url = searchUri.toString()
            )).also {
            requestQueue.add(it)
        }
    }

    /**
     * Reviews filter
     * default is all reviews for the user
     * @param visitId: get reviews for a specific visit.
     * */
    fun getUserReviews(
        visitId: String? = null,
        successListener: ((GatewayUserReviewsResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayUserReviewsResponse> {
        // GETs reviews with content and family-account headers through
        // attachTokenIfNotGuestAndSend. The visit filter becomes a query parameter only when
        // visitId is non-null.
        val uriBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/user/reviews")
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        visitId?.let { visitId ->
            uriBuilder.appendQueryParameter("filter.mb_visit_id", visitId)
        }
        val url = uriBuilder.toString()
        val headers = addFamilyAccountsHeaders(getContentHeaders())
        val request = GsonRequest(Request.Method.GET, url, GatewayUserReviewsResponse::class.java,
            headers, successListener?.let { Response.Listener<GatewayUserReviewsResponse> { t -> it(t) } },
            VolleyLambdaErrorInterceptor(
                errorListener,
                url = uriBuilder.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * POSTs a new review wrapped as a JsonResource of type "reviews" inside a
     * JsonApiDocumentSingle. It uses base headers and a Void response type, so the listener gets
     * no parsed body.
     */
    fun postReview(review: VisitReviewDefinition, successListener: Response.Listener<Void>?,
                   errorListener: Response.ErrorListener): MBRequest<Void> {
        val resources = JsonResource(type = "reviews", attributes = review)
        val requestObject = JsonApiDocumentSingle(data = resources)

        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/reviews")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(Request.Method.POST, endpointUri.toString(), Void::class.java,
            getBaseHeaders(), requestObject.toJson(), successListener,
            ResponseErrorInterceptor(errorListener, url = endpointUri.toString()))
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * GETs the country list with base headers, straight to the queue. The success listener is
     * always set but forwards only when successListener is non-null.
     */
    fun getCountries(
            successListener: ((GatewayCountryResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayCountryResponse> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/countries").also {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
        }
        // The interceptor is built from the same builder string that the request uses.
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.GET,
            builder.toString(),
            getBaseHeaders(),
            GatewayCountryResponse::class.java,
            Listener { response: GatewayCountryResponse ->
                successListener?.invoke(response)
            },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            requestQueue.add(it)
        }
    }

    /**
     * GETs the provinces of one country. countryId is appended as an already-encoded segment, so
     * it must be URL-safe: an id containing a slash would add another path segment.
     */
    override fun getProvinces(
            countryId: String,
            successListener: ((GatewayProvincesResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayProvincesResponse> {
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/countries")
            .appendEncodedPath(countryId)
            .appendEncodedPath("provinces").also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.GET,
            builder.toString(),
            getBaseHeaders(),
            GatewayProvincesResponse::class.java,
            Listener { response: GatewayProvincesResponse ->
                successListener?.invoke(response)
            },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            requestQueue.add(it)
        }
    }

    /**
     * GETs a site's liability release, with inventorySource defaulting to "MB". The request uses
     * content and family-account headers and goes through attachTokenIfNotGuestAndSend.
     */
    fun getLiabilityRelease(
        siteId: Int,
        inventorySource: String = "MB",
        successListener: ((LiabilityReleaseResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<LiabilityReleaseResponse> {
        // The site id is the only field set in the reference model before it is serialized into
        // the inventory_ref_json query parameter.
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/liability_releases")
            .appendQueryParameter(
                "filter.inventory_ref_json",
                InventoryRefJsonModel(mb_site_id = siteId).toJson()
            ).appendQueryParameter("filter.inventory_source", inventorySource)
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.GET,
            builder.toString(),
            addFamilyAccountsHeaders(getContentHeaders()),
            LiabilityReleaseResponse::class.java,
            Listener { response: LiabilityReleaseResponse ->
                successListener?.invoke(response)
            },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs the same filters as getLiabilityRelease, taken from a ready reference model, with no
     * body: both identifiers travel only in the query string.
     */
    override fun postLiabilityRelease(
            inventoryReference: InventoryRefJsonModel,
            inventorySource: String,
            successListener: ((LiabilityReleaseResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<LiabilityReleaseResponse> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/liability_releases")
            .appendQueryParameter("filter.inventory_ref_json", inventoryReference.toJson())
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.POST,
            builder.toString(),
            addFamilyAccountsHeaders(getContentHeaders()),
            LiabilityReleaseResponse::class.java,
            Listener { response: LiabilityReleaseResponse ->
                successListener?.invoke(response)
            },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * Passes the source and the serialized booking reference as query parameters. The request goes
     * through attachTokenIfNotGuestAndSend with content headers but no family-account header.
     */
    @Deprecated("Deprecated in favor of getCancellabilityStatus")
    fun getScheduleCancellable(
        inventorySource: String = "MB",
        bookingRefJsonModel: BookingRefJsonModel,
        successListener: ((ScheduleCancellableResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<ScheduleCancellableResponse> {
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/schedule/cancellable")
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .appendQueryParameter("filter.booking_ref_json", bookingRefJsonModel.toJson())
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.GET,
            builder.toString(),
            getContentHeaders(),
            ScheduleCancellableResponse::class.java,
            Listener { response: ScheduleCancellableResponse ->
                successListener?.invoke(response)
            },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs the booking reference in a BookingReference body rather than in the query string. It
     * uses content and family-account headers and goes through attachTokenIfNotGuestAndSend.
     */
    override fun getCancellabilityStatus(
        bookingRefJson: String,
        successListener: ((CancellabilityResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<CancellabilityResponse> {
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/bookings/cancellability")
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        return GsonRequest(
            Request.Method.POST,
            builder.toString(),
            addFamilyAccountsHeaders(getContentHeaders()),
            CancellabilityResponse::class.java,
            BookingReference(booking_ref_json = bookingRefJson).toJson(),
            successListener?.let { Listener { response: CancellabilityResponse -> it(response) } },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * DELETEs a booking by sending its reference as a JSON body on the bookings path; content and
     * family-account headers are attached.
     */
    override fun deleteBooking(
        bookingRefJson: String,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/bookings")
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        // BookingReference wraps the caller's string as is, so the booking JSON is sent as a
        // string field rather than as a nested object.
        val bookingReference = BookingReference(booking_ref_json = bookingRefJson)
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())

        return GsonRequest(
            Request.Method.DELETE,
            builder.toString(),
            Void::class.java,
            addFamilyAccountsHeaders(getContentHeaders()),
            bookingReference.toJson(),
            successListener?.let { Listener { response: Void? -> it(response) } },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs the booking reference to request a refund. Unlike deleteBooking, it sends content
     * headers without the family-account header.
     */
    override fun requestRefund(
        bookingRefJson: String,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/bookings/refund_request")
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val bookingReference = BookingReference(booking_ref_json = bookingRefJson)
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())

        return GsonRequest(
            Request.Method.POST,
            builder.toString(),
            Void::class.java,
            getContentHeaders(),
            bookingReference.toJson(),
            successListener?.let { Listener { response: Void? -> it(response) } },
            ErrorListener { error: VolleyError ->
                errorInterceptor.invoke(error)
            }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs the whole location reference with base headers and queues the request directly, not
     * through attachTokenIfNotGuestAndSend. The success listener always exists and forwards when
     * successListener is given.
     */
    fun getAppointmentServices(
            locationReference: LocationReference,
            successListener: ((AppointmentServiceResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentServiceResponse> {
        val builder = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services")
                .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // ResponseErrorInterceptor accepts a nullable listener here, so errorListener may stay
        // null.
        val errorInterceptor = ResponseErrorInterceptor(errorListener, url = builder.toString())

        return GsonRequest(
                Request.Method.POST,
                builder.toString(),
                AppointmentServiceResponse::class.java,
                getBaseHeaders(),
                locationReference.toJson(),
                Listener {
                    successListener?.invoke(it)
                },
                errorInterceptor
        ).also {
            requestQueue.add(it)
        }
    }

    /**
     * Builds the identifier body from three caller-supplied strings rather than from a
     * LocationReference. Like getAppointmentServices, it queues directly with base headers.
     */
    fun getAppointmentStaff(
            inventorySource: String,
            locationRefJson: String,
            appointmentServiceRefJson: String,
            successListener: ((AppointmentStaffResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentStaffResponse> {
        val identifiers = AppointmentIdentifierRequest(
                inventory_source = inventorySource,
                location_ref_json = locationRefJson,
                appointment_service_ref_json = appointmentServiceRefJson
        )

        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/appointment_services/staff")
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val errorInterceptor = ResponseErrorInterceptor(errorListener, url = builder.toString())

        return GsonRequest(
                Request.Method.POST,
                builder.toString(),
                AppointmentStaffResponse::class.java,
                getBaseHeaders(),
                identifiers.toJson(),
                Listener {
                    successListener?.invoke(it)
                },
                errorInterceptor
        ).also {
            requestQueue.add(it)
        }
    }

    /**
     * Takes the source and location from the reference plus the service reference. Unlike the two
     * calls above, it sends through attachTokenIfNotGuestAndSend.
     */
    fun getAppointmentBookability(
            locationReference: LocationReference,
            appointmentServiceRefJson: String,
            successListener: ((AppointmentBookabilityResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentBookabilityResponse> {
        val identifiers = AppointmentIdentifierRequest(
                inventory_source = locationReference.inventory_source,
                location_ref_json = locationReference.location_ref_json,
                appointment_service_ref_json = appointmentServiceRefJson
        )

        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/appointment_services/bookability")
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val errorInterceptor = ResponseErrorInterceptor(errorListener, url = builder.toString())

        return GsonRequest(
                Request.Method.POST,
                builder.toString(),
                AppointmentBookabilityResponse::class.java,
                getBaseHeaders(),
                identifiers.toJson(),
                Listener {
                    successListener?.invoke(it)
                },
                errorInterceptor
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs one service's availability window. Both bounds are formatted in UTC by ISO_8601, and
     * staffRefJson may be null. The request goes through attachTokenIfNotGuestAndSend with base
     * headers.
     */
    override fun getAppointmentAvailability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
        minStartTime: Calendar,
        maxStartTime: Calendar,
        successListener: ((AppointmentAvailabilityResponse) -> Unit)?,
        errorListener: Response.ErrorListener?
    ): MBRequest<AppointmentAvailabilityResponse> {
        val formattedMinStartTime = ISO_8601.format(minStartTime.timeInMillis)
        val formattedMaxStartTime = ISO_8601.format(maxStartTime.timeInMillis)

        val request = AppointmentIdentifierRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_service_ref_json = appointmentServiceRefJson,
            staff_ref_json = staffRefJson,
            start_time_from = formattedMinStartTime,
            start_time_to = formattedMaxStartTime,
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/appointment_services/availability")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            AppointmentAvailabilityResponse::class.java,
            getBaseHeaders(),
            request.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString())
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs the source, location and service references through attachTokenIfNotGuestAndSend.
     * BAD_REQUEST is passed to the interceptor as a pass-through code, which no other call here
     * does.
     */
    fun getAppointmentPurchaseOptions(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        successListener: ((PurchaseOptionResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<PurchaseOptionResponse> {
        val request = AppointmentIdentifierRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_service_ref_json = appointmentServiceRefJson,
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/appointment_services/purchase_options")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PurchaseOptionResponse::class.java,
            getBaseHeaders(),
            request.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(
                errorListener,
                passThroughCodes = listOf(ApiErrorCodes.BAD_REQUEST),
                url = url.toString()
            )
        )
        // Of the appointment service calls, only this one turns caching off.
        gsonRequest.setShouldCache(false)
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs the passes usable for an appointment between two start times. Both Calendars are
     * formatted by the UTC ISO_8601 formatter before the body is built.
     */
    fun getPasses(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        startTimeFrom: Calendar,
        startTimeTo: Calendar,
        successListener: ((PaymentMethodPassesResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<PaymentMethodPassesResponse> {

        val formattedStartTimeFrom = ISO_8601.format(startTimeFrom)
        val formattedStartTimeTo = ISO_8601.format(startTimeTo)

        val request = PaymentMethodsPassRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_service_ref_json = appointmentServiceRefJson,
            start_time_from = formattedStartTimeFrom,
            start_time_to = formattedStartTimeTo,
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/passes")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodPassesResponse::class.java,
            getBaseHeaders(),
            request.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString())
        )
        attachTokenIfNotGuestAndSend(gsonRequest)

        return gsonRequest
    }

    /**
     * Needs only the location and class-time references. Unlike getPasses, it adds the
     * family-account header.
     */
    fun getClassPasses(
        locationReference: LocationReference,
        classTimeRefJson: String,
        successListener: ((PaymentMethodPassesResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<PaymentMethodPassesResponse> {
        val request = PaymentMethodsClassPassRequest(
            location_ref_json = locationReference.location_ref_json,
            class_time_ref_json = classTimeRefJson
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/class_time_passes")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }

        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodPassesResponse::class.java,
            addFamilyAccountsHeaders(getBaseHeaders()),
            request.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString()),
        )

        attachTokenIfNotGuestAndSend(gsonRequest)

        return gsonRequest
    }

    /**
     * POSTs the location reference to list gift cards through attachTokenIfNotGuestAndSend with
     * base headers. getCreditCards and getPaymentMethodConfiguration below follow the same shape
     * on their own paths.
     */
    fun getGiftCards(
        locationReference: LocationReference,
        successListener: ((PaymentMethodGiftCardsResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ):
            MBRequest<PaymentMethodGiftCardsResponse> {

        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/gift_cards")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodGiftCardsResponse::class.java,
            getBaseHeaders(),
            locationReference.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString())
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * Same shape as getGiftCards, on the credit card path.
     */
    fun getCreditCards(
        locationReference: LocationReference,
        successListener: ((PaymentMethodCreditCardsResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<PaymentMethodCreditCardsResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/credit_cards")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodCreditCardsResponse::class.java,
            getBaseHeaders(),
            locationReference.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * Same shape as getGiftCards, on the payment method configuration path.
     */
    fun getPaymentMethodConfiguration(
        locationReference: LocationReference,
        successListener: ((PaymentMethodConfigurationResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<PaymentMethodConfigurationResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/configuration")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodConfigurationResponse::class.java,
            getBaseHeaders(),
            locationReference.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs a body holding only location_ref_json to v1/orders. The later order calls append an
     * orderId to this same path.
     */
    fun createOrder(
        locationReference: LocationReference,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<OrderResponse> {
        val requestBody = mapOf(
            "location_ref_json" to locationReference.location_ref_json,
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getBaseHeaders(),
            requestBody.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * PUTs the abandonment reason to v1/orders/{orderId}/abandon. orderId is appended as an
     * encoded segment, so it must already be URL-safe.
     */
    fun abandonOrder(
        orderId: String,
        abandonReason: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<OrderResponse> {
        val requestBody = mapOf(
            "abandonment_reason" to abandonReason,
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            ?.appendEncodedPath(orderId)
            ?.appendEncodedPath("abandon")
            ?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        val gsonRequest = GsonRequest(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            getBaseHeaders(),
            requestBody.toJson(),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, url = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * GETs one order by id with no body. The listener is always created and forwards only when
     * successListener is non-null.
     */
    open fun getOrder(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)?,
        errorListener: Response.ErrorListener?
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // A GET with no body, so the base headers are used. The other calls use the content headers.
        return GsonRequest<OrderResponse>(
            Request.Method.GET,
            url.toString(),
            OrderResponse::class.java,
            getBaseHeaders(),
            Response.Listener {
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * POSTs to the order's compute_total path with no body and with content headers. A null
     * successListener leaves the request with no success listener at all.
     */
    open fun computeTotal(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("compute_total")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * Same shape as computeTotal, on the order's process path.
     */
    open fun processOrder(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("process")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * POSTs a booking item to the order. Null start or end times stay null, set ones are formatted
     * in UTC, and the configuration defaults to BookingConfiguration.BOOK, whose
     * bookingConfiguration value is what gets sent.
     */
    open fun createOrderBookingItem(
        orderId: String,
        inventoryItemRefJson: String,
        staffRefJson: String? = null,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String? = null,
        bookingConfiguration: BookingConfiguration = BookingConfiguration.BOOK,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<OrderResponse> {

        // OrderBookingItem receives formatted strings, so a Calendar in any time zone is sent in
        // UTC.
        val bookingRequestBody =
            OrderBookingItem(
                startTime = startTime?.let { ISO_8601.format(it.timeInMillis) },
                endTime = endTime?.let { ISO_8601.format(it.timeInMillis) },
                inventoryItemRefJson = inventoryItemRefJson,
                staffRefJson = staffRefJson,
                notes = notes,
                bookingConfiguration = bookingConfiguration.bookingConfiguration
            )

        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest<OrderResponse>(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            bookingRequestBody.toJson(),
            Response.Listener<OrderResponse> {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * PUTs new times, staff or notes for an existing booking item at
     * v1/orders/{orderId}/booking_items/{bookingItemId}. The body leaves out the inventory item
     * and the booking configuration.
     */
    open fun updateBookingItem(
        orderId: String,
        bookingItemId: String,
        staffRefJson: String? = null,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {

        val bookingRequestBody =
            OrderBookingItem(
                startTime = startTime?.let { ISO_8601.format(it.timeInMillis) },
                endTime = endTime?.let { ISO_8601.format(it.timeInMillis) },
                staffRefJson = staffRefJson,
                notes = notes
            )

        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            .appendEncodedPath(bookingItemId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest<OrderResponse>(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            bookingRequestBody.toJson(),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                bookingRequestBody.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * DELETEs one booking item from the order; the response is still parsed as an OrderResponse.
     */
    open fun deleteBookingItem(
        orderId: String,
        bookingItemId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            .appendEncodedPath(bookingItemId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.DELETE,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * POSTs a payment on the order with the given payment method, optionally tied to one booking
     * item and an amount; both optional values may be null in the body.
     */
    open fun postOrderPayment(
        orderId: String,
        paymentMethodUuid: String,
        bookingItemUuid: String? = null,
        amount: Number? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {

        // Arguments go in the order payment method, booking item, amount.
        val requestBody = OrderPaymentRequestObject(paymentMethodUuid, bookingItemUuid, amount)
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            requestBody.toJson(),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                requestBody.toString()
            )

        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * PUTs a body holding only the new amount to the payment's own path under the order.
     */
    open fun updatePayment(
        amount: Number,
        orderId: String,
        paymentId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        // mapOf gives a single amount entry, so an Int 10 and a Double 10.0 can serialize
        // differently, as 10 and 10.0.
        val body = mapOf("amount" to amount)
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            .appendEncodedPath(paymentId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            body.toJson(),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * DELETEs one payment from the order; the response parses as an OrderResponse.
     */
    open fun deletePayment(
        orderId: String,
        paymentId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            .appendEncodedPath(paymentId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.DELETE,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    /**
     * POSTs a purchase option, optionally tied to a booking item, as a purchase item on the order.
     */
    open fun createPurchaseItem(
        orderId: String,
        purchaseOptionUuid: String,
        bookingItemUuid: String? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val requestBody = PurchaseItem(purchaseOptionUuid, bookingItemUuid)
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("purchase_items")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            getContentHeaders(),
            requestBody.toJson(),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                requestBody.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    // Request builders for purchase items, payment instruments, billing, passes, appointment
    // settings, associated users, action links and attribution.
    fun deletePurchaseItem(orderId: String, purchaseItemId: String, successListener: ((OrderResponse) -> Unit)? = null, errorListener: Response.ErrorListener? = null): MBRequest<OrderResponse> {

        // Builds the purchase item path; the breadcrumb is recorded separately because the builder
        // is still needed for the URL strings below.
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/orders")
                .appendEncodedPath(orderId)
                .appendEncodedPath("purchase_items")
                .appendEncodedPath(purchaseItemId)

        option?.apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        // The error interceptor is created inside the listener, so a new one is built for each
        // error instead of once per request.
        return GsonRequest(Request.Method.DELETE,
                option.toString(),
                OrderResponse::class.java,
                getContentHeaders(),
                successListener?.let { listener -> Response.Listener<OrderResponse> { listener(it) } },
                Response.ErrorListener { ResponseErrorInterceptor(errorListener, url = option.toString()).onErrorResponse(it) }).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * "payment/instrument" is appended as one pre-encoded string, so it adds two path segments
     * after the order id. The body is POSTed with base headers.
     */
    fun createPaymentInstrument(orderId: String, paymentRequestObject: PaymentInstrumentRequestObject, successListener: ((OrderResponse) -> Unit)? = null, errorListener: Response.ErrorListener? = null): MBRequest<OrderResponse> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/orders")
                .appendEncodedPath(orderId)
                .appendEncodedPath("payment/instrument")

        option?.apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        return GsonRequest(Request.Method.POST,
                option.toString(),
                OrderResponse::class.java,
                getBaseHeaders(),
                paymentRequestObject.toJson(),
                Response.Listener { successListener?.invoke(it) },
                ResponseErrorInterceptor(errorListener, url = option.toString())).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * GETs the user's stored billing with recommender and family-account headers through
     * attachTokenIfNotGuestAndSend; no breadcrumb is recorded.
     */
    fun getBilling(successListener: ((BillingResponse) -> Unit)? = null, errorListener: Response.ErrorListener? = null): MBRequest<BillingResponse> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/billing")

        return GsonRequest(Request.Method.GET,
                option.toString(),
                BillingResponse::class.java,
                addFamilyAccountsHeaders(getRecommenderHeaders()),
                successListener?.let { listener -> Response.Listener<BillingResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener, url = option.toString())).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * DELETEs one billing entry by id with base and family-account headers.
     */
    fun removeBilling(billingId: Long?, successListener: ((Void?) -> Unit)? = null, errorListener: ((Throwable) -> Unit)? = null): MBRequest<Void> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/billing")
                .appendEncodedPath(billingId.toString())

        // Constructed with only the listener, so this interceptor gets no URL.
        val interceptor = VolleyLambdaErrorInterceptor(errorListener)

        return GsonRequest(Request.Method.DELETE,
                option.toString(),
                Void::class.java,
                addFamilyAccountsHeaders(getBaseHeaders()),
                successListener?.let { listener -> Response.Listener<Void> { listener(it) } },
                Response.ErrorListener { interceptor(it) }).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * GETs the user's passes with recommender and family-account headers. Like getUserInfo, it
     * fails fast when interceptAndStopRequest rejects the headers, but otherwise it sends through
     * attachTokenIfNotGuestAndSend.
     */
    fun getUserPasses(successListener: ((GatewayUserPassesResponse) -> Unit)? = null, errorListener: ((VolleyError) -> Unit)? = null): MBRequest<GatewayUserPassesResponse> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/passes")

        val headers = addFamilyAccountsHeaders(getRecommenderHeaders())

        // A request that may not go out is failed at once and returned unsent
        if (interceptAndStopRequest(option.toString(), headers)) {
            // Runs synchronously, before the method returns; the request returned below is never
            // queued.
            errorListener?.invoke(VolleyError("Missing AUTHORIZATION_HEADER_KEY in headers"))

            return GsonRequest(Request.Method.GET,
                    option.toString(),
                    GatewayUserPassesResponse::class.java,
                    headers,
                    successListener?.let { listener -> Response.Listener<GatewayUserPassesResponse> { listener(it) } },
                    errorListener?.let { listener -> Response.ErrorListener { listener(it) } }
            )
        }

        // On this path the error side goes through ResponseErrorInterceptor, while the unsent
        // request above gets the bare listener.
        return GsonRequest(Request.Method.GET,
                option.toString(),
                GatewayUserPassesResponse::class.java,
                headers,
                successListener?.let { listener -> Response.Listener<GatewayUserPassesResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } })
        ).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * POSTs the billing attributes wrapped as a JsonResource of type "userBilling" inside a
     * JsonApiDocumentSingle. Its error listener takes a domain Error rather than a VolleyError, so
     * it is wrapped in GatewayAPIErrorInterceptor instead of the other interceptors.
     */
    fun addBilling(billingAttributes: BillingAttributes, successListener: Response.Listener<Void>?, errorListener: ((com.galrelor.domain.Error?) -> Unit)? = null): MBRequest<Void> {
        val singleResource = JsonApiDocumentSingle<BillingAttributes>(data = JsonResource(type = "userBilling", attributes = billingAttributes))

        val url = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/billing")

        url?.apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        return GsonRequest(Request.Method.POST,
                url.toString(),
                Void::class.java,
                addFamilyAccountsHeaders(getRecommenderHeaders()),
                singleResource.toJson(),
                successListener,
                GatewayAPIErrorInterceptor(errorListener, url.toString()))
                .also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * POSTs the location reference string, the whole appointment service reference serialized to
     * JSON, and that reference's inventory source. A null locationReference leaves
     * location_ref_json null, and no breadcrumb is recorded.
     */
    override fun fetchCancellationPolicyDetails(locationReference: LocationReference?, appointmentServiceRef: AppointmentServiceRefJson?, successListener: ((CancellationPolicyDetailsResponse) -> Unit)?, errorListener: ((VolleyError) -> Unit)?): MBRequest<CancellationPolicyDetailsResponse> {
        val endpoint = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services/cancellation_details")

        val body = CancellationPolicyRequest(location_ref_json = locationReference?.location_ref_json,
                appointment_service_ref_json = appointmentServiceRef.toJson(),
                inventory_source = appointmentServiceRef?.inventory_source)

        val request = GsonRequest(Request.Method.POST,
                endpoint.toString(),
                CancellationPolicyDetailsResponse::class.java,
                getContentHeaders(),
                body.toJson(),
                successListener?.let { listener -> Response.Listener<CancellationPolicyDetailsResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } }))

        return request.also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * POSTs the location reference and its source to read the location's appointment options. A
     * null reference leaves both fields null.
     */
    override fun fetchLocationAppointmentSettings(locationReference: LocationReference?, successListener: ((LocationAppointmentSettingsResponse) -> Unit)?, errorListener: ((VolleyError) -> Unit)?): MBRequest<LocationAppointmentSettingsResponse> {
        val endpoint = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services/options")

        val body = LocationAppointmentSettingsRequest(location_ref_json = locationReference?.location_ref_json,
                inventory_source = locationReference?.inventory_source)

        val request = GsonRequest(Request.Method.POST,
                endpoint.toString(),
                LocationAppointmentSettingsResponse::class.java,
                getContentHeaders(),
                body.toJson(),
                successListener?.let { listener -> Response.Listener<LocationAppointmentSettingsResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } }))

        return request.also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * GETs the users linked to the account with recommender headers but no family-account header,
     * through attachTokenIfNotGuestAndSend.
     */
    fun getAssociatedUsers(successListener: ((AssociatedUserResponse) -> Unit)? = null,
                           errorListener: ((VolleyError) -> Unit)? = null): MBRequest<AssociatedUserResponse> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/associated_users")

        option?.apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        return GsonRequest(
                Request.Method.GET,
                option.toString(),
                AssociatedUserResponse::class.java,
                getRecommenderHeaders(),
                successListener?.let { listener -> Response.Listener<AssociatedUserResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } })
        ).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * GETs one action link by its guid, passed as an encoded query parameter, with base and
     * family-account headers.
     */
    fun getUserActionLink(actionLinkGuid: String,
                          successListener: ((UserActionLinkGatewayResponse) -> Unit)? = null,
                          errorListener: Response.ErrorListener? = null): MBRequest<UserActionLinkGatewayResponse> {
        val url =
            currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/action_link")
                ?.appendQueryParameter("action_link_guid", actionLinkGuid)
                ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.GET,
            url.toString(),
            UserActionLinkGatewayResponse::class.java,
            addFamilyAccountsHeaders(getBaseHeaders()),
            successListener?.let { listener -> Response.Listener<UserActionLinkGatewayResponse> { listener(it) } },
            ResponseErrorInterceptor(errorListener)).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * POSTs attribution values with base headers. The breadcrumb is recorded from the builder
     * before its URL string is taken.
     */
    fun postAttributionValues(attributions: AttributionReference, successListener: Response.Listener<Void>?, errorListener: Response.ErrorListener): MBRequest<Void> {

        val url = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/attribution")

        BreadcrumbsUtils.breadcrumbGatewayApiCall(url)

        val request: GsonRequest<Void> =
                GsonRequest(Request.Method.POST,
                        url.toString(),
                        Void::class.java,
                        getBaseHeaders(),
                        attributions.toJson(),
                        successListener,
                        ResponseErrorInterceptor(errorListener, url = url.toString()))
        request.setResponseCanSafelyBeNull(true)
        return request.also {  attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * POSTs a booking reference to the review prompt path, which, unlike the v1 paths, starts with
     * "reviews/".
     */
    fun getEnhanceReviewPrompt(
        bookingRefJson: String,
        authorizedUser: Boolean?,
        successListener: ((ReviewPromptResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ReviewPromptResponse> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/review_prompts/by_booking_ref")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        // Appended after the breadcrumb, and only when authorizedUser is non-null.
        authorizedUser?.let {
            uri.appendQueryParameter("filter.authorized_user", authorizedUser.toString())
        }

        val bookingRef = BookingReference(booking_ref_json = bookingRefJson)

        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            ReviewPromptResponse::class.java,
            getBaseHeaders(),
            bookingRef.toJson(),
            successListener?.let { Response.Listener<ReviewPromptResponse> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * Creates or updates a review. With an id, the path gains it and the method becomes PUT, so id
     * 42 gives PUT reviews/reviews/42, while a null id gives POST reviews/reviews.
     */
    fun postEnhanceReviewPrompt(
        reviewId: String,
        visitReview: VisitReview,
        attributes: List<ResponseAttributes>?,
        submittedDate: String?,
        id: Long?,
        successListener: Response.Listener<Void>?,
        errorListener: Response.ErrorListener
    ): MBRequest<Void> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/reviews")
        var method = Request.Method.POST
        id?.let {
            uri.appendEncodedPath(id.let { "$id" })
            method = Request.Method.PUT
        }

        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        val reviewPrompt = ReviewPromptRequest().apply {
            reviewPromptId = reviewId
            submitted = submittedDate
            // The booking reference is built from the visit with its source fixed to "MB" and
            // serialized to a string, so the body holds it as JSON text inside JSON.
            bookingRefJson = BookingRefJsonModel().apply {
                mb_site_visit_id = visitReview.visitId
                mb_site_id = visitReview.siteId
                inventory_source = "MB"
                mb_program_type = visitReview.programType
            }.toJson()
            responsesAttributes = attributes
        }

        return GsonRequest(
            method,
            uri.toString(),
            Void::class.java,
            getBaseHeaders(),
            reviewPrompt.toJson(),
            successListener,
            ResponseErrorInterceptor(errorListener, url = uri.toString())
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * GETs popular search keywords with base headers through attachTokenIfNotGuestAndSend.
     */
    override fun getPopularKeywords(
        successListener: ((PopularKeywordsResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<PopularKeywordsResponse> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("v1/popular_keywords")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)
        return GsonRequest(
            Request.Method.GET,
            uri.toString(),
            PopularKeywordsResponse::class.java,
            getBaseHeaders(),
            successListener?.let { Response.Listener<PopularKeywordsResponse> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs a single-property JsonObject holding the course's inventory reference string.
     * getEnhanceReviewSummaryByLocationResponse below differs only in path and property name.
     */
    fun getEnhanceReviewSummaryByCourseResponse(
        inventoryReference: String,
        successListener: ((ReviewSummaryResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<ReviewSummaryResponse> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/review_summaries/by_course")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)
        val body = JsonObject().apply {
            addProperty("inventory_ref_json", inventoryReference)
        }
        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            ReviewSummaryResponse::class.java,
            getBaseHeaders(),
            body.toJson(),
            successListener?.let { Response.Listener<ReviewSummaryResponse> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    override fun getEnhanceReviewSummaryByLocationResponse(
        locationReference: String,
        successListener: ((ReviewSummaryResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ReviewSummaryResponse> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/review_summaries/by_location")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)
        val body = JsonObject().apply {
            addProperty("location_ref_json", locationReference)
        }
        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            ReviewSummaryResponse::class.java,
            getBaseHeaders(),
            body.toJson(),
            successListener?.let { Response.Listener<ReviewSummaryResponse> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * Fetches a page of reviews by location or by course. The when must cover every ReviewRefType
     * because its result is destructured, so adding a type needs a branch here. The location
     * branch sends only the location reference, while the course branch also sends userId and
     * visitId.
     */
    override fun getEnhanceReviewsResponse(
        userId: Int?,
        visitId: Long?,
        size: Int,
        number: Int,
        referenceJson: String,
        reviewRefType: ReviewRefType,
        successListener: ((GatewayEnhanceReviewsResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<GatewayEnhanceReviewsResponse> {

        val (filterAttributes, path) = when (reviewRefType) {
            ReviewRefType.REVIEW_BY_LOCATION -> ReviewFilterAttributes( // Filter attributes can be null if not searching by review visit id or user id
                locationRefJson = referenceJson
            ) to "reviews/reviews/by_location"
            ReviewRefType.REVIEW_BY_COURSE -> ReviewFilterAttributes(
                userId = userId,
                visitId = visitId,
                inventoryRefJson = referenceJson
            ) to "reviews/reviews/by_course"
        }

        val uri = currentEndpoint.buildUpon().appendEncodedPath(path)
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        // Page attributes take size then number, so size 10 and number 2 give (10, 2).
        val gatewayModel = GatewayFetchReviewsRequest().apply {
            page = PageAttributes(size, number)
            filter = filterAttributes
        }

        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener)

        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            GatewayEnhanceReviewsResponse::class.java,
            getBaseHeaders(),
            gatewayModel.toJson(),
            successListener?.let { Response.Listener<GatewayEnhanceReviewsResponse> { response -> it(response) } },
            Response.ErrorListener { error -> errorInterceptor(error) }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * DELETEs a review at reviews/reviews/{id} with a body rebuilt from the visit, in the same
     * form postEnhanceReviewPrompt sends; the id is inserted with string templating.
     */
    override fun deleteEnhanceReview(
        reviewId: String,
        visit: BaseVisit,
        submittedDate: String?,
        id: Long?,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/reviews/").apply {
            appendEncodedPath("$id")
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        val reviewPrompt = ReviewPromptRequest().apply {
            reviewPromptId = reviewId
            submitted = submittedDate
            bookingRefJson = BookingRefJsonModel().apply {
                mb_site_visit_id = visit.siteVisitId
                mb_site_id = visit.siteId
                inventory_source = "MB"
                mb_program_type = visit.ProgramType_2
            }.toJson()
        }

        return GsonRequest(
            Request.Method.DELETE,
            uri.toString(),
            Void::class.java,
            getBaseHeaders(),
            reviewPrompt.toJson(),
            successListener?.let { Response.Listener<Void> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs a body whose review_ref_json is the inner object holding review_id turned into a JSON
     * string, so the review id travels as JSON text nested inside the outer JSON.
     */
    override fun reviewReportAbuse(
        reviewId: Long,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/reviews/report_abuse").apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        val body = JsonObject().apply {
            addProperty("review_ref_json", JsonObject().apply {
                addProperty("review_id", reviewId)
            }.toJson())
        }

        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            Void::class.java,
            getBaseHeaders(),
            body.toJson(),
            successListener?.let { Response.Listener<Void> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs a suggestion query with spell correction allowed in the query string. Its headers are
     * only Content-Type and accept, with no app or identity headers, and the request goes straight
     * to the queue.
     */
    override fun getAutoCompleteResults(
        keyword: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        successListener: ((GatewayAutoCompleteResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<GatewayAutoCompleteResponse> {
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/auto_suggest")
            .appendQueryParameter("allowSpellCorrect", "true")

        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        // Sort "-score,distance", page size 20 and page 1 are fixed, so only the first 20
        // suggestions are requested.
        val gatewayModel = AutoCompleteDefinition(
            "-score,distance",
            AutoCompletePage(size = 20, number = 1),
            AutoCompleteFilter(
                latitude, longitude, radius, keyword
            )
        )

        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            GatewayAutoCompleteResponse::class.java,
            mapOf("Content-Type" to "application/json", "accept" to "application/vnd.api+json"),
            gatewayModel.toJson(),
            successListener?.let { Response.Listener<GatewayAutoCompleteResponse> { response -> it(response) } },
            ResponseErrorInterceptor(errorListener?.let { Response.ErrorListener { error -> it(error) } })
        ).also {
            requestQueue.add(it)
        }
    }

    /**
     * POSTs the location reference, its source and the card token, with a null token sent as an
     * empty string. The error listener is passed to Volley without an interceptor, and no
     * breadcrumb is recorded.
     */
    override fun validateCreditCard(
        locationReference: LocationReference?,
        cardToken: String?,
        successListener: ((ValidateCreditCardResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ValidateCreditCardResponse> {
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/billing/validate_credit_card")
        val request = ValidateCreditCardRequest(locationReference?.location_ref_json, locationReference?.inventory_source, cardToken ?: "")
        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            ValidateCreditCardResponse::class.java,
            getContentHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<ValidateCreditCardResponse> { response -> it(response) } },
            errorListener?.let { Response.ErrorListener { error -> it(error) } }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    /**
     * POSTs the location reference and source for the location's details, with the raw error
     * listener and no breadcrumb, like validateCreditCard.
     */
    override fun fetchLocationDetails(
        locationReference: LocationReference?,
        successListener: ((LocationDetailsResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<LocationDetailsResponse> {
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/catalog/locations/location_details")
        val request = LocationDetailsRequest(locationReference?.location_ref_json, locationReference?.inventory_source)
        return GsonRequest(
            Request.Method.POST,
            uri.toString(),
            LocationDetailsResponse::class.java,
            getContentHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<LocationDetailsResponse> { response -> it(response) } },
            errorListener?.let { Response.ErrorListener { error -> it(error) } }
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

    override fun getPrivacyPreferenceUrl(
        successListener: ((PrivacyPreferenceUrlResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<PrivacyPreferenceUrlResponse> {
        // v1/privacy_preferences/url
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/privacy_preferences/url")
            .appendQueryParameter("filter.request_type", "MbUserPreferencesPage")
            .appendQueryParameter("filter.request_target", "PreferencesPage")
            .toString()
        // A GET with a null body but content headers, sent through attachTokenIfNotGuestAndSend.
        // Listeners are passed without an error interceptor.
        val headers= getContentHeaders()
        val successResponseListener = successListener?.let {
            Response.Listener<PrivacyPreferenceUrlResponse> {
                successListener.invoke(it)
            }
        }
        val errorResponseListener = errorListener?.let {
            Response.ErrorListener {
                errorListener.invoke(it)
            }
        }

        val request = GsonRequest(
            Request.Method.GET,
            url,
            PrivacyPreferenceUrlResponse::class.java,
            headers,
            null,
            successResponseListener,
            errorResponseListener
        )

        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * Returns true only when the DEVELOPMENT_ANDROID_NO_AUTH_TOKEN_INTERCEPT flag is on and the
     * headers hold neither Authorization nor the guest id; in that case it records a breadcrumb
     * with the URL and the serialized headers. With the flag off it always returns false, so
     * callers send as usual.
     */
    private fun interceptAndStopRequest(url: String, headers: Map<String, String>): Boolean {
        if(DevelopmentFlag.DEVELOPMENT_ANDROID_NO_AUTH_TOKEN_INTERCEPT.isFeatureEnabled()
            && !headers.containsKey("Authorization")
            && !headers.containsKey("X-MB-GUEST-USER-ID")) {
            BreadcrumbsUtils.recordAuthTokenMissingBreadCrumb(mutableMapOf("url" to url, "headers" to headers.toJson()))
            return true
        }
        return false
    }

    /**
     * POSTs with no body and with content headers to get the contracts management URL. Listeners
     * go to Volley without an interceptor.
     */
    override fun getManageContractsUrl(
        successListener: ((ManageContractsUrlResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ManageContractsUrlResponse> {
        // v1/user/manage_contracts
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/manage_contracts")
            .toString()
        val headers= getContentHeaders()

        val successResponseListener = successListener?.let {
            Response.Listener<ManageContractsUrlResponse> {
                successListener.invoke(it)
            }
        }
        val errorResponseListener = errorListener?.let {
            Response.ErrorListener {
                errorListener.invoke(it)
            }
        }

        val request = GsonRequest(
            Request.Method.POST,
            url,
            ManageContractsUrlResponse::class.java,
            headers,
            null,
            successResponseListener,
            errorResponseListener)

        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * POSTs the coordinates, a fixed inventory source of "MB" and the optional carousel type with
     * recommender headers, uncached and straight to the queue. VolleyLambdaErrorInterceptor is
     * converted directly into an ErrorListener.
     */
    override fun getHomeScreenClassCarouselData(
        latitude: Number,
        longitude: Number,
        carouselType: String?,
        successListener: ((HomeScreenClassCarouselResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<HomeScreenClassCarouselResponse> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/home_screen/class_carousel_data")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(builder)
        // The filter holds the coordinates as Double, and the inventory source is a one-element
        // array.
        val request =
            HomeScreenCarouselDataRequest(
                filter = HomeScreenCarouselDataFilter(
                    latitude.toDouble(),
                    longitude.toDouble()
                ),
                inventorySource = arrayOf("MB"),
                carouselType = carouselType
            )
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            HomeScreenClassCarouselResponse::class.java,
            getRecommenderHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<HomeScreenClassCarouselResponse> { response -> successListener(response) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        requestQueue.add(gsonRequest)
        return gsonRequest
    }

    /**
     * Same shape as the class carousel, with the deal request and a required carousel type.
     */
    override fun getDealCarouselData(
        latitude: Double,
        longitude: Double,
        carouselType: String,
        successListener: ((GatewayDealResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayDealResponse> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/home_screen/deals_carousel_data")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(builder)
        val request = DealCarouselRequest(
            DealCarouselDataFilter(latitude, longitude),
            arrayOf("MB"),
            carouselType
        )
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            GatewayDealResponse::class.java,
            getRecommenderHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<GatewayDealResponse> { response -> successListener(response) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        requestQueue.add(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs the ad configuration request with recommender and family-account headers plus two flag
     * headers. The response class is cast because a class literal cannot carry the attributes type
     * argument, which is why the unchecked warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAdPartnerConfiguration(
        request: AdPartnerConfigurationRequest,
        noTargeting: Boolean = false,
        noFunctional: Boolean = false,
        successListener: ((JsonApiDocumentSingle<AdPartnerConfigurationAttributes>) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/ad_partner/configuration")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(builder)
        // addFamilyAccountsHeaders has already set X-MB-ON-BEHALF-OF from the selected user id
        // when it applies, so the check below only fills the header when that step left it unset
        // or empty.
        val headers = addFamilyAccountsHeaders(getRecommenderHeaders())
        // Act on behalf of the last selected family account unless a header already says otherwise
        val familyAccountId = getLastSelectedFamilyAccountId().takeUnless { it.isNullOrEmpty() }
        // The fallback also reaches guests, since addFamilyAccountsHeaders skips them but this
        // check does not. A guest with a stored last-selected id therefore still gets
        // X-MB-ON-BEHALF-OF.
        if (familyAccountId != null && headers["X-MB-ON-BEHALF-OF"].isNullOrEmpty()) {
            headers["X-MB-ON-BEHALF-OF"] = familyAccountId
        }
        // The flags are sent as the text "true" or "false", so both headers are always present.
        headers["X-NO-TARGET"] = noTargeting.toString()
        headers["X-NO-FUNCTIONAL"] = noFunctional.toString()
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            JsonApiDocumentSingle::class.java as Class<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>>,
            headers,
            request.toJson(),
            successListener?.let { Response.Listener<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> { single -> successListener(single) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * Identical to getAdPartnerConfiguration apart from the request type and the upcoming-screen
     * path.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAdPartnerConfigurationForUpcoming(
        request: AdPartnerConfigurationRequestForUpcoming,
        noTargeting: Boolean = false,
        noFunctional: Boolean = false,
        successListener: ((JsonApiDocumentSingle<AdPartnerConfigurationAttributes>) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/ad_partner/upcoming_screen_configuration")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(builder)
        val headers = addFamilyAccountsHeaders(getRecommenderHeaders())
        // Act on behalf of the last selected family account unless a header already says otherwise
        val familyAccountId = getLastSelectedFamilyAccountId().takeUnless { it.isNullOrEmpty() }
        if (familyAccountId != null && headers["X-MB-ON-BEHALF-OF"].isNullOrEmpty()) {
            headers["X-MB-ON-BEHALF-OF"] = familyAccountId
        }
        headers["X-NO-TARGET"] = noTargeting.toString()
        headers["X-NO-FUNCTIONAL"] = noFunctional.toString()
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            JsonApiDocumentSingle::class.java as Class<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>>,
            headers,
            request.toJson(),
            successListener?.let { Response.Listener<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> { single -> successListener(single) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs the clear request with content headers through attachTokenIfNotGuestAndSend; the
     * success listener receives Void.
     */
    override fun clearRemoteUserCache(
        request: UserRemoteCacheClearRequest,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<Void> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/user/cache/clear")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            Void::class.java,
            getContentHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<Void> { response -> successListener(response) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * POSTs the location reference string wrapped in ClassServiceCategoriesRequest, with content
     * headers, through attachTokenIfNotGuestAndSend.
     */
    override fun getClassServiceCategories(
        locationReference: String,
        successListener: ((GatewayClassServiceCategoriesResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayClassServiceCategoriesResponse> {
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/location/class_pricings/service_categories")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val request = ClassServiceCategoriesRequest(locationReference)
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            builder.toString(),
            GatewayClassServiceCategoriesResponse::class.java,
            getContentHeaders(),
            request.toJson(),
            successListener?.let { Response.Listener<GatewayClassServiceCategoriesResponse> { response -> successListener(response) } },
            Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }
}
