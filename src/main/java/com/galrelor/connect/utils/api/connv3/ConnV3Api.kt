/*
 * Builds and sends HTTP calls to the v3 REST path on the sales endpoint's connect server: gender
 * options, a user's favorite staff (list, add, remove), schedule-item payment options and dynamic
 * service pricing options. Each method parses the connect server URL and appends path segments and
 * query parameters. It wraps the URL, headers, optional JSON body and callbacks in a GsonRequest,
 * sends it and returns it. All calls share the headers from getBaseHeaders. Gender options go
 * straight onto the shared Volley queue, while every other call is handed to the injected
 * OAuthDataService, whose token is set through setToken.
 */
package com.galrelor.connect.utils.api.connv3

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemId
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.ApiCallUtils
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.connv3.model.CreateFavoriteStaffRequest
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaffResponse
import com.galrelor.connect.utils.api.connv3.model.MarketplaceResponse
import com.galrelor.connect.utils.api.connv3.model.PostFavoriteStaffResponse
import com.galrelor.connect.utils.api.gateway.model.GenderOptionsResponse
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.apiModels.ScheduleItemPaymentOptions

/**
 * Only getGenderOptions belongs to ConnV3DataSource; the other calls can be reached only through
 * this class.
 */
class ConnV3Api(private val dataService: OAuthDataService) : ConnV3DataSource {

    /**
     * Taken once from the MbDataService singleton when this object is built, and used only by
     * getGenderOptions.
     */
    private var requestQueue: RequestQueue = MbDataService.getServiceInstance().requestQueue

    /**
     * Builds a new mutable map on every call, so each request gets its own copy. The Api-Key value
     * is picked from the endpoint in effect at call time, so switching to or from DEVELOPMENT
     * affects only later requests.
     */
    private fun getBaseHeaders() = mutableMapOf("Api-Key" to if(ApiCallUtils.getEndpoint() == Endpoint.DEVELOPMENT) {
        "DEV_API_KEY_PLACEHOLDER"
    } else {
        "PROD_API_KEY_PLACEHOLDER"
    }, "Content-Type" to "application/json")

    override fun getGenderOptions(
        listener: (GenderOptionsResponse) -> Unit,
        onError: ((Throwable) -> Unit)?
    ): GsonRequest<GenderOptionsResponse> {
        // The result is connectServer followed by /rest/v3/GenderOptions; appendPath encodes each
        // segment.
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
            .buildUpon()
            .appendPath("rest")
            .appendPath("v3")
            .appendPath("GenderOptions")

        val request = GsonRequest(
            Request.Method.GET,
            uriBuilder.toString(),
            GenderOptionsResponse::class.java,
            getBaseHeaders(),
            Response.Listener<GenderOptionsResponse> { response ->
                listener.invoke(response)
            },
            ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        // Added directly to the Volley queue rather than through dataService.wrapAndSendRequest,
        // so whatever that wrapper adds is not applied to this call.
        requestQueue.add(request)
        return request
    }

    fun getUserFavoriteStaff(
        userId: Int,
        listener: (FavoriteStaffResponse) -> Unit,
        onError: ((Throwable) -> Unit)?
    ): GsonRequest<FavoriteStaffResponse> {
        // For userId 42 the path ends in /rest/v3/Users/42/FavoriteStaff; addUserFavoriteStaff
        // posts to the same URL.
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
            .buildUpon()
            .appendPath("rest")
            .appendPath("v3")
            .appendPath("Users")
            .appendPath(userId.toString())
            .appendPath("FavoriteStaff")

        val request = GsonRequest(
            Request.Method.GET,
            uriBuilder.toString(),
            FavoriteStaffResponse::class.java,
            getBaseHeaders(),
            Response.Listener<FavoriteStaffResponse> { response ->
                listener.invoke(response)
            },
            ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        // Handed to dataService and then returned to the caller; the remaining calls follow the
        // same pattern.
        dataService.wrapAndSendRequest(request)
        return request
    }

    fun addUserFavoriteStaff(
        userId: Int,
        favoriteStaffIdentifier: CreateFavoriteStaffRequest,
        listener: ((PostFavoriteStaffResponse) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ): GsonRequest<PostFavoriteStaffResponse> {
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
            .buildUpon()
            .appendPath("rest")
            .appendPath("v3")
            .appendPath("Users")
            .appendPath(userId.toString())
            .appendPath("FavoriteStaff")

        // The POST body is the request object serialized by toJson. A null listener becomes a null
        // Response.Listener, so success is not reported, while errors still go to the
        // ResponseErrorInterceptor.
        val request = GsonRequest(
            Request.Method.POST,
            uriBuilder.toString(),
            PostFavoriteStaffResponse::class.java,
            getBaseHeaders(),
            favoriteStaffIdentifier.toJson(),
            listener?.let{Response.Listener<PostFavoriteStaffResponse> {  response -> listener.invoke(response)}},
            ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        dataService.wrapAndSendRequest(request)
        return request
    }

    fun deleteFavoriteStaff(
        userId: Int,
        favoriteUserStaffId: Long,
        listener: ((Void?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ): GsonRequest<Void> {
        // Adds the id as a final segment, for example /rest/v3/Users/42/FavoriteStaff/7.
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
            .buildUpon()
            .appendPath("rest")
            .appendPath("v3")
            .appendPath("Users")
            .appendPath(userId.toString())
            .appendPath("FavoriteStaff")
            .appendPath(favoriteUserStaffId.toString())

        // Parsed as Void, so the response body carries nothing and the listener serves only as a
        // completion signal.
        val request = GsonRequest(
            Request.Method.DELETE,
            uriBuilder.toString(),
            Void::class.java,
            getBaseHeaders(),
            listener?.let{Response.Listener<Void?> { response -> listener.invoke(response)}},
            ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        dataService.wrapAndSendRequest(request)
        return request
    }

    fun getScheduleItemPaymentOptions(
        subscriberId: Int,
        scheduleItemIds: List<ScheduleItemId>,
        listener: (ScheduleItemPaymentOptions) -> Unit,
        onError: ((Throwable) -> Unit)?
    ): GsonRequest<ScheduleItemPaymentOptions> {
        // The query names here are capitalized (SubscriberId), unlike the lowercase names in
        // getDynamicServicePricingOptions, and are sent exactly as written.
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
            .buildUpon()
            .appendPath("rest")
            .appendPath("v3")
            .appendPath("ScheduleItemPaymentOptions")
            .appendQueryParameter("SubscriberId", "$subscriberId")
        // Each id adds an indexed pair. For two ids the query gets ScheduleItemIds[0].Id,
        // ScheduleItemIds[0].Type, ScheduleItemIds[1].Id and ScheduleItemIds[1].Type, with the
        // brackets percent-encoded by Uri.Builder. An empty list leaves only SubscriberId.
        scheduleItemIds.forEachIndexed { index, scheduleItemId ->
            uriBuilder
                .appendQueryParameter("ScheduleItemIds[$index].Id", scheduleItemId.id.toString())
                .appendQueryParameter("ScheduleItemIds[$index].Type", scheduleItemId.type)
        }

        val request = GsonRequest(
            Request.Method.GET,
            uriBuilder.toString(),
            ScheduleItemPaymentOptions::class.java,
            getBaseHeaders(),
            Response.Listener<ScheduleItemPaymentOptions> { response ->
                listener.invoke(response)
            },
            ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        dataService.wrapAndSendRequest(request)
        return request
    }

    fun getDynamicServicePricingOptions(
            subscriberId: Int,
            classScheduleId: Int,
            listener: (MarketplaceResponse) -> Unit,
            onError: ((Throwable) -> Unit)?
    ): GsonRequest<MarketplaceResponse> {
        // For subscriberId 5 and classScheduleId 9 the URL ends in
        // /rest/v3/DynamicServicePricingOptions?subscriberId=5&classScheduleId=9.
        val uriBuilder = Uri.parse(MBSalesApi.getSalesEndpoint().connectServer)
                .buildUpon()
                .appendPath("rest")
                .appendPath("v3")
                .appendPath("DynamicServicePricingOptions")
                .appendQueryParameter("subscriberId", "$subscriberId")
                .appendQueryParameter("classScheduleId", "$classScheduleId")
        val request = GsonRequest(
                Request.Method.GET,
                uriBuilder.toString(),
                MarketplaceResponse::class.java,
                getBaseHeaders(),
                Response.Listener<MarketplaceResponse> { response ->
                    listener.invoke(response)
                },
                ResponseErrorInterceptor(onError, url = uriBuilder.toString())
        )
        dataService.wrapAndSendRequest(request)
        return request

    }

    /**
     * Reaches only dataService, so getGenderOptions, which bypasses it, is unaffected.
     */
    fun setToken(token: OAuthAccessToken?) {
        dataService.setToken(token)
    }
}
