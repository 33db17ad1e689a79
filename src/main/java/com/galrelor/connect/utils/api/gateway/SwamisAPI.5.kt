package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.VolleyError
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentIdentifierRequest
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffResponse
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.BookingReference
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayCountryResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayProvincesResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseResponse
import com.galrelor.connect.utils.api.gateway.model.ScheduleCancellableResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

/**
 * Client for the gateway (Swamis) API: builds gateway requests, adds the needed headers
 * and queues or sends them.
 */
@OpenWhileTesting
class SwamisAPI : GeolocationService, SwamiApiDataSource {

    /**
     * Assigned outside these methods; every request method reads it, so calling one before it is
     * set throws UninitializedPropertyAccessException.
     */
    private lateinit var requestQueue: RequestQueue
    /**
     * Base for every gateway URL; like requestQueue, it must be set before the first call, or the
     * lateinit read throws.
     */
    private lateinit var currentEndpoint: Uri

    fun getCountries(
            successListener: ((GatewayCountryResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayCountryResponse> {
        // The breadcrumb is logged while the URL is built, before the request exists, so it is
        // recorded even if building or sending the request fails.
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/countries").also {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
        }
        // Built from the same string as the request URL, so reported errors carry the exact URL
        // that was called.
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
            // Queued directly with base headers only. Unlike the user-scoped calls below, this
            // does not go through attachTokenIfNotGuestAndSend.
            requestQueue.add(it)
        }
    }

    override fun getProvinces(
            countryId: String,
            successListener: ((GatewayProvincesResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayProvincesResponse> {
        // appendEncodedPath inserts countryId without percent-encoding, so it must already be
        // path-safe. A value containing "/" or "?" would change the path or start a query.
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


    fun getLiabilityRelease(
        siteId: Int,
        inventorySource: String = "MB",
        successListener: ((LiabilityReleaseResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<LiabilityReleaseResponse> {
        // appendQueryParameter percent-encodes the serialized JSON, so braces and quotes in it are
        // safe in the query string.
        val builder = currentEndpoint.buildUpon().appendEncodedPath("v1/liability_releases")
            .appendQueryParameter(
                "filter.inventory_ref_json",
                InventoryRefJsonModel(siteId = siteId).toJson()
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
            // Sent through attachTokenIfNotGuestAndSend rather than added to requestQueue
            // directly.
            attachTokenIfNotGuestAndSend(it)
        }
    }

    override fun postLiabilityRelease(
            inventoryReference: InventoryRefJsonModel,
            inventorySource: String,
            successListener: ((LiabilityReleaseResponse) -> Unit)?,
            errorListener: (VolleyError) -> Unit
    ): MBRequest<LiabilityReleaseResponse> {
        // This is a POST, but the inventory reference and source go in the query string; no
        // request body is passed.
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
     * Kept for existing callers; the error listener may be null here, unlike in
     * getCancellabilityStatus.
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

    override fun getCancellabilityStatus(
        bookingRefJson: String,
        successListener: ((CancellabilityResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<CancellabilityResponse> {
        // The booking reference goes in the POST body, not the query string as in
        // getScheduleCancellable.
        val builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/bookings/cancellability")
            .also {
                BreadcrumbsUtils.breadcrumbGatewayApiCall(it)
            }
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())
        // When successListener is null, a null Listener is passed instead of a no-op one, so
        // success responses are not delivered anywhere.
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
     * Errors are routed through the interceptor even though errorListener may be null.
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
        // bookingRefJson is already a JSON string. It becomes the value of the booking_ref_json
        // field rather than being merged into the body.
        val bookingReference = BookingReference(booking_ref_json = bookingRefJson)
        val errorInterceptor = VolleyLambdaErrorInterceptor(errorListener, url = builder.toString())

        // This overload takes the response class before the headers, the reverse of the calls
        // above. The DELETE carries the booking reference as a body.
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

        // Uses plain content headers, without addFamilyAccountsHeaders as in deleteBooking.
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

    fun getAppointmentServices(
            locationReference: LocationReference,
            successListener: ((AppointmentServiceResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentServiceResponse> {
        val builder = currentEndpoint.buildUpon()
                .appendEncodedPath("v1/location/appointment_services")
                .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // ResponseErrorInterceptor is passed as the ErrorListener itself, so a null errorListener
        // is handed to it unchanged.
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
            // Sent with base headers through the queue directly, without
            // attachTokenIfNotGuestAndSend.
            requestQueue.add(it)
        }
    }

    fun getAppointmentStaff(
            inventorySource: String,
            locationRefJson: String,
            appointmentServiceRefJson: String,
            successListener: ((AppointmentStaffResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentStaffResponse> {
        // All three references travel as strings inside one JSON body. Each ref_json value is
        // itself serialized JSON.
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

    fun getAppointmentBookability(
            locationReference: LocationReference,
            appointmentServiceRefJson: String,
            successListener: ((AppointmentBookabilityResponse) -> Unit)? = null,
            errorListener: ErrorListener? = null
    ): MBRequest<AppointmentBookabilityResponse> {
        // Inventory source and location reference are taken from locationReference, so they always
        // match the location being queried.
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
            // Unlike the services and staff lookups, bookability goes through
            // attachTokenIfNotGuestAndSend, though it also uses base headers.
            attachTokenIfNotGuestAndSend(it)
        }
    }

}
