/*
 * Lists development flags. Each one pairs a remote lookup key with a declared release-ready value,
 * and DevelopmentFlagContract.isFeatureEnabled starts from that value and can only lower it to
 * false. The key is also the development flag cache entry and the breadcrumb identifier, so two
 * entries with the same key would share one cached result and one breadcrumb.
 */
package com.galrelor.framework.abvariant

/**
 * This Development Flag class will be used as a wrapper for all development
 * feature flags against their corresponding keys and release ready state.
 */

enum class DevelopmentFlag (
        override val key: String,
        override val isReleaseReady: Boolean,
        override val localDebugFlagValue: Boolean = true
) : DevelopmentFlagContract {
    /**
     * With isReleaseReady true, isFeatureEnabled returns true unless three things hold: the remote
     * value is off, the framework is up and featuresMap holds this key. The remote value is
     * fetched and cached on the first call in every case.
     */
    DEVELOPMENT_FREQUENT_LOGOUT_FIX("development_android_frequent_logout_fix", true),
    /**
     * Unlike most keys, this one has no development_ prefix, and lookups use the string exactly as
     * written.
     */
    DEVELOPMENT_CLASS_SCHEDULE_START_RANGE_FIX("android_class_schedule_start_range_fix", true),
    DEVELOPMENT_SAME_DAY_BOOKING_FIX("development_android_same_day_booking_fix", true),
    DEVELOPMENT_GOOGLE_PAY_PAYMENT_FLOW("development_android_google_pay_payment_flow", true),
    DEVELOPMENT_GOOGLE_PAY_CONTRACT_PAYMENT_FLOW("development_android_google_pay_contract_payment_flow", true),
    DEVELOPMENT_HIDE_BOOKER_RATING("development_android_hide_booker_rating", true),
    DEVELOPMENT_APPOINTMENT_DETAILS_REORDERING("development_android_appointment_details_reordering", true),
    DEVELOPMENT_ENABLE_ENROLLMENT_DEAL_PURCHASE("development_android_enable_enrollment_deal_purchase", true),
    DEVELOPMENT_STOP_TRACKING_OPTIMIZELY_EVENTS("development_android_stop_tracking_optimizely_events", true),
    DEVELOPMENT_SHOW_ENROLLMENT_PRICING("development_android_show_enrollment_pricing", true),
    DEVELOPMENT_ANDROID_NO_AUTH_TOKEN_INTERCEPT("development_android_no_auth_token_intercept", true),
    DEVELOPMENT_ANDROID_LOGOUT_ALL_NEWRELIC_USERID_EXCEPTION_FIX("development_android_logout_all_newrelic_userid_exception_fix", true),
    /**
     * This key also lacks the development_ prefix, so it is matched exactly as written.
     */
    DEVELOPMENT_LOG_NEWRELIC_BREADCRUMBS("android_log_newrelic_breadcrumbs", true),
    DEVELOPMENT_REMOVE_NAVIGATE_CALL_FROM_MARKET_OBSERVER("development_android_remove_navigate_call_from_market_observer", true),
    DEVELOPMENT_FIX_LOGOUT_ISSUES("development_android_fix_logout_issues", true),
    /**
     * Declared not release ready, so isFeatureEnabled returns false whatever the framework
     * reports, as do the two other entries declared false. This key also lacks the android_
     * segment.
     */
    DEVELOPMENT_VENDOR_AGNOSTIC_AD_FEATURE("development_vendor_agnostic_ad_feature", false),
    /**
     * Passes localDebugFlagValue explicitly, with the same value that every other entry gets by
     * default.
     */
    DEVELOPMENT_AD_VENDOR_ABSTRACTION("development_android_ad_vendor_abstraction", true, true),
    DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX("development_android_event_intro_offer_fix", true),
    DEVELOPMENT_AUTO_FAVORITE_BUSINESS_DEEP_LINK("development_android_auto_favorite_business_deep_link", true),
    DEVELOPMENT_ENABLE_CLASS_PRICING_OPTIONS_API("development_android_enable_class_pricing_options_api", true),
    DEVELOPMENT_USE_DEEPLINK_URL_FOR_SCA_CALLBACK("development_android_use_deeplink_url_for_sca_callback", true),
    DEVELOPMENT_AUTO_SUGGEST_SEARCH_TERM_FIX_FOR_SPELL_CORRECTED_STUDIOS("development_android_auto_suggest_search_term_fix_for_spell_corrected_studios", true),
    DEVELOPMENT_ERROR_TOAST_HANDLING("development_android_error_toast_handling", true),
    DEVELOPMENT_SHOW_SERVER_MESSAGE_ON_ERROR_TOAST("development_android_show_server_message_on_error_toast", false),
    DEVELOPMENT_HIDE_CONTRACTS_STARTING_IN_PAST("development_android_hide_contracts_starting_in_past", true),
    DEVELOPMENT_FIX_EVENTS_NOT_BOOKABLE_FROM_EVENT_DETAILS_PAGE("development_android_fix_events_not_bookable_from_event_details_page", true),
    DEVELOPMENT_SHOW_LEGAL_LABEL_ON_GET_STARTED_SCREEN("development_android_show_legal_label_on_get_started_screen", false),
    DEVELOPMENT_USER_TOKEN_NPE_FIX("development_android_user_token_npe_fix", true),
    DEVELOPMENT_CHECKOUT_METRICS("development_android_checkout_metrics", true),
    DEVELOPMENT_CNP_EVENTS("development_android_cnp_events", true);
}
