package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.GatewayAPIErrorInterceptor
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AssociatedUserResponse
import com.galrelor.connect.utils.api.gateway.model.AttributionReference
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.connect.utils.api.gateway.model.BillingResponse
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyRequest
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPassesResponse
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsRequest
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsResponse
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentInstrumentRequestObject
import com.galrelor.connect.utils.api.gateway.model.UserActionLinkGatewayResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

// Request builders for purchase items, payment instruments, billing, passes, appointment
// settings, associated users, action links and attribution.
@OpenWhileTesting
class SwamisAPI : GeolocationService, SwamiApiDataSource {

    /**
     * Every builder below starts from this endpoint, so it must be assigned before the first call;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var currentEndpoint: Uri


    /**
     * The returned request has already been handed to attachTokenIfNotGuestAndSend, so callers get
     * a request in flight that they may cancel but must not send again.
     */
    fun deletePurchaseItem(orderId: String, purchaseItemId: String, successListener: ((OrderResponse) -> Unit)? = null, errorListener: Response.ErrorListener? = null): MBRequest<OrderResponse> {

        // appendEncodedPath inserts orderId and purchaseItemId without escaping, so they must
        // already be valid path segments; a "/" or "?" in either would change the path.
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/orders")
                .appendEncodedPath(orderId)
                .appendEncodedPath("purchase_items")
                .appendEncodedPath(purchaseItemId)

        option?.apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        // With no success listener a null Response.Listener is passed, while errors always go
        // through ResponseErrorInterceptor, which is given the built URL.
        return GsonRequest(Request.Method.DELETE,
                option.toString(),
                OrderResponse::class.java,
                getContentHeaders(),
                successListener?.let { listener -> Response.Listener<OrderResponse> { listener(it) } },
                Response.ErrorListener { ResponseErrorInterceptor(errorListener, url = option.toString()).onErrorResponse(it) }).also { attachTokenIfNotGuestAndSend(it) }
    }

    /**
     * orderId goes into the path unescaped here too, and "payment/instrument" adds two segments in
     * one call.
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
     * Family-account headers are layered on top of the recommender headers, and this call leaves
     * no breadcrumb.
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
     * Kotlin's toString on a null Long gives "null", so a null billingId becomes that literal path
     * segment rather than failing here.
     */
    fun removeBilling(billingId: Long?, successListener: ((Void?) -> Unit)? = null, errorListener: ((Throwable) -> Unit)? = null): MBRequest<Void> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/billing")
                .appendEncodedPath(billingId.toString())

        val interceptor = VolleyLambdaErrorInterceptor(errorListener)

        return GsonRequest(Request.Method.DELETE,
                option.toString(),
                Void::class.java,
                addFamilyAccountsHeaders(getBaseHeaders()),
                successListener?.let { listener -> Response.Listener<Void> { listener(it) } },
                Response.ErrorListener { interceptor(it) }).also { attachTokenIfNotGuestAndSend(it) }
    }

    fun getUserPasses(successListener: ((GatewayUserPassesResponse) -> Unit)? = null, errorListener: ((VolleyError) -> Unit)? = null): MBRequest<GatewayUserPassesResponse> {
        val option = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/passes")

        // The headers are built once so that the check below and the request that is sent see the
        // same map.
        val headers = addFamilyAccountsHeaders(getRecommenderHeaders())

        // A request that may not go out is failed at once and returned unsent
        if (interceptAndStopRequest(option.toString(), headers)) {
            // The error callback runs synchronously, before the caller even receives the returned
            // request object.
            errorListener?.invoke(VolleyError("Missing AUTHORIZATION_HEADER_KEY in headers"))

            // This request is never queued, so its listeners never fire, and its error path is not
            // wrapped in ResponseErrorInterceptor.
            return GsonRequest(Request.Method.GET,
                    option.toString(),
                    GatewayUserPassesResponse::class.java,
                    headers,
                    successListener?.let { listener -> Response.Listener<GatewayUserPassesResponse> { listener(it) } },
                    errorListener?.let { listener -> Response.ErrorListener { listener(it) } }
            )
        }

        return GsonRequest(Request.Method.GET,
                option.toString(),
                GatewayUserPassesResponse::class.java,
                headers,
                successListener?.let { listener -> Response.Listener<GatewayUserPassesResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } })
        ).also { attachTokenIfNotGuestAndSend(it) }
    }

    fun addBilling(billingAttributes: BillingAttributes, successListener: Response.Listener<Void>?, errorListener: ((com.galrelor.domain.Error) -> Unit)? = null): MBRequest<Void> {
        // The body is a JSON:API single-resource document; "userBilling" is its resource type.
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

    override fun fetchCancellationPolicyDetails(locationReference: LocationReference?, appointmentServiceRef: AppointmentServiceRefJson?, successListener: ((CancellationPolicyDetailsResponse) -> Unit)?, errorListener: ((VolleyError) -> Unit)?): MBRequest<CancellationPolicyDetailsResponse> {
        val endpoint = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services/cancellation_details")

        // A null locationReference or appointmentServiceRef leaves the matching body fields null
        // instead of stopping the call.
        val body = CancellationPolicyRequest(locationRefJson = locationReference?.location_ref_json,
                appointmentServiceRefJson = appointmentServiceRef.toJson(),
                inventorySource = appointmentServiceRef?.inventory_source)

        val request = GsonRequest(Request.Method.POST,
                endpoint.toString(),
                CancellationPolicyDetailsResponse::class.java,
                getContentHeaders(),
                body.toJson(),
                successListener?.let { listener -> Response.Listener<CancellationPolicyDetailsResponse> { listener(it) } },
                ResponseErrorInterceptor(errorListener?.let { listener -> Response.ErrorListener { listener(it) } }))

        return request.also { attachTokenIfNotGuestAndSend(it) }
    }

    override fun fetchLocationAppointmentSettings(locationReference: LocationReference?, successListener: ((LocationAppointmentSettingsResponse) -> Unit)?, errorListener: ((VolleyError) -> Unit)?): MBRequest<LocationAppointmentSettingsResponse> {
        val endpoint = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services/options")

        // Both fields come from the same reference, so a null locationReference sends a body in
        // which both are null.
        val body = LocationAppointmentSettingsRequest(locationRefJson = locationReference?.location_ref_json,
                inventorySource = locationReference?.inventory_source)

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
     * Unlike the billing and pass calls, only recommender headers are sent here, with no
     * family-account headers.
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

    fun getUserActionLink(actionLinkGuid: String,
                          successListener: ((UserActionLinkGatewayResponse) -> Unit)? = null,
                          errorListener: Response.ErrorListener? = null): MBRequest<UserActionLinkGatewayResponse> {
        // appendQueryParameter escapes actionLinkGuid, unlike the path segments that
        // appendEncodedPath adds.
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

    fun postAttributionValues(attributions: AttributionReference, successListener: Response.Listener<Void>?, errorListener: Response.ErrorListener): MBRequest<Void> {

        val url = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/user/attribution")

        // A breadcrumb is recorded for every attribution post before the request is built.
        BreadcrumbsUtils.breadcrumbGatewayApiCall(url)

        val request: GsonRequest<Void> =
                GsonRequest(Request.Method.POST,
                        url.toString(),
                        Void::class.java,
                        getBaseHeaders(),
                        attributions.toJson(),
                        successListener,
                        ResponseErrorInterceptor(errorListener, url = url.toString()))
        // The response type is Void, so a null parsed result has to be accepted here instead of
        // being treated as a failure.
        request.setResponseCanSafelyBeNull(true)
        return request.also {  attachTokenIfNotGuestAndSend(it) }
    }

}
