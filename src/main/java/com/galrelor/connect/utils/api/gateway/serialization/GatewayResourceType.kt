/*
 * String constants naming the resource types of the gateway API, grouped in the companion of an
 * annotation class so callers refer to them as GatewayResourceType.TYPE_... constants. Each value
 * is a distinct string with exact casing. The naming styles vary: camelCase, snake_case and one
 * hyphenated value. Any code comparing against these depends on the exact characters.
 */
package com.galrelor.connect.utils.api.gateway.serialization

/**
 * SOURCE retention keeps the annotation out of reach of runtime reflection, while the const values
 * in the companion stay usable as compile-time constants in when branches and annotation
 * arguments.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GatewayResourceType {
    /**
     * Every member is a const val String, so renaming a constant is safe for callers, but changing
     * its value changes which string is matched or sent.
     */
    companion object {
        const val TYPE_SCHEDULE: String = "schedule"
        const val TYPE_SCHEDULE_CANCELLABLE: String = "scheduleCancellable"
        const val TYPE_TEXT_AREA: String = "text_area"
        const val TYPE_RANGE_STARS: String = "range_stars"
        const val TYPE_LABELED_RATING: String = "labeled_rating"
        const val TYPE_REVIEW_PROMPT: String = "review_prompt"
        const val TYPE_RESPONSE: String = "response"
        const val TYPE_RESPONSE_SUMMARIES: String = "response_summaries"
        const val TYPE_MARKETPLACE_SUBSCRIPTION_CHECK: String = "userMarketplaceSubscriptionCheck"
        const val TYPE_USER_ACTION_LINK: String = "user_action_link"
        const val TYPE_USER_MARKETPLACE_SUBSCRIPTION: String = "userMarketplaceSubscription"
        const val TYPE_USER_BOOKING_CANCELLABILITY: String = "userBookingCancellability"
        const val TYPE_USER_BOOKING: String = "userBooking"
        const val TYPE_QUESTIONS: String = "questions"
        /**
         * The constant names do not mirror their values here: TYPE_REVIEW holds "userReview" and
         * TYPE_ENHANCE_REVIEW holds "review". Pick a constant by the value the API uses, not by
         * its name.
         */
        const val TYPE_REVIEW: String = "userReview"
        const val TYPE_ENHANCE_REVIEW: String = "review"
        const val TYPE_GEOLOCATE: String = "geolocate"
        const val TYPE_APPOINTMENT_SERVICE: String = "appointmentService"
        const val TYPE_APPOINTMENT_PURCHASE_OPTION: String = "appointmentServicePurchaseOption"
        const val TYPE_APPOINTMENT_AVAILABILITY: String = "appointmentServiceAvailability"
        const val TYPE_APPOINTMENT_BOOKABILITY: String = "appointmentServiceBookability"
        const val TYPE_APPOINTMENT_STAFF: String = "appointmentServiceStaff"
        const val TYPE_INTRO_OFFER: String = "introOffer"
        const val TYPE_LIABILITY_RELEASE: String = "liabilityRelease"
        const val TYPE_PAYMENT_METHODS_CREDIT_CARD: String = "paymentMethodsCreditCard"
        const val TYPE_PAYMENT_METHODS_GIFT_CARD: String = "paymentMethodsGiftCard"
        const val TYPE_PAYMENT_METHODS_PASS: String = "paymentMethodsPass"
        const val TYPE_PAYMENT_METHODS_CONFIGURATION: String = "paymentMethodsConfiguration"
        const val TYPE_PURCHASE_OPTION: String = "purchaseOption"
        const val TYPE_PAYMENTS: String = "payments"
        const val TYPE_ORDER_PAYMENT: String = "orderPayment"
        const val TYPE_BOOKING_ITEMS: String = "bookingItems"
        const val TYPE_ORDER_BOOKING_ITEM: String = "orderBookingItem"
        const val TYPE_ORDER_PURCHASE_ITEM: String = "orderPurchaseItem"
        const val TYPE_ORDER: String = "order"
        const val TYPE_USER_PURCHASE_INFO: String = "userPurchaseInfo"
        const val TYPE_USER: String = "user"
        const val TYPE_PURCHASE_ITEMS: String = "purchaseItems"
        /**
         * The name is plural, but the value is the singular "province".
         */
        const val TYPE_PROVINCES: String = "province"
        const val TYPE_STAFF: String = "staff"
        const val TYPE_COUNTRY: String = "country"
        const val TYPE_LOCATION: String = "location"
        const val TYPE_CLASS_TIME: String = "classTime"
        const val TYPE_CLASS_TIMES_BOOKABILITY: String = "classTimesBookability"
        const val TYPE_CLASS_STATUS: String = "classStatus"
        const val TYPE_RULE_TEXT: String = "text"
        const val TYPE_COURSE: String = "course"
        /**
         * This is the only value written with hyphens rather than camelCase or underscores.
         */
        const val TYPE_AD_PARTNER_CONFIGURATION: String = "ad-partner-configuration"
    }
}
