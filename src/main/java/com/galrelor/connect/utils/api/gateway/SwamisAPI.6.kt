package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentIdentifierRequest
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodConfigurationResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodCreditCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodGiftCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodPassesResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsClassPassRequest
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassRequest
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import java.util.Calendar

/**
 * Builds and dispatches gateway requests with Volley. Every method returns the request it created,
 * takes optional listeners, and sends JSON with the base headers.
 */
@OpenWhileTesting
open class SwamisAPI : GeolocationService,
    SwamiApiDataSource {

    companion object {
        /**
         * Shared by every instance. It must be assigned before any call that formats a time, or
         * reading it throws UninitializedPropertyAccessException.
         */
        private lateinit var ISO_8601 : FastDateFormat
    }
    /**
     * Base for every request URL. It must be set before any request method runs, or reading it
     * throws.
     */
    private lateinit var currentEndpoint: Uri

    override fun getAppointmentAvailability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
        minStartTime: Calendar,
        maxStartTime: Calendar,
        successListener: ((AppointmentAvailabilityResponse) -> Unit)?,
        errorListener: Response.ErrorListener?
    ): MBRequest<AppointmentAvailabilityResponse> {
        // Both bounds are formatted from epoch millis with the shared ISO_8601 format before they
        // go into the body.
        val formattedMinStartTime = ISO_8601.format(minStartTime.timeInMillis)
        val formattedMaxStartTime = ISO_8601.format(maxStartTime.timeInMillis)

        // staff_ref_json may be null and is passed through as is.
        val request = AppointmentIdentifierRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_services_ref_json = appointmentServiceRefJson,
            staff_ref_json = staffRefJson,
            min_start_time = formattedMinStartTime,
            max_start_time = formattedMaxStartTime,
        )
        // The URL string is built once and reused for the request and for the error interceptor,
        // so error reports name the exact URL that was called. Each path is also recorded as a
        // breadcrumb before the request is created.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/appointment_services/availability")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }
        // The parsed body is asserted non-null. A null response throws in the listener instead of
        // reaching successListener, which may itself be null.
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            AppointmentAvailabilityResponse::class.java,
            getBaseHeaders(),
            toJson(request),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString())
        )
        // The request is handed on before it is returned, so callers get a request already passed
        // along rather than one to configure.
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun getAppointmentPurchaseOptions(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        successListener: ((PurchaseOptionResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<PurchaseOptionResponse> {
        // Only the location and service refs are sent. The time-window fields are left to their
        // defaults.
        val request = AppointmentIdentifierRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_services_ref_json = appointmentServiceRefJson,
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
            toJson(request),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(
                errorListener,
                errorCodes = listOf(ApiErrorCodes.BAD_REQUEST),
                apiCall = url.toString()
            )
        )
        // Volley will neither serve this response from its cache nor store it, so each call
        // fetches purchase options fresh. This is the only request here with caching turned off.
        gsonRequest.setShouldCache(false)
        // Caching is switched off before the request is handed on, so the setting takes effect for
        // this send.
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun getPasses(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        startTimeFrom: Calendar,
        startTimeTo: Calendar,
        successListener: ((PaymentMethodPassesResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<PaymentMethodPassesResponse> {

        // The Calendar is passed straight to the shared formatter, which must already be
        // initialised.
        val formattedStartTimeFrom = ISO_8601.format(startTimeFrom)
        val formattedStartTimeTo = ISO_8601.format(startTimeTo)

        val request = PaymentMethodsPassRequest(
            inventory_source = locationReference.inventory_source,
            location_ref_json = locationReference.location_ref_json,
            appointment_services_ref_json =appointmentServiceRefJson,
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
            toJson(request),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString())
        )
        attachTokenIfNotGuestAndSend(gsonRequest)

        return gsonRequest
    }

    fun getClassPasses(
        locationReference: LocationReference,
        classTimeRefJson: String,
        successListener: ((PaymentMethodPassesResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<PaymentMethodPassesResponse> {
        // This body carries only the location ref and class time ref, with no inventory_source.
        val request = PaymentMethodsClassPassRequest(
            locationRefJson = locationReference.location_ref_json,
            classTimeRefJson = classTimeRefJson
        )
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/payment_methods/class_time_passes")?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }

        // Only this call adds family-account headers on top of the base headers.
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodPassesResponse::class.java,
            addFamilyAccountsHeaders(getBaseHeaders()),
            toJson(request),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString()),
        )

        attachTokenIfNotGuestAndSend(gsonRequest)

        return gsonRequest
    }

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
        // The whole LocationReference is serialized as the body, not selected fields.
        val gsonRequest = GsonRequest(
            Request.Method.POST,
            url.toString(),
            PaymentMethodGiftCardsResponse::class.java,
            getBaseHeaders(),
            toJson(locationReference),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString())
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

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
            toJson(locationReference),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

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
            toJson(locationReference),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun createOrder(
        locationReference: LocationReference,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<OrderResponse> {
        // Only location_ref_json is sent. inventory_source is not part of this body.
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
            toJson(requestBody),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun abandonOrder(
        orderId: String,
        abandonReason: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<OrderResponse> {
        // The reason is the only field in the body of this PUT.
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
            toJson(requestBody),
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(errorListener, apiCall = url.toString()),
        )
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun getOrder(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null,
    ): MBRequest<OrderResponse> {

        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            ?.appendEncodedPath(orderId)?.apply {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
            }

        // This PUT carries no body. The order id in the path is the only input.
        val gsonRequest = GsonRequest(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            getBaseHeaders(),
            null,
            Response.Listener { response ->
                successListener?.invoke(response!!)
            },
            ResponseErrorInterceptor(
                errorListener,
                apiCall = url.toString()
            ),
        )

        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }
}
