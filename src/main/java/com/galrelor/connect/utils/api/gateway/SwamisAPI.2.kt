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
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate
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

@OpenWhileTesting
open class SwamisAPI : GeolocationService, SwamiApiDataSource {
    companion object {
        @JvmStatic
        var instance: SwamisAPI = SwamisAPI()

        init {
            instance.apply {
                // The instance property above is initialized first, so the singleton already
                // exists here; its token refresh is handed to the shared MbDataService instance.
                oauthService.setTokenRefreshDelegate(MbDataService.getServiceInstance() as TokenRefreshDelegate)
            }
        }

        private const val GATEWAY_ENDPOINT_DEV: String = "https://dev-mkt-gateway.lorrenor.io"

        private const val GATEWAY_ENDPOINT_STAGING: String = "https://stg-mkt-gateway.lorrenor.io"

        private const val GATEWAY_ENDPOINT_PROD: String = "https://prod-mkt-gateway.lorrenor.io"

        private const val WAITLIST_URI_PATH: String = "v1/waitlist"

        private const val EMPTY = ""

        private const val ONLINE_BOOKABLE = "online_bookable"

        private const val BOOKABLE_WITH_PASSES = "bookable_with_passes"

        /**
         * The 'Z' is a literal, so the output is only correct because this formatter is pinned to
         * UTC.
         */
        private val ISO_8601: FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"))

        private val ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        const val SEARCH_SORT_SCORE = "score"

        const val SEARCH_SORT_DISTANCE = "distance"

        private const val SEARCH_SORT_START_TIME = "start_time"

        private const val SEARCH_SORT_AVERAGE_RATING = "averageRating"

        /**
         * Stripped out of DISTANCE_SORT_VALUE when there is no latitude to measure distance from.
         */
        private const val DISTANCE_COMMA = "distance,"

        /**
         * Stripped out of RELEVANCE_SORT_VALUE when there is no latitude to measure distance from.
         */
        private const val COMMA_DISTANCE = ",distance"

        private const val RELEVANCE_SORT_VALUE = "-score,start_time,distance"

        /**
         * Expands to "-averageRating,start_time,-score"; a leading "-" is the
         * PARAMETER_MODIFIER_DESCENDING prefix.
         */
        private const val RATINGS_SORT_VALUE = "-$SEARCH_SORT_AVERAGE_RATING,$SEARCH_SORT_START_TIME,-$SEARCH_SORT_SCORE"

        private const val DISTANCE_SORT_VALUE = "$SEARCH_SORT_DISTANCE,$SEARCH_SORT_START_TIME,-$SEARCH_SORT_SCORE"

        const val PARAMETER_MODIFIER_DESCENDING = "-"

        const val BOOKER_INVENTORY_SOURCE = "BOOKER"

        const val MB_INVENTORY_SOURCE = "MB"

        @Retention(AnnotationRetention.SOURCE)
        annotation class InventorySource

        private const val LOCATION_REF_JSON = "location_ref_json"

        private const val START_TIME_FROM = "start_time_from"

        private const val START_TIME_TO = "start_time_to"
    }

    private val oauthService: OAuthDataService

    private var currentEndpoint: Uri

    private var requestQueue: RequestQueue

    init {
        // Registered before the first assignment so every later endpoint switch re-targets this
        // instance without recreating it.
        ApiCallUtils.addChangeEndpointListener {
            currentEndpoint = determineCurrentEndpoint()
        }
        currentEndpoint = determineCurrentEndpoint()

        // Shares MbDataService's queue, so these requests are queued alongside its own traffic.
        requestQueue = MbDataService.getServiceInstance().getRequestQueue()

        oauthService = OAuthDataService.getInstance(
                OAuth2Params.GATEWAY_OAUTH,
                requestQueue,
                ConnectApp.getInstance()
        )
    }

    /**
     * Any endpoint other than DEV or STAGING falls back to production.
     */
    private fun determineCurrentEndpoint(): Uri = when (ApiCallUtils.getEndpoint()) {
        Endpoint.DEV -> Uri.parse(GATEWAY_ENDPOINT_DEV)
        Endpoint.STAGING -> Uri.parse(GATEWAY_ENDPOINT_STAGING)
        else -> Uri.parse(GATEWAY_ENDPOINT_PROD)
    }

    private fun getBaseHeaders(): MutableMap<String, String> {
        val headersMap = getCommonHeadersForAllRequests().toMutableMap()

        // Guests are identified by the guest id header. Logged-in users get a bearer token, and
        // when no token is stored no auth header is sent at all.
        if (MBAuth.isGuestUser()) {
            headersMap["X-MB-GUEST-USER-ID"] = getGuestUserId()
        } else {
            MBAuth.getUserToken()?.let {
                headersMap["Authorization"] = "Bearer ${it.accessToken}"
            }
        }
        return headersMap
    }

    private fun getCommonHeadersForAllRequests(): Map<String, String> = mapOf(
            "X-MB-APP-NAME" to "Connect-Android",
            "X-MB-APP-VERSION" to "8.13.1",
            "X-MB-APP-BUILD" to "27601",
            "Accept" to "application/vnd.api+json",
            "charset" to "utf-8"
    )

    /**
     * Mutates and returns the same map. Guests never act on behalf of another account, and an
     * empty selected id adds nothing.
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

        // With no current user, the null id turns into the text "null" rather than leaving the
        // header out.
        contentHeaders["X-MB-USER-SESSION-ID"] = MBAuth.getUser()?.id.toString()

        return contentHeaders
    }

    fun setToken(token: OAuthAccessToken) {
        oauthService.setToken(token)
    }

    private fun <T> attachTokenIfNotGuestAndSend(request: Request<T>) {
        val debugMap = mapOf(
            "url" to request.url,
            "is_guest_user" to MBAuth.isGuestUser(),
            "is_user_available" to (MBAuth.getUser() != null),
            "is_logged_in" to MBAuth.isLoggedIn(),
            "token_needs_refresh" to MBAuth.getUserToken()?.needsRefresh()
        )
        // Logged on every send, before the routing decision, so the metadata reflects the state
        // that chose the path.
        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(debugMap, "attach_token_if_not_guest_swamis_api", 0)

        // Only logged-in non-guests go through the OAuth service. Everyone else goes straight onto
        // the queue without a token.
        if (!MBAuth.isGuestUser() && MBAuth.isLoggedIn()) {
            oauthService.wrapAndSendRequest(request)
        } else {
            requestQueue.add(request)
        }
    }

    override fun geolocate(
        latLon: LatLng?,
        query: String?,
        successListener: ((GeolocationResponse) -> Unit)?,
        errorListener: ((Throwable) -> Unit)?
    ) {
        val endpointBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/geolocate")

        // Add as a crumb to identify which url is failing (don't send tokens)
        BreadcrumbsUtils.breadcrumbGatewayApiCall(endpointBuilder)

        // Latitude and longitude are always sent together, or not at all.
        if (latLon != null) {
            endpointBuilder.appendQueryParameter("filter.latitude", latLon.latitude.toString())
                    .appendQueryParameter("filter.longitude", latLon.longitude.toString())
        }

        query?.let {
            endpointBuilder.appendQueryParameter("filter.q", it)
        }

        // Geolocation carries only the app headers: no user, guest or token headers.
        val headers = getCommonHeadersForAllRequests()

        val request = GsonRequest(
                Request.Method.GET,
                endpointBuilder.toString(),
                GeolocationResponse::class.java,
                headers,
                successListener?.let { listener ->
                    Response.Listener { response -> listener(response) }
                },
                ResponseErrorInterceptor(
                        errorListener = errorListener?.let { listener ->
                            Response.ErrorListener { error -> listener(error) }
                        },
                        apiUrl = endpointBuilder.toString()))

        requestQueue.add(request)
    }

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

        val definition = SearchClassTimesDefinition(SearchClassTimesPageDefinition(pageSize, page))
        definition.filter.apply {
            this.radius = radiusInMeters?.toLong()
            this.latitude = latitude?.toDouble()
            this.longitude = longitude?.toDouble()

            categories?.let {
                this.categories = it.toTypedArray()
            }

            subcategories?.let {
                this.subcategories = it.toTypedArray()
            }

            inventory?.let {
                val list = mutableListOf<String>()
                // References whose ref list is null are skipped. An empty or all-null input still
                // sets an empty array rather than leaving the field unset.
                it.forEach { ref -> ref.inventory_ref_jsons?.let { refJsons -> list.addAll(refJsons.toList()) } }
                inventory_ref_jsons = list.toTypedArray()
            }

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

            // The two recommender modes ignore query, virtualOnly, dynamicPricingOnly and
            // includePricingTokens. "lmo" also forces dynamic-priced classes only.
            when (recommenderType) {
                RecommenderType.SimilarToClassesTakenLastYear -> {
                    recommender_ranking_type = "similar_history"
                }
                RecommenderType.PastClassesLossMinimization -> {
                    dynamic_priceable = "only"
                    include_dynamic_pricing = "true"
                    recommender_ranking_type = "lmo"
                }
                else -> {
                    query?.takeIf { str -> str.isNotBlank() }?.let { term = it }

                    this.dynamic_priceable = if (dynamicPricingOnly) "only" else "any"

                    this.virtual = if (virtualOnly) "only" else "any"

                    this.cm_membership_bookable = "any"

                    // When this is null, include_dynamic_pricing stays unset instead of being sent
                    // as false.
                    includePricingTokens?.let {
                        include_dynamic_pricing = includePricingTokens.toString()
                    }
                }
            }
        }

        // Only latitude is checked for distance sorting. For example, "Distance" without a
        // latitude becomes "start_time,-score". Any other sortType, including the default
        // "Recommended", uses relevance: "-score,start_time,distance", or "-score,start_time"
        // without a latitude.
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

        // The session header is added only when a recommender type is given. The on-behalf-of
        // header is layered on top of either set.
        val headers = addFamilyAccountsHeaders(recommenderType?.let {
            getRecommenderHeaders()
        } ?: getContentHeaders())

        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, apiUrl = endpointBuilder.toString())

        val request = GsonRequest(
                Request.Method.POST,
                endpointBuilder.toString(),
                GatewayClassTimesResponse::class.java,
                headers,
                toJson(definition),
                successListener?.let { listener ->
                    Response.Listener { response -> listener(response) }
                },
                Response.ErrorListener {
                    errorInterceptor.invoke(it)
                }
        )

        // Search results are not stored in or served from Volley's cache, so repeated searches
        // always hit the gateway.
        request.setShouldCache(false)

        requestQueue.add(request)

        // Returned so the caller can hold on to the queued request, for example to cancel it.
        return request
    }

}
