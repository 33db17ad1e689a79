/*
 * Routes each gateway JSON object to a concrete JsonResource subclass by its "type" string, then
 * hands the same element back to the Gson context to deserialize as that class. Unlike the courses
 * and flex-pass deserializers, this one does not drop an unknown or missing type: such input falls
 * through to UnspecifiedResource. Two types share a class: "purchaseOption" and
 * "appointmentServicePurchaseOption" both map to PurchaseOptionResource. "paymentMethodsPass" maps
 * here to PaymentMethodPassResource, while FlexPassGatewayResourceDeserializer maps the same
 * string to FlexPassResource, so the result depends on which declared type is being deserialized.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationResponseResource
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import java.lang.reflect.Type

class GatewayResourceDeserializer : JsonDeserializer<JsonResource<*>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): JsonResource<*>? {
        // The safe calls make a null json, or an object without "type", give a null type, which
        // matches no branch and lands in UnspecifiedResource. asJsonObject still throws for arrays
        // or primitives, and asString throws when "type" holds an object or an array.
        val type = json?.asJsonObject?.get("type")?.asString

        // Each branch delegates to context with a concrete class, and that class must not be
        // routed back into this deserializer, or the call would recurse. Matching is exact and
        // case-sensitive; for example, "ClassTime" or "class_time" goes to UnspecifiedResource.
        // Note the mixed naming: "ad-partner-configuration" is hyphenated and "user_action_link"
        // uses underscores. When context is null, every branch returns null.
        return when (type) {
            "purchaseOption" -> context?.deserialize(json, PurchaseOptionResource::class.java)
            "classTime" -> context?.deserialize(json, ClassTimeResource::class.java)
            "classStatus" -> context?.deserialize(json, ClassStatusResource::class.java)
            "appointmentService" -> context?.deserialize(json, AppointmentServiceResource::class.java)
            "appointmentServiceBookability" -> context?.deserialize(json, AppointmentBookabilityResource::class.java)
            "appointmentServiceStaff" -> context?.deserialize(json, AppointmentStaffResource::class.java)
            "appointmentServiceAvailability" -> context?.deserialize(json, AppointmentAvailabilityResource::class.java)
            "appointmentServicePurchaseOption" -> context?.deserialize(json, PurchaseOptionResource::class.java)
            "schedule" -> context?.deserialize(json, ScheduleItemResource::class.java)
            "userBooking" -> context?.deserialize(json, UserBookingResource::class.java)
            "staff" -> context?.deserialize(json, InstructorResource::class.java)
            "location" -> context?.deserialize(json, LocationResource::class.java)
            "user" -> context?.deserialize(json, UserInfoResource::class.java)
            "userMarketplaceSubscription" -> context?.deserialize(json, MarketplaceSubscriptionResource::class.java)
            "userMarketplaceSubscriptionCheck" -> context?.deserialize(json, MarketplaceActiveSubscriptionResource::class.java)
            "order" -> context?.deserialize(json, OrderResource::class.java)
            "introOffer" -> context?.deserialize(json, IntroOfferResource::class.java)
            "userPurchaseInfo" -> context?.deserialize(json, UserPurchaseInfoResource::class.java)
            "ad-partner-configuration" -> context?.deserialize(json, AdPartnerConfigurationResponseResource::class.java)
            "classTimesBookability" -> context?.deserialize(json, ClassTimesBookabilityResource::class.java)
            "geolocate" -> context?.deserialize(json, GeolocateResource::class.java)
            "paymentMethodsConfiguration" -> context?.deserialize(json, PaymentMethodConfigurationResource::class.java)
            "paymentMethodsCreditCard" -> context?.deserialize(json, PaymentMethodCreditCardResource::class.java)
            "paymentMethodsGiftCard" -> context?.deserialize(json, PaymentMethodGiftCardResource::class.java)
            "paymentMethodsPass" -> context?.deserialize(json, PaymentMethodPassResource::class.java)
            "scheduleCancellable" -> context?.deserialize(json, ScheduleCancellableResource::class.java)
            "userBookingCancellability" -> context?.deserialize(json, UserBookingCancellabilityResource::class.java)
            "country" -> context?.deserialize(json, CountryResource::class.java)
            "province" -> context?.deserialize(json, ProvinceResource::class.java)
            "liabilityRelease" -> context?.deserialize(json, LiabilityReleaseResource::class.java)
            "user_action_link" -> context?.deserialize(json, UserActionLinkResource::class.java)
            "course" -> context?.deserialize(json, CourseResource::class.java)
            "userReview" -> context?.deserialize(json, UserReviewResource::class.java)
            else -> context?.deserialize(json, UnspecifiedResource::class.java)
        }
    }
}
