package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.getLastSelectedFamilyAccountId
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequest
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequestForUpcoming
import com.galrelor.connect.utils.api.gateway.model.ClassServiceCategoriesRequest
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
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
 * The purpose of this class is to House methods that will allow state free / stateless API calls.
 * For API calls that have a state ie performing a isBusy check this should be moved into a view model.
 */
@OpenWhileTesting
open class SwamisAPI : GeolocationService, SwamiApiDataSource {

    companion object {
        @JvmStatic
        lateinit var instance: SwamisAPI


        /**
         * SOURCE retention means the annotation is dropped at compile time and exists only as a
         * marker in source.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class InventorySource {
        }
    }

    /**
     * Both fields must be set before any request method runs; otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentEndpoint : Uri
    private lateinit var requestQueue : RequestQueue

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
        val headers= getContentHeaders()
        // A null callback becomes a null Volley listener, not a no-op, so the response or error is
        // simply dropped.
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
        // The same request object that was sent is returned, so the caller can cancel it.
        return request
    }

    /**
     * Returns true only when the development flag is on and the headers carry neither an
     * Authorization token nor a guest user id; the breadcrumb records the URL and the headers as
     * JSON so the unauthenticated call can be traced.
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

        // POST with a null body; everything the endpoint needs comes from the URL and headers.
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
     * latitude and longitude accept any Number and are turned into doubles for the filter, so an
     * Int such as 47 is sent as 47.0.
     */
    override fun getHomeScreenClassCarouselData(
        latitude: Number,
        longitude: Number,
        carouselType: String?,
        successListener: ((HomeScreenClassCarouselResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<HomeScreenClassCarouselResponse> {
        // appendEncodedPath does not escape its argument, so the slashes split it into separate
        // path segments under the current endpoint.
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/home_screen/class_carousel_data")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(builder)
        val request =
            HomeScreenCarouselDataRequest(
                filter = HomeScreenCarouselDataFilter(
                    latitude.toDouble(),
                    longitude.toDouble()
                ),
                siteGroups = arrayOf("MB"),
                id = carouselType
            )
        // setShouldCache(false) keeps Volley from answering from its response cache, because
        // results depend on the coordinates and carousel id. The same URL string goes to the error
        // interceptor, so failures report the address that was actually called.
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url = builder.toString(),
            headers = getRecommenderHeaders(),
            classType = HomeScreenClassCarouselResponse::class.java,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<HomeScreenClassCarouselResponse> { response -> successListener(response) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        // Carousel requests go straight onto the queue and skip attachTokenIfNotGuestAndSend, so
        // they carry only what getRecommenderHeaders supplies.
        requestQueue.add(gsonRequest)
        return gsonRequest
    }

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
            url = builder.toString(),
            headers = getRecommenderHeaders(),
            classType = GatewayDealResponse::class.java,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<GatewayDealResponse> { response -> successListener(response) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        requestQueue.add(gsonRequest)
        return gsonRequest
    }

    /**
     * Kotlin has no class literal for a generic type, so the raw JsonApiDocumentSingle class is
     * cast; the AdPartnerConfigurationAttributes argument is not checked at runtime.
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
        val headers = addFamilyAccountsHeaders(getRecommenderHeaders())
        // Act on behalf of the last selected family account unless a header already says otherwise
        val familyAccountId = getLastSelectedFamilyAccountId().takeUnless { it.isNullOrEmpty() }
        // headers must be a mutable map here, since the on-behalf-of and opt-out headers are
        // written into it after addFamilyAccountsHeaders builds it.
        if (familyAccountId != null && headers["X-MB-ON-BEHALF-OF"].isNullOrEmpty()) {
            headers["X-MB-ON-BEHALF-OF"] = familyAccountId
        }
        // Both opt-out flags are always sent, as the strings "true" or "false", so the default of
        // false is sent explicitly rather than left out.
        headers["X-NO-TARGET"] = noTargeting.toString()
        headers["X-NO-FUNCTIONAL"] = noFunctional.toString()
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url = builder.toString(),
            headers = headers,
            classType = JsonApiDocumentSingle::class.java as Class<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>>,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> { single -> successListener(single) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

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
            url = builder.toString(),
            headers = headers,
            classType = JsonApiDocumentSingle::class.java as Class<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>>,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<JsonApiDocumentSingle<AdPartnerConfigurationAttributes>> { single -> successListener(single) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        ).also { it.setShouldCache(false) }
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    /**
     * The response type is Void, so the success callback gets Void? and is meant only as a
     * completion signal.
     */
    override fun clearRemoteUserCache(
        request: UserRemoteCacheClearRequest,
        successListener: ((Void?) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<Void> {
        // appendEncodedPath never returns null, so the safe call always runs and the breadcrumb is
        // always recorded before the request is built.
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/user/cache/clear")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url = builder.toString(),
            headers = getContentHeaders(),
            classType = Void::class.java,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<Void> { response -> successListener(response) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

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
            url = builder.toString(),
            headers = getContentHeaders(),
            classType = GatewayClassServiceCategoriesResponse::class.java,
            requestBody = request.toJson(),
            responseListener = successListener?.let { Response.Listener<GatewayClassServiceCategoriesResponse> { response -> successListener(response) } },
            errorListener = Response.ErrorListener(VolleyLambdaErrorInterceptor(errorListener, url = builder.toString()))
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }
}
