/*
 * Holds relative endpoint paths as compile-time string constants. None starts with a slash. The
 * review paths share a reviews/ prefix, and every other path starts with v1/.
 */
package com.galrelor.connect.utils.api

/**
 * Unlike every other path here, this one ends in a slash, so any segment appended to it needs no
 * separator of its own.
 */
const val PATH_GATEWAY_DELETE_REVIEW = "reviews/reviews/"

const val PATH_GATEWAY_USER_PASSES = "v1/user/passes"

const val PATH_GATEWAY_CLASS_PRICINGS_SERVICE_CATEGORIES = "v1/location/class_pricings/service_categories"

const val PATH_GATEWAY_CANCELLATION_POLICY = "v1/location/appointment_services/cancellation_details"

const val PATH_GATEWAY_REVIEWS_REPORT_ABUSE = "reviews/reviews/report_abuse"

const val PATH_GATEWAY_LOCATION_DETAILS = "v1/catalog/locations/location_details"

const val PATH_GATEWAY_AD_PARTNER_CONFIGURATION="v1/ad_partner/configuration"

const val PATH_GATEWAY_HOME_CLASS_CAROUSEL="v1/home_screen/class_carousel_data"

const val PATH_GATEWAY_HOME_DEALS_CAROUSEL="v1/home_screen/deals_carousel_data"

const val PATH_GATEWAY_USER_ACTION_LINK = "v1/user/action_link"

const val PATH_GATEWAY_LOCATION_APPOINTMENT_SETTINGS = "v1/location/appointment_services/options"

const val PATH_GATEWAY_VALIDATE_CREDIT_CARD = "v1/user/billing/validate_credit_card"

const val PATH_GATEWAY_BILLING_INFO = "v1/user/billing"

const val PATH_GATEWAY_MANAGE_CONTRACT_URL = "v1/user/manage_contracts"

const val PATH_GATEWAY_PRIVACY_PREFERENCE_URL = "v1/privacy_preferences/url"

const val PATH_GATEWAY_ATTRIBUTION = "v1/user/attribution"

const val PATH_GATEWAY_USER_ASSOCIATE_USERS = "v1/user/associated_users"

const val PATH_GATEWAY_POPULAR_KEY_WORDS = "v1/popular_keywords"

const val PATH_GATEWAY_USER_CACHE_CLEAR = "v1/user/cache/clear"

/**
 * This is distinct from PATH_GATEWAY_AD_PARTNER_CONFIGURATION: both share the v1/ad_partner/
 * prefix but name different resources.
 */
const val PATH_GATEWAY_AD_PARTNER_CONFIGURATION_FOR_UPCOMING = "v1/ad_partner/upcoming_screen_configuration"

/**
 * The by_location and by_course pairs below mirror the two values of ReviewRefType.
 */
const val PATH_GATEWAY_REVIEWS_BY_LOCATION = "reviews/reviews/by_location"

const val PATH_GATEWAY_REVIEWS_BY_COURSE = "reviews/reviews/by_course"

const val PATH_GATEWAY_REVIEW_SUMMARY_BY_LOCATION = "reviews/review_summaries/by_location"

const val PATH_GATEWAY_REVIEW_SUMMARY_BY_COURSE = "reviews/review_summaries/by_course"
