/*
 * Gives each screen, dialog or popup a fixed snake_case string in viewName. Callers read that
 * string whenever a view must be named as text; the enum holds nothing else and has no methods.
 * Every viewName is distinct, so a string identifies one constant. Editing a string silently
 * changes the emitted text, while renaming a constant does not.
 */
package com.galrelor.connect.analytics

enum class OriginView(val viewName: String) {
    HOME("home"),
    PROFILE("profile"),
    SEARCH_TAB("search_tab"),
    /**
     * Strings need not echo the constant name: SEARCH_HOME is "search" while SEARCH_TAB is
     * "search_tab", and MAP below is "search_results_map".
     */
    SEARCH_HOME("search"),
    BUSINESS_LISTING("business_search_results"),
    CLASS_LISTING("class_search_results"),
    DEALS_LISTING("deals_search_results"),
    MAP("search_results_map"),
    FAVORITES("favorites"),
    FAVORITE_BUSINESSES("favorite_businesses"),
    FAVORITE_CLASSES("favorite_classes"),
    FAVORITE_STAFF("favorite_staff"),
    DEALS_HOME("deals"),
    DEAL_DETAILS("deal_details"),
    PROFILE_SCHEDULE("profile_schedule"),
    PROFILE_PASSES("profile_passes"),
    PROFILE_ACTIVITY("profile_activity"),
    BUSINESS_DEALS("business_deals"),
    AUTO_SUGGEST_LIST("auto_suggest_list"),
    BUSINESS_DETAILS("business_details"),
    CLASS_DETAILS("class_details"),
    EVENT_DETAILS("event_details"),
    APPOINTMENT_DETAILS("appointment_details"),
    BUSINESS_SCHEDULE("business_schedule"),
    BUSINESS_SCHEDULE_CLASSES("business_schedule_classes"),
    BUSINESS_SCHEDULE_APPOINTMENTS("business_schedule_appointments"),
    STAFF_SCHEDULE("staff_schedule"),
    REBOOK_CLASSES("rebook_classes"),
    UPCOMING_EVENTS("upcoming_events"),
    QUALIFIED_CLASSES_FOR_PASS("qualified_classes_for_pass"),
    QUALIFIED_EVENTS_FOR_PASS("qualified_events_for_pass"),
    QUALIFIED_CLASSES_FOR_DEAL("qualified_classes_for_deal"),
    QUALIFIED_EVENTS_FOR_DEAL("qualified_events_for_deal"),
    AVAILABLE_SESSIONS_CLASSES("available_sessions_classes"),
    AVAILABLE_SESSIONS_EVENTS("available_sessions_events"),
    SELECT_A_BUSINESS("select_a_business"),
    BUSINESS_PRICING("business_pricing"),
    CLASS_CATEGORY_PRICING("class_category_pricing"),
    CONTRACT_DETAILS("contract_details"),
    CONTRACT_TERMS_AND_CONDITIONS("contract_terms_and_conditions"),
    APPOINTMENT_CATEGORY("appointment_category"),
    APPOINTMENT_STAFF_SELECTION("appointment_staff_selection"),
    APPOINTMENT_SLOT_SELECTION("appointment_slot_selection"),
    APPOINTMENT_BOOKING("appointment_booking"),
    STAFF_BIO("staff_bio"),
    SERVICE_BOOKED_CONFIRMATION("service_booked_confirmation"),
    UPCOMING_SCHEDULE_DETAILS("upcoming_schedule_details"),
    SETTINGS("settings"),
    ADD_PAYMENT_METHOD("add_payment_method"),
    LIABILITY_WAIVER("liability_waiver"),
    POST_TRANSACTION_CONFIRMATION("post_transaction_confirmation"),
    APP_RATING_POPUP("app_rating_popup"),
    /**
     * The legacy confirmation has its own string, so the two confirmation screens stay
     * distinguishable.
     */
    POST_TRANSACTION_CONFIRMATION_LEGACY("post_transaction_confirmation_legacy"),

    /**
     * From here, some strings carry a "_screen" suffix and others do not, so copy each string
     * exactly rather than deriving it from the constant name.
     */
    ADD_BILLING_ADDRESS_SCREEN("add_billing_address_screen"),
    SELECT_BILLING_ADDRESS_SCREEN("select_billing_address_screen"),
    ADD_CREDIT_CARD_SCREEN("add_credit_card_screen"),
    PAYMENT_METHODS_SCREEN("payment_methods_screen"),
    WALLET_SCREEN("wallet_screen"),
    QUICK_BOOK_DIALOG("quick_book_dialog"),
    GIFT_CARD_PICKER("gift_card_picker"),
    UPDATE_ACCOUNT_PHONE("update_account_phone"),
    GET_STARTED("get_started"),
    /**
     * The lone semicolon closes the constant list after the trailing comma. New constants go above
     * it, and any property or function of the enum goes below it.
     */
    ;
}
