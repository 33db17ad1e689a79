package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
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
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import java.util.Calendar

/**
 * Client for the gateway endpoints. Each method builds its URL from currentEndpoint, records a
 * breadcrumb, sends the request, and returns it so the caller can hold or cancel it.
 */
@OpenWhileTesting
class SwamisAPI(private val oauthService: OAuthDataService) : GeolocationService, SwamiApiDataSource {

    /**
     * Base URI for every call. Paths are added with appendEncodedPath, so each path literal must
     * already be URL-encoded.
     */
    private var currentEndpoint: Uri

    /**
     * Only the two deal searches use this queue directly. They skip the token and guest handling
     * that the other calls get.
     */
    private var requestQueue: RequestQueue

    /**
     * Posts the location reference as JSON. A null successListener still sends the request; only
     * the error path reports back.
     */
    fun addFavoriteLocation(inventoryReference: LocationReference, successListener: Response.Listener<Void>?,
                            errorListener: Response.ErrorListener): MBRequest<Void> {
        val url = currentEndpoint.buildUpon().appendEncodedPath("v1/user/favorite_locations")
                    ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
                    .toString()

        val headers = getBaseHeaders()

        val requestJsonString = inventoryReference.toJson()

        val responseErrorInterceptor = ResponseErrorInterceptor(errorListener, errorUri = url)

        return GsonRequest(Request.Method.POST, url, Void::class.java, headers,
                requestJsonString, successListener, responseErrorInterceptor)
            .also {
                // The token and guest decision is made by attachTokenIfNotGuestAndSend, which also
                // sends the request.
                attachTokenIfNotGuestAndSend(it)
            }
    }

    /**
     * Every filter is optional. A null argument leaves its parameter out of the query entirely
     * instead of sending an empty value.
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
        // The breadcrumb call runs before any filter is appended to the builder.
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
            // Both date bounds use the shared ISO_8601 formatter, so before and after serialize in
            // the same format.
            uriBuilder.appendQueryParameter("filter.before", ISO_8601.format(before))
        }

        if (after != null) {
            uriBuilder.appendQueryParameter("filter.after", ISO_8601.format(after))
        }

        if (size != null) {
            uriBuilder.appendQueryParameter("page.size", size.toString())
        }

        val url = uriBuilder.toString()
        // Bookings carry the family-account headers on top of the base headers, unlike the other
        // user calls except reviews.
        val headers = addFamilyAccountsHeaders(getBaseHeaders())
        val request = GsonRequest(Request.Method.GET, url, headers, UserBookingsResponse::class.java, null,
                successListener?.let { Response.Listener { response -> it(response) } },
                VolleyLambdaErrorInterceptor(errorListener, errorUri = uriBuilder.toString()))
        attachTokenIfNotGuestAndSend(request)

        return request
    }

    fun getUserInfo(
        successListener: ((GatewayUserInfoResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayUserInfoResponse> {
        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/user/info")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val headers = getBaseHeaders()

        //We do not want to call /user/info api unless
        //Authorization authToken or anonymous user id is in place
        if (interceptAndStopRequest(endpointUri.toString(), headers)) {
            errorListener(VolleyError("Missing Authorization or X-MB-GUEST-USER-ID in headers"))
            // The request returned here is never queued or sent. Callers must not wait for a
            // response on it.
            return GsonRequest(Request.Method.GET, endpointUri.toString(), GatewayUserInfoResponse::class.java,
                headers, successListener?.let { Response.Listener<GatewayUserInfoResponse> { t -> it(t) } }, Response.ErrorListener { t -> errorListener(t) })
        }

        val request = GsonRequest(Request.Method.GET, endpointUri.toString(), headers, GatewayUserInfoResponse::class.java,
            successListener?.let { Response.Listener<GatewayUserInfoResponse> { t -> it(t) } },
                        VolleyLambdaErrorInterceptor(
                            errorListener,
                            listOf(ApiErrorCodes.UNAUTHORIZED_ACCESS),
                            errorUri = endpointUri.toString()
                        )
            )
            // This call always goes through oauthService, with no guest branch.
            // UNAUTHORIZED_ACCESS is passed to the interceptor above.
            oauthService.wrapAndSendRequest(request)
        return request
    }

    fun saveUserInfo(user: UserInfoRequestObject, successListener: Response.Listener<Void>?,
                            errorListener: Response.ErrorListener): MBRequest<Void> {

        // The body is a JSON:API single-resource document whose resource type is "users".
        val userJsonApi = JsonResource(attributes = user, type = "users")
        val requestJsonApi = JsonApiDocumentSingle(data = userJsonApi)

        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/user")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(Request.Method.PUT, endpointUri.toString(), Void::class.java,
            getBaseHeaders(), requestJsonApi.toJson(), successListener,
            ResponseErrorInterceptor(errorListener, errorUri = endpointUri.toString()))
        // This PUT is sent through oauthService, like getUserInfo, rather than through
        // attachTokenIfNotGuestAndSend.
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

        // Only the raw location_ref_json is sent, wrapped in GenericLocationReferenceRequest. The
        // rest of the reference is dropped.
        val locationRefJson = locationReference.location_ref_json
        // This request uses the content headers, not the base headers.
        val request = GsonRequest(Request.Method.POST, endpointUri.toString(), GatewayUserPurchaseInfoResponse::class.java,
            getContentHeaders(),
            GenericLocationReferenceRequest(locationRefJson).toJson(), successListener?.let { Response.Listener<GatewayUserPurchaseInfoResponse> { t -> it(t) } },
            VolleyLambdaErrorInterceptor(
                errorListener,
                listOf(ApiErrorCodes.UNAUTHORIZED_ACCESS),
                errorUri = endpointUri.toString()
            ))
        oauthService.wrapAndSendRequest(request)
        return request
    }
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

        // Page number and size are always sent. Every other filter is added only when it is
        // non-null.
        val uriBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/search/deals")
            .appendQueryParameter("page.number", page.toString())
            .appendQueryParameter("page.size", pageSize.toString())
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        if (radiusInMeters != null) {
            uriBuilder.appendQueryParameter("filter.radius", radiusInMeters.toString())
        }

        if (latitude != null) {
            uriBuilder.appendQueryParameter("filter.latitude", latitude.toString())
        }

        if (longitude != null) {
            uriBuilder.appendQueryParameter("filter.longitude", longitude.toString())
        }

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

        // The success listener is always non-null here, so the response is parsed even when
        // successListener is null.
        return GsonRequest(Request.Method.GET, url, getContentHeaders(),
                        GatewayDealResponse::class.java, Response.Listener<GatewayDealResponse> { response ->
                successListener?.invoke(response)
            },
                            VolleyLambdaErrorInterceptor(
                                errorListener,
                                errorUri = uriBuilder.toString()
                            )).apply {
            // Caching is turned off for this search, and the request is added straight to
            // requestQueue with no token attached.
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
        // The inventory reference is serialized to JSON and passed as a single query parameter,
        // which appendQueryParameter encodes.
        val searchUri = currentEndpoint.buildUpon().appendEncodedPath("v1/search/deals/by_inventory_ref")
            .appendQueryParameter("page.number", page.toString())
            .appendQueryParameter("page.size", pageSize.toString())
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .appendQueryParameter("filter.inventory_ref_json", inventoryReference.toJson())
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        if (minPrice != null) {
            searchUri.appendQueryParameter("filter.min_price", minPrice.toString())
        }

        if (maxPrice != null) {
            searchUri.appendQueryParameter("filter.max_price", maxPrice.toString())
        }

        if (onlyQualifiedDeals != null) {
            searchUri.appendQueryParameter("filter.only_qualified", onlyQualifiedDeals.toString())
        }

        return GsonRequest(Request.Method.GET, searchUri.toString(), getContentHeaders(), GatewayDealResponse::class.java,
                Response.Listener { searchUri -> successListener?.invoke(searchUri) },
            VolleyLambdaErrorInterceptor(
                errorListener,
                errorUri = searchUri.toString()
            )).also {
            // Sent directly to requestQueue. Unlike searchDeals, setShouldCache(false) is not
            // called here.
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
        val uriBuilder = currentEndpoint.buildUpon().appendEncodedPath("v1/user/reviews")
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // With no visitId, the filter is left out and all of the user's reviews are requested.
        visitId?.let { visitId ->
            uriBuilder.appendQueryParameter("filter.mb_visit_id", visitId)
        }
        val url = uriBuilder.toString()
        // Reviews use the content headers plus the family-account headers.
        val headers = addFamilyAccountsHeaders(getContentHeaders())
        val request = GsonRequest(Request.Method.GET, url, GatewayUserReviewsResponse::class.java,
            headers, successListener?.let { Response.Listener<GatewayUserReviewsResponse> { t -> it(t) } },
            VolleyLambdaErrorInterceptor(
                errorListener,
                errorUri = uriBuilder.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    fun postReview(review: VisitReviewDefinition, successListener: Response.Listener<Void>?,
                   errorListener: Response.ErrorListener): MBRequest<Void> {
        // The review is wrapped as a JSON:API resource of type "reviews" before it is posted.
        val resources = JsonResource(type = "reviews", attributes = review)
        val requestObject = JsonApiDocumentSingle(data = resources)

        val endpointUri = currentEndpoint.buildUpon().appendEncodedPath("v1/reviews")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        val request = GsonRequest(Request.Method.POST, endpointUri.toString(), Void::class.java,
            getBaseHeaders(), requestObject.toJson(), successListener,
            ResponseErrorInterceptor(errorListener, errorUri = endpointUri.toString()))
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    companion object {
        /**
         * One formatter is shared by all instances and all calls for the booking date filters.
         */
        private val ISO_8601: FastDateFormat
    }
}
