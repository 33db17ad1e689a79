/*
 * Defines string constants that name experiment flags and variables, plus a few expected variation
 * values, which Java reaches as static fields of ABExperimentKeysKt. Several values repeat under
 * different constants, and others differ only by a suffix or by case. Each string must therefore
 * be matched exactly, and a constant's name does not make its value unique.
 */
@file:JvmName("ABExperimentKeysKt")

package com.galrelor.framework.abvariant

const val BRAZE_ATTRIBUTES_CACHE_CLEAR_INTERVAL_DAYS = "braze_attributes_cache_clear_interval_days"
const val BUSINESS_DETAILS_REBRAND_VARIABLE_KEY = "ui_mode"
/**
 * The three CART_POLLING values are identical to the three STRIPE_ values further down
 * ("initial_delay_interval", "max_retry_count", "retry_delay_interval"). Each pair is one key text
 * under two names, so editing one constant leaves the other unchanged.
 */
const val CART_POLLING_INITIAL_DELAY_INTERVAL = "initial_delay_interval"
const val CART_POLLING_MAX_RETRY_COUNT = "max_retry_count"
const val CART_POLLING_RETRY_DELAY_INTERVAL = "retry_delay_interval"
const val CONFIRMATION_SCREEN_NEW_UI_ENABLED = "new_ui_enabled"
const val CONVERT_ALL_MIXPANEL_EVENTS_TO_BRAZE = "convert_all_mixpanel_events_to_braze"
const val CONVERT_CONTAINS_KEY_MATCH_MIXPANEL_EVENTS_TO_BRAZE = "convert_contains_key_match_mixpanel_events_to_braze"
const val CONVERT_EXACT_KEY_MATCH_MIXPANEL_EVENTS_TO_BRAZE = "convert_exact_key_match_mixpanel_events_to_braze"
const val DEAL_DETAILS_REVAMP_VARIABLE_KEY = "ui_type"
/**
 * These variation values keep a capital letter, "test2A" and "test2B", unlike the snake_case keys
 * around them; Kotlin string equality is case-sensitive, so "test2a" would not equal this value.
 */
const val DEAL_DETAILS_REVAMP_VARIATION_TEST2A = "test2A"
const val DEAL_DETAILS_REVAMP_VARIATION_TEST2B = "test2B"
const val DISABLE_LOCATION_CHECK_FOR_LAST_MINUTE_OFFERS = "disable_location_check_for_last_minute_offers"
const val DISABLE_STRIPE_CALLBACK_HANDLER = "disable_stripe_callback_handler"
const val DISPLAY_NATIVE_NOTIFICATIONS_DIALOG = "display_native_notifications_dialog"
/**
 * The V2 key is this string with "_v2" appended, so the two are separate keys.
 */
const val ENABLE_BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN = "enable_booked_classes_redirection_to_confirmation_screen"
const val ENABLE_BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN_V2 = "enable_booked_classes_redirection_to_confirmation_screen_v2"
const val ENABLE_CALENDAR_SYNC_FIXES = "enable_calendar_sync_fixes"
const val ENABLE_CHECKOUT_ENHANCEMENTS = "enable_checkout_enhancements"
const val ENABLE_CLIENT_FORM_HANDLING = "enable_client_form_handling"
const val ENABLE_CONSENT_MANAGEMENT_WITH_PRIVACY_CHOICE_UPDATES = "enable_consent_management_with_privacy_choice_updates"
const val ENABLE_DYNAMIC_PRICING_ENHANCEMENTS = "enable_dynamic_pricing_enhancements"
const val ENABLE_NEW_QUICK_BOOK_DIALOG_MESSAGING = "enable_new_quick_book_dialog_messaging"
const val ENABLE_REFACTORED_CLASS_DETAILS_SCREEN = "enable_refactored_class_details_screen"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_APPOINTMENT = "enable_refactored_quickbook_for_appointment"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_CLASS = "enable_refactored_quickbook_for_class"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_CONTRACTS = "enable_refactored_quickbook_for_contracts"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_GIFT_CARD = "enable_refactored_quickbook_for_gift_card"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_INTRO_OFFER = "enable_refactored_quickbook_for_intro_offer"
const val ENABLE_REFACTORED_QUICKBOOK_FOR_PASS = "enable_refactored_quickbook_for_pass"
const val ENABLE_SCA_AUTH_COMPLETION_STRATEGY = "enable_sca_auth_completion_strategy"
const val ENABLE_SEND_EVENTS = "enable_send_events"
const val ENABLE_UPCOMING_SCHEDULE_REDIRECTION_TO_CONFIRMATION_SCREEN = "enable_upcoming_schedule_redirection_to_confirmation_screen"
const val EXCLUDE_BRAZE_EVENTS = "exclude_braze_events"
const val HOME_ORCHESTRATION_LAYER_ENABLED = "home_orchestration_layer_enabled"
const val HOME_STANDARDISATION_ENABLED = "home_standardisation_enabled"
const val INCLUDE_ARRAY_PROPERTIES = "include_array_properties"
/**
 * This string is INVITE_A_FRIEND's value in ABFeatureKeysKt with "_test" appended, so the two are
 * different keys.
 */
const val INVITE_A_FRIEND_TEST = "invite_a_friend_android_test"
const val ROKT_AUTO_CLOSE_LOADER_TIME_VARIABLE_KEY = "auto_close_rokt_loader_time"
/**
 * "full_screen" is a prefix of the next value, "full_screen_with_rokt_ads", so a startsWith check
 * on the first would also match the second; only equality tells them apart.
 */
const val ROKT_CONFIRMATION_SCREEN_VARIABLE_FULL_SCREEN_VALUE = "full_screen"
const val ROKT_CONFIRMATION_SCREEN_VARIABLE_FULL_SCREEN_WITH_ROKT_ADS_VALUE = "full_screen_with_rokt_ads"
const val ROKT_CONFIRMATION_SCREEN_VARIABLE_KEY = "confirmation_screen"
const val ROKT_ENABLE_LOGGING_VARIABLE_KEY = "enable_rokt_logging"
const val ROKT_INITIALIZE_SDK_VARIABLE_KEY = "initialize_rokt_sdk"
const val ROKT_SHOW_AD_AFTER_ATTRIBUTION_SURVEY_VARIABLE_KEY = "show_rokt_ad_after_attribution_survey"
const val ROKT_TRACK_TEMPORARY_EVENTS_VARIABLE_KEY = "track_temporary_events"
const val ROKT_USE_SANDBOX_VARIABLE_KEY = "use_rokt_sandbox"
/**
 * The RWCC keys from here through RWCC_VALIDATE_CC_VARIABLE_KEY are camelCase, unlike the
 * snake_case keys in the rest of this file.
 */
const val RWCC_ALL_STUDIO_SUPPORT_VARIABLE_KEY = "allStudiosSupport"
const val RWCC_EXCLUDED_STUDIOS_VARIABLE_KEY = "excludedStudioIds"
const val RWCC_INCLUDE_SUBSCRIBER_CREDIT_CARD_VARIABLE_KEY = "includeSubscriberCreditCard"
const val RWCC_MAKE_CREDIT_CARD_OPTIONAL_VARIABLE_KEY = "makeCreditCardOptional"
const val RWCC_SUPPORTED_COUNTRIES_VARIABLE_KEY = "supportedStudioCountries"
const val RWCC_SUPPORTED_STUDIOS_VARIABLE_KEY = "supportedStudioIds"
const val RWCC_SUPPORT_PERCENTAGE_BASED_FEES = "supportPercentageBasedFees"
const val RWCC_VALIDATE_CC_VARIABLE_KEY = "shouldValidateCreditCard"
const val SCHEDULE_UI_REFACTOR = "schedule_ui_refactor"
const val SEND_BRAZE_ONLY_EVENTS = "send_braze_only_events"
const val SHOW_AUTO_SUGGEST_IMPROVEMENTS = "show_auto_suggest_improvements"
const val SKIP_DUPLICATE_BRAZE_ATTRIBUTES = "skip_duplicate_braze_attributes"
/**
 * These three strings equal the CART_POLLING ones above, character for character.
 */
const val STRIPE_INITIAL_DELAY_INTERVAL = "initial_delay_interval"
const val STRIPE_MAX_RETRY_COUNT = "max_retry_count"
const val STRIPE_RETRY_DELAY_INTERVAL = "retry_delay_interval"
const val UPDATE_MARKETING_OPT_IN = "update_marketing_opt_in"
