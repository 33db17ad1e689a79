package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.common.VolleyLambdaErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.AutoCompleteDefinition
import com.galrelor.connect.utils.api.gateway.model.AutoCompleteFilter
import com.galrelor.connect.utils.api.gateway.model.AutoCompletePage
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.BookingReference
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
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.apiModels.VisitReview

/**
 * Builds requests for the gateway endpoints and sends them. Every URL is built from
 * currentEndpoint, and every method returns the request it created.
 */
@OpenWhileTesting
open class SwamisAPI : GeolocationService, SwamiApiDataSource {

    /**
     * Both properties must be assigned before any request method runs. Reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var requestQueue: RequestQueue
    private lateinit var currentEndpoint: Uri

    fun getEnhanceReviewPrompt(
        bookingRefJson: String,
        authorizedUser: Boolean?,
        successListener: ((ReviewPromptResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ReviewPromptResponse> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/review_prompts/by_booking_ref")
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        // A null flag leaves the filter out of the query entirely. A non-null flag is sent as the
        // text "true" or "false".
        authorizedUser?.let {
            uri.appendQueryParameter("filter.authorized_user", authorizedUser.toString())
        }

        val bookingRef = BookingReference(inventory_ref_json = bookingRefJson)

        // A caller's lambda is wrapped in a Volley listener only when it is present. A null lambda
        // is passed on as null, so that outcome is not delivered.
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
        // With an id, the existing review is updated with PUT at reviews/reviews/{id}, for example
        // reviews/reviews/42. Without one, a new review is created with POST on the collection.
        // appendEncodedPath does not escape its text, so the id goes into the path as written.
        id?.let {
            uri.appendEncodedPath(id.let { "$id" })
            method = Request.Method.PUT
        }

        // This breadcrumb is recorded after the id segment is added, so it reflects the final
        // path.
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        val reviewPrompt = ReviewPromptRequest().apply {
            reviewPromptId = reviewId
            submitted = submittedDate
            // bookingRefJson holds serialized JSON text, not a nested object. The server receives
            // a string inside the request body.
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
            ResponseErrorInterceptor(errorListener, reference = uri.toString())
        ).also {
            attachTokenIfNotGuestAndSend(it)
        }
    }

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

        // The when is used as an expression, so a new ReviewRefType value will not compile until
        // it gets a branch here. By location, userId and visitId are ignored.
        val (filterAttributes, path) = when (reviewRefType) {
            ReviewRefType.REVIEW_BY_LOCATION -> ReviewFilterAttributes( // Filter attributes can be null if not searching by review visit id or user id
                location_ref_json = referenceJson
            ) to "reviews/reviews/by_location"
            ReviewRefType.REVIEW_BY_COURSE -> ReviewFilterAttributes(
                user_id = userId,
                mb_site_visit_id = visitId,
                mb_inventory_ref_json = referenceJson
            ) to "reviews/reviews/by_course"
        }

        val uri = currentEndpoint.buildUpon().appendEncodedPath(path)
        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        val gatewayModel = GatewayFetchReviewsRequest().apply {
            // PageAttributes takes size first and then number. Keep this order when changing the
            // call site.
            page = PageAttributes(size, number)
            filter = filterAttributes
        }

        // Errors for this call go through VolleyLambdaErrorInterceptor rather than
        // ResponseErrorInterceptor. The interceptor is built even when errorListener is null.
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

    override fun deleteEnhanceReview(
        reviewId: String,
        visit: BaseVisit,
        submittedDate: String?,
        id: Long?,
        successListener: ((Void) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/reviews/").apply {
            appendEncodedPath("$id")
            // The breadcrumb is recorded after the id segment is appended.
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

        // DELETE still carries a body, because the prompt and booking reference are sent along
        // with the id in the path.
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

    override fun reviewReportAbuse(
        reviewId: Long,
        successListener: ((Void) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<Void> {
        val uri = currentEndpoint.buildUpon().appendEncodedPath("reviews/reviews/report_abuse").apply {
            BreadcrumbsUtils.breadcrumbGatewayApiCall(this)
        }

        // review_ref_json is a string holding serialized JSON, not an object. For reviewId 7 the
        // body is {"review_ref_json":"{\"review_id\":7}"}.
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

    override fun getAutoCompleteResults(
        keyword: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        successListener: ((GatewayAutoCompleteResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<GatewayAutoCompleteResponse> {
        // Spell correction is requested on every auto-suggest query.
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/auto_suggest")
            .appendQueryParameter("allowSpellCorrect", "true")

        BreadcrumbsUtils.breadcrumbGatewayApiCall(uri)

        // Under the JSON:API sort convention, "-score,distance" orders by score descending and
        // then by distance ascending. Only the first page of 20 suggestions is requested.
        val gatewayModel = AutoCompleteDefinition(
            "-score,distance",
            AutoCompletePage(pageSize = 20, pageNumber = 1),
            AutoCompleteFilter(
                latitude, longitude, radius, keyword
            )
        )

        // This request uses fixed JSON:API headers instead of getBaseHeaders(). It is added
        // straight to requestQueue, so no token is attached even for a signed-in user.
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

    override fun validateCreditCard(
        locationReference: LocationReference?,
        cardToken: String?,
        successListener: ((ValidateCreditCardResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<ValidateCreditCardResponse> {
        // This method and fetchLocationDetails record no breadcrumb.
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/user/billing/validate_credit_card")
        // A null card token is sent as an empty string. A null location reference leaves both
        // location fields null in the body.
        val request = ValidateCreditCardRequest(locationReference?.location_ref_json, locationReference?.inventory_source, cardToken ?: "")
        // Errors reach errorListener directly and do not pass through ResponseErrorInterceptor.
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

    override fun fetchLocationDetails(
        locationReference: LocationReference?,
        successListener: ((LocationDetailsResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<LocationDetailsResponse> {
        val uri = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/catalog/locations/location_details")
        // A null location reference is not rejected. The request is still sent with both fields
        // null.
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
}
