package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.analytics.classes.isContaining
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.ClassStatusResponse
import com.galrelor.connect.utils.api.gateway.model.ClassTimeInventoryReference
import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityRequest
import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.DealInventoryReference
import com.galrelor.connect.utils.api.gateway.model.GatewayBusinessSchedulesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.SearchClassTimesDefinition
import com.galrelor.connect.utils.api.gateway.model.SearchClassTimesPageDefinition
import com.galrelor.connect.utils.api.gateway.model.SinglePurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.ClassTypeObject
import java.util.Calendar

/**
 * Every call reads requestQueue or currentEndpoint, so both lateinit properties must be assigned
 * first; otherwise Kotlin throws UninitializedPropertyAccessException.
 */
@OpenWhileTesting
open class SwamisAPI : GeolocationService, SwamiApiDataSource {
    private lateinit var requestQueue: RequestQueue
    private lateinit var currentEndpoint: Uri

    fun fetchBusinessSchedules(
        startTime: String,
        endTime: String,
        locationReference: LocationRefJson?,
        filters: Set<IFilter<ClassTypeObject>>?,
        successListener: ((GatewayBusinessSchedulesResponse) -> Unit)?,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayBusinessSchedulesResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/schedules")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        val headers = getRecommenderHeaders()
        val body = mapOf(
            "location_ref_json" to locationReference.toJson(),
            "start_time_from" to startTime,
            "start_time_to" to endTime,
            "online_bookable" to if (filters != null && filters.isContaining(BookableOnlineClassFilter())) "only" else "any",
            "bookable_with_passes" to if (filters != null && filters.isContaining(QualifiedClassFilter())) "only" else "any"
        ).toJson()

        // A null successListener passes no Response.Listener, so a successful response is parsed
        // but not delivered.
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
            // Caching is turned off so each call goes to the network instead of using a stored
            // response.
            setShouldCache(false)
        }.also(requestQueue::add)

        return request
    }

    /**
     * This is a pricing lookup built on searchClasses with pricing options enabled. The
     * ErrorListener is adapted into the lambda form that searchClasses takes.
     */
    override fun getClassPricingInformation(
        inventory: List<InventoryReference>?,
        successListener: ((GatewayClassTimesResponse) -> Unit)?,
        errorListener: Response.ErrorListener
    ): MBRequest<GatewayClassTimesResponse> = searchClasses(
        inventory = inventory,
        withPricingOptions = true,
        successListener = successListener,
        errorListener = { errorListener.onErrorResponse(it) }
    )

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

        // Only these cases send bounds: both set sends both, only start set sends just
        // start_time_from, and an end without a start sends no bounds at all.
        val request = ClassTimesBookabilityRequest(locationReference.location_ref_json).apply {
            if (startTimeFrom != null && startTimeTo != null) {
                // Both bounds go through ISO_8601 from epoch millis, so the Calendar's own time
                // zone field is not used directly.
                start_time_from = ISO_8601.format(startTimeFrom.timeInMillis)
                start_time_to = ISO_8601.format(startTimeTo.timeInMillis)
            } else if (startTimeFrom != null && startTimeTo == null) {
                start_time_from = ISO_8601.format(startTimeFrom.timeInMillis)
            }
        }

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
                endpoint = httpEndpoint.toString()
            )
        )
        // The request is sent here and also returned, so callers keep a handle to the request that
        // is already in flight.
        attachTokenIfNotGuestAndSend(gsonRequest)
        return gsonRequest
    }

    fun getClassStatus(
        inventorySource: String? = null,
        inventoryReference: String?,
        authorizedUser: Boolean? = null,
        successListener: ((ClassStatusResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)? = null
    ): MBRequest<ClassStatusResponse> {
        // Both inventory parameters are always appended, even when their values are null.
        val httpEndpoint: Uri.Builder = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/class/status")
            .appendQueryParameter("filter.inventory_source", inventorySource)
            .appendQueryParameter("filter.inventory_ref_json", inventoryReference)!!
            .also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
            .apply {
                // The authorized_user filter is added only when a value is given. It is appended
                // after the breadcrumb call has already received the builder.
                authorizedUser?.let { appendQueryParameter("filter.authorized_user", it.toString()) }
            }

        // This is a GET with no body, so all filter values travel in the query string built above.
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
                endpoint = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    fun getDealPurchaseOption(
        locationRefJson: String,
        passRefJson: String,
        successListener: ((SinglePurchaseOptionResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)?
    ): MBRequest<SinglePurchaseOptionResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/deals/purchase_option")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The location and pass refs are sent as a DealInventoryReference JSON body, in that
        // order.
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
                endpoint = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    fun getClassPurchaseOptions(
        locationRefJson: String,
        classTimeRefJson: String,
        successListener: ((PurchaseOptionResponse) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)?
    ): MBRequest<PurchaseOptionResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/location/class_times/purchase_options")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The location and class time refs are sent as a ClassTimeInventoryReference JSON body, in
        // that order.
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
                endpoint = httpEndpoint.toString()
            )
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }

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

        // SearchClassTimesPageDefinition takes pageSize before page.
        val request = SearchClassTimesDefinition(
            SearchClassTimesPageDefinition(
                pageSize,
                page
            )
        )
        // A fractional radius is truncated, not rounded. For example, 1609.9 meters becomes 1609.
        request.filter.radius = radiusInMeters?.toLong()
        request.filter.latitude = latitude?.toDouble()
        request.filter.longitude = longitude?.toDouble()

        // Sorting only applies when a location is known
        if (request.filter.latitude != null) {
            // sortType is matched exactly and is case-sensitive, so "ratings" falls through to the
            // query or distance branch. A non-blank query outranks the default "distance" sort
            // only when neither named sort applies.
            request.sort = when {
                sortType == "Ratings" -> "-averageRating,-score"
                sortType == "Distance" -> "distance,-score"
                !query.isNullOrBlank() -> "-score,distance"
                else -> "distance"
            }
        }

        // A blank or whitespace-only query is sent as no term, not as an empty search.
        request.filter.term = query?.takeIf { it.isNotBlank() }
        // A null list leaves the filter field at whatever SearchClassTimesDefinition sets by
        // default. An empty list still overwrites it with an empty array.
        categories?.let { request.filter.categories = it.toTypedArray() }
        categoryTypes?.let { request.filter.category_types = it.toTypedArray() }
        subcategories?.let { request.filter.subcategories = it.toTypedArray() }
        inventory?.let { request.filter.inventory_refs = it.toTypedArray() }

        // This overload takes headers before the response class, unlike the calls that pass the
        // class first. Swapping the two arguments picks a different constructor.
        return GsonRequest<GatewayLocationResponse>(
            Request.Method.POST,
            httpEndpoint.toString(),
            getContentHeaders(),
            GatewayLocationResponse::class.java,
            request.toJson(),
            successListener?.let { Response.Listener<GatewayLocationResponse> { response ->
                successListener.invoke(response)
            } },
            VolleyLambdaErrorInterceptor(errorListener, endpoint = httpEndpoint.toString()).let { interceptor ->
                Response.ErrorListener { volleyError -> interceptor.invoke(volleyError) }
            }
        ).apply {
            setShouldCache(false)
        }.also(requestQueue::add)
    }

    fun getFavoriteLocations(
        successListener: ((GatewayLocationResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayLocationResponse> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/favorite_locations")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // This is a GET with a null body. The favorites are tied to the user through
        // attachTokenIfNotGuestAndSend, not through any argument.
        val request = GsonRequest<GatewayLocationResponse>(
            com.android.volley.Request.Method.GET,
            httpEndpoint.toString(),
            getBaseHeaders(),
            GatewayLocationResponse::class.java,
            null,
            successListener?.let { Response.Listener<GatewayLocationResponse> { response ->
                successListener.invoke(response)
            } },
            VolleyLambdaErrorInterceptor(errorListener, endpoint = httpEndpoint.toString()).let { interceptor ->
                Response.ErrorListener { volleyError -> interceptor.invoke(volleyError) }
            }
        ).apply {
            setShouldCache(false)
        }
        attachTokenIfNotGuestAndSend(request)
        return request
    }

    /**
     * The location to remove is sent as a JSON body on a DELETE. The response is typed as Void, so
     * the listener gets no content.
     */
    fun removeFavoriteLocation(
        inventoryReference: LocationReference,
        successListener: Response.Listener<Void>? = null,
        errorListener: Response.ErrorListener
    ): MBRequest<Void> {
        val httpEndpoint: Uri.Builder? = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/favorite_locations")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }
        // The whole LocationReference is serialized, not only its location_ref_json field.
        val asJson = inventoryReference.toJson()

        val request = GsonRequest(
            Request.Method.DELETE,
            httpEndpoint.toString(),
            Void::class.java,
            getBaseHeaders(),
            asJson,
            successListener,
            ResponseErrorInterceptor(errorListener, endpoint = httpEndpoint.toString())
        )
        attachTokenIfNotGuestAndSend(request)
        return request
    }
}
