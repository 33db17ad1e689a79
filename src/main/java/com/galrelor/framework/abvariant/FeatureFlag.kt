/*
 * Lists feature flags by the key string that FeatureFlagsContract sends to the remote A/B
 * framework and also uses as the feature flag cache entry. No entry passes devOverride, so it is
 * null for all of them. Invoking an entry, such as PICK_A_SPOT(), gathers all user attributes and
 * resolves the key. Once a key is cached, its first answer is reused for the rest of the process.
 */
package com.galrelor.framework.abvariant

/**
 * This FeatureFlag class will be used as wrapper for all new feature
 * flags against their corresponding keys and dev override state.
 */
enum class FeatureFlag(override val key: String, override val devOverride: Boolean? = null) : FeatureFlagsContract {
    PICK_A_SPOT("android_pick_a_spot"),
    /**
     * This key and the next one have no android_ prefix and are matched exactly as written.
     */
    UPDATED_APPT_CALENDAR("updated_appt_calendar"),
    APPT_CALENDAR_FETCH_TIME("appt_calendar_fetch_time"),
    RANDOMIZE_ANY_STAFF_SELECTION("android_randomize_any_staff"),
    /**
     * Its key matches a development flag's key except for the development_ prefix. The two are
     * therefore cached in different maps and breadcrumbed separately.
     */
    GOOGLE_PAY_PAYMENT_FLOW("android_google_pay_payment_flow"),
    GOOGLE_PAY_CONTRACT_PAYMENT_FLOW("android_google_pay_contract_payment_flow"),
    DEAL_DETAILS_UI_REVAMP("android_deal_details_ui_revamp"),
    BUSINESS_DETAILS_REBRAND("android_business_details_rebrand"),
    WECHAT_PAYMENT_FLOW("android_wechat_payment_flow"),
    WAITLIST_CONFIRMATION_REBRAND("android_waitlist_confirmation_rebrand"),
    RESERVE_WITH_CREDIT_CARD("android_reserve_with_credit_card"),
    ROKT("android_rokt_ad"),
    CLASS_SCHEDULE_UI_REFACTOR("android_class_schedule_ui_refactor"),
    STRIPE_PAYMENT_INTENT_STATUS_POLLING("android_stripe_payment_intent_status_polling"),
    FTC_AUDIT_LOG_SCREENSHOT_CAPTURE("android_ftc_audit_log_screenshot_capture"),
    ANDROID_TOKEN_DELEGATION_FOR_SCOPES("android_token_delegation_for_scopes"),
    FTC_TERMS_AND_CONDITIONS("android_ftc_terms_and_conditions"),
    FTC_MANAGE_CONTRACTS("android_ftc_manage_contracts"),
    SERVICE_FEE("android_service_fee"),
    ONLINE_RECURRING_PAYMENT_SUPPORT("android_online_recurring_payment_support"),
    HOME_SCREEN_STANDARDISATION("android_home_screen_standardisation"),
    HOME_SCREEN_BADGE_COPY_EXPERIMENT("android_home_screen_badge_copy_experiment"),
    CONFIRMATION_SCREEN_NEW_UI("android_confirmation_screen_new_ui"),
    BRAZE_ATTRIBUTES_CONFIGURATION("android_braze_attributes_configuration"),
    ANDROID_BRAZE_EVENTS_CONFIGURATION("android_braze_events_configuration"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_CONTRACTS("android_enable_refactored_quickbook_for_contracts"),
    SCA_POLLING("android_sca_polling"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_GIFT_CARD("android_enable_refactored_quickbook_for_gift_card"),
    SEARCH_AUTO_SUGGEST_LOGIC_IMPROVEMENTS("android_search_auto_suggest_logic_improvements"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_PASS("android_enable_refactored_quickbook_for_pass"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_INTRO_OFFER("android_enable_refactored_quickbook_for_intro_offer"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_APPOINTMENT("android_enable_refactored_quickbook_for_appointment"),
    ENABLE_REFACTORED_QUICKBOOK_FOR_CLASS("android_enable_refactored_quickbook_for_class"),
    IDEAL_WERO_COBRANDING("android_ideal_wero_cobranding"),
    ENABLE_SCA_AUTH_COMPLETION_STRATEGY("android_enable_sca_auth_completion_strategy"),
    /**
     * The key writes giftcard as one word, unlike the constant name, and lookups must use the key
     * as written.
     */
    APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT("android_apm_giftcard_split_payment_support"),
    UPCOMING_SCHEDULE_REDIRECTION_TO_CONFIRMATION_SCREEN("android_upcoming_schedule_redirection_to_confirmation_screen"),
    BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN("android_booked_classes_redirection_to_confirmation_screen"),
    /**
     * Has its own key, so it is evaluated and cached separately from the entry above.
     */
    BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN_V2("android_booked_classes_redirection_to_confirmation_screen_v2"),
    CHECKOUT_ENHANCEMENTS("android_checkout_enhancements"),
    DYNAMIC_PRICING_ENHANCEMENTS("android_dynamic_pricing_enhancements"),
    ENABLE_CLIENT_FORMS_HANDLING("android_enable_client_forms_handling"),
    ENABLE_CONSENT_MANAGEMENT_WITH_PRIVACY_CHOICE_UPDATES("android_enable_consent_management_with_privacy_choice_updates"),
    /**
     * This key has no android_ prefix either.
     */
    DISABLE_LOCATION_CHECK_FOR_LAST_MINUTE_OFFERS("disable_location_check_for_last_minute_offers"),
    ENABLE_CALENDAR_SYNC_FIXES("android_enable_calendar_sync_fixes"),
    ENABLE_NEW_QUICK_BOOK_DIALOG_MESSAGING("android_enable_new_quick_book_dialog_messaging"),
    /**
     * The trailing comma is allowed because no members follow the entries.
     */
    ENABLE_REFACTORED_CLASS_DETAILS_SCREEN("android_enable_refactored_class_details_screen"),

}
