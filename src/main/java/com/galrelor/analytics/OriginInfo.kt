/*
 * Gathers fixed strings for the analytics package as compile-time constants, plus three enums that
 * each pair an entry with a string field. Nothing here holds state or runs logic: callers pick a
 * constant or read an entry's string. Some texts repeat across constants and enums, so equal
 * strings cannot show which member produced them. Const vals are inlined where they are used, so a
 * changed string reaches other modules only after those modules are recompiled.
 */
package com.galrelor.analytics

object OriginInfo {
    /**
     * Callers pass on each constant's quoted text, not its Kotlin name. Renaming a constant
     * changes only source code, while editing the text changes the string at every use.
     */
    const val BUSINESS_LOCATION = "business_location"
    const val ORIGIN_VIEW = "origin_view"
    const val ORIGIN_COMPONENT = "origin_component"
    const val CAPACITY = "capacity"
    const val TYPE = "type"
    const val ADD_CARD_BUTTON = "add_card_button"
    const val EDIT_PAYMENT_METHOD_BUTTON = "edit_payment_method_button"
    const val LOCATION = "location"
    const val PAYMENT_METHOD = "payment_method"
    const val SERVICE_TYPE = "service_type"
    const val CATEGORY = "category"
    const val CANCELLATION_REASON = "cancellation_reason"
    const val IS_CANCELLED = "is_cancelled"
    const val CHECKOUT_DIALOG = "checkout_dialog"
    const val NAME = "name"
    /**
     * Same text as OriginComponent.NEXT_BUTTON.componentName, so a "next_button" string alone
     * cannot tell which of the two was used.
     */
    const val NEXT_BUTTON = "next_button"
    const val ID = "id"
    /**
     * The CHECKOUT_KEY_ prefix exists only in these names; the values are the bare words
     * "checkout" and "booking".
     */
    const val CHECKOUT_KEY_CHECKOUT = "checkout"
    const val CHECKOUT_KEY_BOOKING = "booking"
    const val START_TIME = "start_time"
    const val END_TIME = "end_time"
    const val LOCATION_NAME = "location_name"
    const val IS_BOOKABLE = "is_bookable"
    const val STAFF_ID = "staff_id"
    /**
     * Matches OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON.componentName character for
     * character.
     */
    const val REVIEW_LIABILITY_WAIVER_BUTTON = "review_liability_waiver_button"
    const val AUTHENTICATION_STATUS = "authentication_status"
    /**
     * The name splits BOOK_ABILITY, but the value is "bookability_status" with no underscore
     * there, so searching by name and by value find different text.
     */
    const val BOOK_ABILITY_STATUS = "bookability_status"
    const val SLOTS_LEFT = "slots_left"
    const val WAITLIST_ID = "waitlist_id"
    const val IS_WAITLISTED = "is_waitlisted"
    /**
     * The name has WAIT_LIST, but the value has "waitlist", spelled as in WAITLIST_ID.
     */
    const val WAIT_LIST_POSITION = "waitlist_position"
    const val VISIT_ID = "visit_id"
    const val BUY_BUTTON = "buy_button"
    const val BOOK_BUTTON = "book_button"
    const val WAITLIST_BUTTON = "waitlist_button"
    const val WAITLIST_AND_BUY_BUTTON = "waitlist_and_buy_button"
    /**
     * Unlike its neighbours, the name omits _BUTTON, yet the value "book_and_buy_button" ends with
     * it.
     */
    const val BOOK_AND_BUY = "book_and_buy_button"
    const val CALL_BUSINESS_BUTTON = "call_business_button"
    const val IS_VISIT = "is_visit"
    const val IS_INTRO_OFFER = "is_intro_offer"
    const val IS_FREE = "is_free"
    const val IS_DYNAMICALLY_PRICED = "is_dynamically_priced"
    const val IS_RESULT_FROM_POLLING = "is_result_from_polling"
    const val IS_BOOKABLE_ONLINE = "is_bookable_online"

    const val UNKNOWN = "unknown"
    const val FREE = "free"
    const val SPOTS_RESERVED = "spots_reserved"
    const val DROP_IN = "drop_in"
    /**
     * Same text as ITEM_TYPE_CONTRACT and CheckoutType.CONTRACT.type. String equality treats all
     * three as one value, so editing only one of them splits strings that now compare equal.
     */
    const val CONTRACT = "contract"
    /**
     * Equal to CheckoutType.INTRO_OFFER.type.
     */
    const val INTRO_OFFER = "intro_offer"
    const val PAY_LATER = "pay_later"
    const val PACKAGE = "package"
    const val CART_ID = "cart_id"
    const val APM_SELECTION = "apm_selection"
    const val APM_KEY_PAYMENT_STATUS = "apm_payment_status"
    /**
     * The two ABANDONED_REASON_ constants below share only this name prefix. No code here binds
     * them to this key, and their values carry no "abandoned" text.
     */
    const val ABANDONED_REASON = "abandoned_reason"
    const val ABANDONED_REASON_APM_CANCELLED = "apm_cancelled"
    const val ABANDONED_REASON_USER_DISMISSED = "user_dismissed"
    const val CURRENCY = "currency"
    const val IS_DEFAULT = "is_default"
    const val SOURCE = "source"
    const val PRICING = "pricing"
    /**
     * CLASS and APPOINTMENT equal CheckoutType.CLASS.type and CheckoutType.APPOINTMENT.type
     * respectively.
     */
    const val CLASS = "class"
    const val APPOINTMENT = "appointment"

    const val NET_VALUE = "net_value"
    const val NET_VALUE_USD = "net_value_usd"

    const val PAYMENT_AUTHORIZATION = "payment_authorization"

    const val ACCOUNT_ID = "account_id"
    const val ACCOUNT_NAME = "account_name"
    const val CUSTOMER_ID = "customer_id"
    const val CUSTOMER_NAME = "customer_name"
    const val BUSINESS = "business"
    const val PURCHASE_TYPE = "purchase_type"
    const val FIRST_TIME_PURCHASE = "first_time_purchase"
    const val HAS_GIFT_CARD = "has_gift_card"
    const val GROSS_VALUE = "gross_value"
    const val SERVICE_FEE_TOTAL_AMOUNT = "service_fee_total_amount"
    const val GIFT_CARD_APPLIED = "gift_card_applied"
    const val GIFT_CARD_REMOVED = "gift_card_removed"
    const val FAILURE_REASON = "failure_reason"
    const val SERVICE = "service"
    const val SERVICE_ID = "service_id"
    const val SERVICE_NAME = "service_name"
    const val IS_APM = "is_apm"
    const val IS_DEAL = "is_deal"
    const val IS_TBD = "is_tbd"
    const val ENROLLMENT = "enrollment"
    const val INVENTORY_SOURCE = "inventory_source"
    /**
     * Apart from FTC_QB_UPLOAD_TAG, this is the only all-uppercase value. Kotlin String equality
     * is case-sensitive, so "mb" or "Mb" would not match it.
     */
    const val MB_INVENTORY_SOURCE = "MB"
    const val IS_ACTIVE = "is_active"

    const val CATALOG_ITEM = "catalog_item"
    const val CATALOG_PACKAGE = "catalog_package"
    const val CATEGORY_ID = "category_id"
    const val PRICE = "price"

    const val COUNTRY = "country"
    const val STATE = "state"
    const val CITY = "city"

    /**
     * Same text as CONTRACT above, so either constant yields an identical string.
     */
    const val ITEM_TYPE_CONTRACT = "contract"

    const val ORIGINAL_PRICE = "original_price"
    const val LOCATION_ID = "location_id"
    const val LOCATION_CLASSIFICATION = "location_classification"
    const val DURATION = "duration"
    const val DYNAMIC_PRICE = "dynamic_price"
    const val IS_PROMOTED = "is_promoted"

    /**
     * Uppercase, unlike the lowercase values around it; the four strings that follow carry no FTC
     * text in their values.
     */
    const val FTC_QB_UPLOAD_TAG = "QUICKBOOK_DIALOG"
    const val FTC_UPLOAD_STARTED = "started"
    const val FTC_UPLOAD_COMPLETED = "completed"
    const val FTC_UPLOAD_FAILED = "failed"
    /**
     * The value says "images_zip" where the name says IMAGE, so match received data against the
     * quoted string, not the name.
     */
    const val FTC_UPLOAD_IMAGE_UPLOAD_IN_PROGRESS = "images_zip_upload_in_progress"

    const val ORDER = "order"
    const val RANK = "rank"

    const val CHECKOUT_TYPE = "checkout_type"

    /**
     * Distinct from CHECKOUT_TYPE above. The CheckoutType enum at the bottom is not tied to either
     * constant by any code here.
     */
    const val CHECKOUT_FLOW_TYPE = "checkout_flow_type"
    const val PAYMENT_METHOD_SELECTION = "payment_method_selection"
    const val PAYMENT_INTENT_ID = "payment_intent_id"
    const val SERVICE_FEE_MAP = "service_fee_map"
    const val ITEMS = "items"
    const val CATALOG_ITEMS = "catalog_items"

    /**
     * Separate text from GIFT_CARD_APPLIED and GIFT_CARD_REMOVED despite the shared prefix.
     */
    const val GIFT_CARD_ADD = "gift_card_add"

    /**
     * Each entry carries viewName, the string callers read. Entry names and viewName often differ:
     * SEARCH_HOME gives "search" and BUSINESS_LISTING gives "business_search_results". Renaming an
     * entry leaves viewName unchanged, but inserting one between others shifts ordinals and the
     * order that values() returns.
     */
    enum class OriginView(val viewName: String) {
        HOME("home"),
        PROFILE("profile"),
        SEARCH_TAB("search_tab"),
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
        SETTINGS("settings"),
        ADD_PAYMENT_METHOD("add_payment_method"),
        LIABILITY_WAIVER("liability_waiver"),
        POST_TRANSACTION_CONFIRMATION("post_transaction_confirmation"),
        APP_RATING_POPUP("app_rating_popup"),
        /**
         * A separate string from POST_TRANSACTION_CONFIRMATION; the shared prefix does not make
         * them compare equal.
         */
        POST_TRANSACTION_CONFIRMATION_LEGACY("post_transaction_confirmation_legacy"),
        ADD_BILLING_ADDRESS_SCREEN("add_billing_address_screen"),
        SELECT_BILLING_ADDRESS_SCREEN("select_billing_address_screen"),
        ADD_CREDIT_CARD_SCREEN("add_credit_card_screen"),
        PAYMENT_METHODS_SCREEN("payment_methods_screen"),
        QUICK_BOOK_DIALOG("quick_book_dialog"),
        GIFT_CARD_PICKER("gift_card_picker"),
        UPDATE_ACCOUNT_PHONE("update_account_phone"),
        GET_STARTED("get_started"),
    }

    /**
     * Same shape as OriginView, with the string in componentName. Many values end in a widget word
     * such as _carousel, _card, _button or _list_item, which entry names do not always repeat:
     * SIMILAR_HISTORY gives "similar_history_carousel".
     */
    enum class OriginComponent(val componentName: String) {
        DISCOVERY_DEALS("deals_discovery_card"),
        DISCOVERY_FITNESS("fitness_discovery_card"),
        DISCOVERY_WELLNESS("wellness_discovery_card"),
        DISCOVERY_BEAUTY("beauty_discovery_card"),
        SIMILAR_HISTORY("similar_history_carousel"),
        SIMILAR_HISTORY_CARD("similar_history_card"),
        /**
         * LMO through LMO_SURGE_CARD, and the LAST_MINUTE_OFFERS_ entries further down, all
         * produce values beginning "last_minute_offers_".
         */
        LMO("last_minute_offers_carousel"),
        LMO_CARD("last_minute_offers_card"),
        LMO_SURGE("last_minute_offers_surge_carousel"),
        LMO_SURGE_CARD("last_minute_offers_surge_card"),
        SPAS("spas_carousel"),
        CATEGORY_GROUP("category_group_carousel"),
        SEARCH_BAR("search_bar"),
        SEARCH_FOR_AUTO_SUGGEST_LIST_ITEM("search_for_auto_suggest_list_item"),
        AUTO_SUGGEST_LIST_ITEM("auto_suggest_list_item"),
        /**
         * The value keeps only "entered_term_link", dropping SPELL_CORRECT from the text.
         */
        SPELL_CORRECT_ENTERED_TERM_LINK("entered_term_link"),
        POPULAR_SEARCH("popular_search_list_item"),
        RECENT_SEARCH("recent_search_list_item"),
        VERTICAL("vertical_card"),
        CATEGORY("category_button"),
        EXPLORE("explore_button"),
        EXPLORE_BUSINESSES("explore_businesses_button"),
        EXPLORE_CLASSES("explore_classes_button"),
        EXPLORE_VIRTUAL_CLASSES("explore_virtual_classes_button"),
        /**
         * The value is "book_favorite_studio_carousel", which does not follow the entry name.
         */
        FAVORITE_BUSINESSES_STUDIO_CAROUSEL("book_favorite_studio_carousel"),
        UPCOMING_CLASSES("upcoming_carousel"),
        UPCOMING_CARD("upcoming_card"),
        INTRO_OFFERS("intro_offers_carousel"),
        INTRO_OFFERS_LIST("intro_offers_list"),
        NEAR_YOU_MAP("near_you_map_card"),
        /**
         * These six entries' values drop CATEGORY_GROUP and end in "_card"; for example,
         * CARDIO_CATEGORY_GROUP gives "cardio_card".
         */
        RELAXATION_CATEGORY_GROUP("relaxation_card"),
        FLEXIBILITY_CATEGORY_GROUP("flexibility_card"),
        CARDIO_CATEGORY_GROUP("cardio_card"),
        STRENGTH_CATEGORY_GROUP("strength_card"),
        OUTDOOR_CATEGORY_GROUP("outdoor_card"),
        COMPETITION_CATEGORY_GROUP("competition_card"),
        LAST_MINUTE_OFFERS_LIST("last_minute_offers_list"),
        LAST_MINUTE_OFFERS_LIST_ITEM("last_minute_offers_list_item"),
        AUTO_SUGGEST_BUSINESS_LIST("auto_suggest_business_list"),
        AUTO_SUGGEST_CATEGORY_LIST("auto_suggest_category_list"),
        DEAL_DETAILS_BUY_BUTTON("deal_details_buy_button"),
        DEAL_DETAILS_MAP("deal_details_map_view"),
        DEAL_DETAILS_BUSINESS_CARD("deal_details_business_card"),
        BUSINESS_CARD("business_card"),
        FAVORITE_BUSINESS_OPTIONS_DIALOG("favorite_business_options_dialog"),
        ABOUT_BUSINESS_CARD("about_business_card"),
        CLASS_TIME_CARD("class_time_card"),
        APPOINTMENT_TIME_CARD("appointment_time_card"),
        APPOINTMENT_CARD("appointment_card"),
        EVENT_CARD("event_card"),
        CLASS_TIME_BUTTON("class_time_button"),
        USER_ACTION_LINK("user_action_link"),
        CLASS_CATEGORIES_LIST("class_categories_list"),
        CLASS_CATEGORIES_LIST_ITEM("class_categories_list_item"),
        CONTRACTS_LIST("contracts_list"),
        APPOINTMENT_CATEGORIES_LIST("appointment_categories_list"),
        APPOINTMENTS_LIST("appointments_list"),
        PRICING_LIST("pricing_list"),
        STAFFS_LIST("staffs_list"),
        TIME_SLOTS_LIST_ITEM("time_slots_list_item"),
        FAVORITES_BUSINESS_LIST_ITEM("favorites_business_list_item"),
        FAVORITES_STAFF_LIST_ITEM("favorites_staff_list_item"),
        ADD_CREDIT_CARD_BUTTON("add_credit_card_button"),
        /**
         * Same text as the top-level NEXT_BUTTON constant; REVIEW_LIABILITY_WAIVER_BUTTON below
         * likewise matches its constant.
         */
        NEXT_BUTTON("next_button"),
        BOOK_BUTTON("book_button"),
        VIEW_PRICING_BUTTON("view_pricing_button"),
        LIST_ITEM("list_item"),
        REVIEW_LIABILITY_WAIVER_BUTTON("review_liability_waiver_button"),
        BOTTOM_NAVIGATION_BAR("bottom_navigation_bar"),
        STAFF_CARD("staff_card"),
        WIDGET("widget"),
        TOP_CATEGORIES_CAROUSEL("top_categories_carousel"),
        SETTINGS_BUTTON("settings_button"),
    }

    /**
     * Six entries, each with its string in type. CONTRACT, INTRO_OFFER, APPOINTMENT and CLASS
     * repeat the top-level constants of the same names, while "gift_card" and "pass" appear only
     * here.
     */
    enum class CheckoutType(val type: String) {
        CONTRACT("contract"),
        GIFT_CARD("gift_card"),
        PASS("pass"),
        INTRO_OFFER("intro_offer"),
        APPOINTMENT("appointment"),
        CLASS("class"),
    }
}
