/*
 * Declares the gateway calls for bookings, deals, reviews, locations, refunds, appointments and
 * classes. Each method takes its query inputs first, then a success and an error callback. Every
 * method returns an MBRequest typed with the same model its success callback receives, so the
 * caller gets the request object back straight away as well as the later result. Where that type
 * is Void, the success callback gets a Void? that carries no data and only signals completion.
 * Most inputs default to null or to a fixed page, size or sort value, so callers pass only what
 * they filter on, usually by name.
 */
package com.galrelor.connect.common.repository

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayAutoCompleteResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayEnhanceReviewsResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayProvincesResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseResponse
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsResponse
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.ManageContractsUrlResponse
import com.galrelor.connect.utils.api.gateway.model.PopularKeywordsResponse
import com.galrelor.connect.utils.api.gateway.model.PrivacyPreferenceUrlResponse
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryResponse
import com.galrelor.connect.utils.api.gateway.model.UserRemoteCacheClearRequest
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardResponse
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenClassCarouselResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.BaseVisit
import java.util.Calendar

/**
 * Silences the LongParameterList lint rule for the whole interface, since searchDeals and
 * searchLocations each take thirteen parameters.
 */
@Suppress("LongParameterList")
interface SwamiApiDataSource {

    //region booking

    fun deleteBooking(
        bookingRefJson: String,
        successListener: ((Void?) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<Void>

    //endregion

    //region deals

    fun searchDeals(
        page: Int = 1,
        pageSize: Int = 100,
        radiusInMeters: Number? = null,
        latitude: Number? = null,
        longitude: Number? = null,
        query: String? = null,
        minPrice: Number? = null,
        maxPrice: Number? = null,
        dealsPerSubscriber: Int? = null,
        onlyFavoriteSubscribers: Boolean? = null,
        onlyQualifiedDeals: Boolean? = null,
        successListener: ((GatewayDealResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayDealResponse>

    /**
     * inventoryReference is the only required input, and it comes after the defaulted page,
     * pageSize and inventorySource, so a call that keeps those defaults has to name it.
     * inventorySource defaults to null here, while postLiabilityRelease gives the same parameter a
     * fixed default. errorListener has no default and is last, so a lambda written after the
     * parentheses binds to it, not to successListener; the same holds for searchDeals.
     */
    fun searchDealsByInventoryReference(
        page: Int = 1,
        pageSize: Int = 100,
        inventorySource: String? = null,
        inventoryReference: InventoryRefJsonModel,
        minPrice: Number? = null,
        maxPrice: Number? = null,
        onlyQualifiedDeals: Boolean? = null,
        successListener: ((GatewayDealResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayDealResponse>

    //endregion

    //region enhanceReviews

    fun getEnhanceReviewsResponse(
        userId: Int? = null,
        visitId: Long? = null,
        size: Int = 0,
        number: Int = 0,
        referenceJson: String,
        reviewRefType: ReviewRefType,
        successListener: ((GatewayEnhanceReviewsResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<GatewayEnhanceReviewsResponse>

    /**
     * Identifies the review by a Long id, whereas deleteEnhanceReview takes the review id as a
     * String. Both listeners are optional, so a call with just the id is valid.
     */
    fun reviewReportAbuse(
        reviewId: Long,
        successListener: ((Void?) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<Void>

    /**
     * Like the other calls, the success listener takes a non-null response.
     */
    fun getEnhanceReviewSummaryByLocationResponse(
        locationReference: String,
        successListener: Function1<ReviewSummaryResponse, Unit>? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<ReviewSummaryResponse>

    //endregion

    //region homeScreenCarousel

    fun getHomeScreenClassCarouselData(
        latitude: Number,
        longitude: Number,
        carouselType: String? = null,
        successListener: ((HomeScreenClassCarouselResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<HomeScreenClassCarouselResponse>

    //endregion

    //region liability

    fun postLiabilityRelease(
        inventoryReference: InventoryRefJsonModel,
        inventorySource: String = "MB",
        successListener: ((LiabilityReleaseResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<LiabilityReleaseResponse>

    //endregion

    //region locations

    fun searchLocations(
        page: Int = 1,
        pageSize: Int = 100,
        radiusInMeters: Number? = null,
        latitude: Number? = null,
        longitude: Number? = null,
        query: String? = null,
        categories: List<String>? = null,
        categoryType: List<String>? = null,
        subcategories: List<String>? = null,
        inventory: List<InventoryReference>? = null,
        sortType: String = "Recommended",
        successListener: ((GatewayLocationResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayLocationResponse>

    /**
     * The location reference is nullable here, as in fetchLocationAppointmentSettings,
     * validateCreditCard and fetchCancellationPolicyDetails. getAppointmentAvailability requires a
     * non-null one, and the review-summary and class-category calls take the reference as a String
     * instead.
     */
    fun fetchLocationDetails(
        locationReference: LocationReference?,
        successListener: ((LocationDetailsResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<LocationDetailsResponse>

    /**
     * Neither listener has a default, so every caller passes both, even if only null.
     */
    fun fetchLocationAppointmentSettings(
        locationReference: LocationReference?,
        successListener: ((LocationAppointmentSettingsResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)?
    ): MBRequest<LocationAppointmentSettingsResponse>

    /**
     * All four inputs are required and typed Double and Int, unlike searchDeals and
     * searchLocations, which take nullable Number coordinates. The radius here carries no unit in
     * its name, while those two calls name theirs radiusInMeters.
     */
    fun getAutoCompleteResults(
        keyword: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        successListener: ((GatewayAutoCompleteResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<GatewayAutoCompleteResponse>

    /**
     * Takes no query inputs, and both listeners default to null, so a bare call is valid.
     */
    fun getPopularKeywords(
        successListener: ((PopularKeywordsResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<PopularKeywordsResponse>

    /**
     * Both the location reference and cardToken are nullable and have no default, so callers pass
     * them explicitly even when they are null.
     */
    fun validateCreditCard(
        locationReference: LocationReference?,
        cardToken: String?,
        successListener: ((ValidateCreditCardResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<ValidateCreditCardResponse>

    /**
     * The whole input is one UserRemoteCacheClearRequest object. The success callback only signals
     * completion, while the error callback is required.
     */
    fun clearRemoteUserCache(
        request: UserRemoteCacheClearRequest,
        successListener: ((Void?) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<Void>

    /**
     * Takes nothing but the two optional listeners; the result arrives as a
     * ManageContractsUrlResponse.
     */
    fun getManageContractsUrl(
        successListener: ((ManageContractsUrlResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<ManageContractsUrlResponse>

    /**
     * Same shape as getManageContractsUrl, with only optional listeners; the result arrives as a
     * PrivacyPreferenceUrlResponse.
     */
    fun getPrivacyPreferenceUrl(
        successListener: ((PrivacyPreferenceUrlResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<PrivacyPreferenceUrlResponse>

    /**
     * countryId is passed as a String. The error listener has no default, so every caller must
     * supply one.
     */
    fun getProvinces(
        countryId: String,
        successListener: ((GatewayProvincesResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayProvincesResponse>

    /**
     * Needs the BaseVisit along with the String review id. submittedDate and id are nullable but
     * have no default, so they must be passed even when null. The success callback only signals
     * completion.
     */
    fun deleteEnhanceReview(
        reviewId: String,
        visit: BaseVisit,
        submittedDate: String?,
        id: Long?,
        successListener: ((Void?) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<Void>

    //region refunds

    fun getCancellabilityStatus(
        bookingRefJson: String,
        successListener: ((CancellabilityResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<CancellabilityResponse>

    /**
     * Takes the same booking reference string as deleteBooking and getCancellabilityStatus. The
     * signature does not tie this call to either of them.
     */
    fun requestRefund(
        bookingRefJson: String,
        successListener: ((Void?) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<Void>

    //endregion

    fun fetchCancellationPolicyDetails(
        locationReference: LocationReference?,
        appointmentServiceRef: AppointmentServiceRefJson?,
        successListener: ((CancellationPolicyDetailsResponse) -> Unit)? = null,
        errorListener: ((VolleyError) -> Unit)? = null
    ): MBRequest<CancellationPolicyDetailsResponse>

    /**
     * The search window is given as two Calendar values, and staffRefJson may be null. The service
     * reference is a JSON String here, whereas fetchCancellationPolicyDetails takes an
     * AppointmentServiceRefJson object. The error callback is Volley's Response.ErrorListener
     * rather than the Kotlin function type used by most other calls.
     */
    fun getAppointmentAvailability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
        minStartTime: Calendar,
        maxStartTime: Calendar,
        successListener: ((AppointmentAvailabilityResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<AppointmentAvailabilityResponse>

    //endregion

    fun getClassServiceCategories(
        locationReference: String,
        successListener: ((GatewayClassServiceCategoriesResponse) -> Unit)? = null,
        errorListener: (VolleyError) -> Unit
    ): MBRequest<GatewayClassServiceCategoriesResponse>

    /**
     * inventory defaults to null, and the result arrives as a GatewayClassTimesResponse. The error
     * callback is a required Response.ErrorListener, so unlike getAppointmentAvailability, it
     * cannot be left out.
     */
    fun getClassPricingInformation(
        inventory: List<InventoryReference>? = null,
        successListener: ((GatewayClassTimesResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener
    ): MBRequest<GatewayClassTimesResponse>

    /**
     * Every argument is required, including carouselType and the error listener. This differs from
     * getHomeScreenClassCarouselData, which takes Number coordinates and an optional type.
     */
    fun getDealCarouselData(
        latitude: Double,
        longitude: Double,
        carouselType: String,
        successListener: ((GatewayDealResponse) -> Unit)?,
        errorListener: ((VolleyError) -> Unit)
    ): MBRequest<GatewayDealResponse>
}
