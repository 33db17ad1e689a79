/*
 * Gives each on-screen element a fixed snake_case string, held in componentName. Code picks a
 * constant and reads componentName to get that text; the enum has no other state or methods. No
 * two constants share a string, so a recorded name leads back to exactly one constant. Renaming a
 * constant leaves its string unchanged, but editing a string changes the emitted text with no
 * compiler error.
 */
package com.galrelor.connect.analytics

/**
 * componentName is set once per constant. Reordering constants shifts their ordinal but never this
 * string.
 */
enum class OriginComponent(val componentName: String){
    DISCOVERY_DEALS("deals_discovery_card"),
    DISCOVERY_FITNESS("fitness_discovery_card"),
    DISCOVERY_WELLNESS("wellness_discovery_card"),
    DISCOVERY_BEAUTY("beauty_discovery_card"),
    /**
     * Containers and their items come in pairs whose strings differ only by suffix:
     * SIMILAR_HISTORY gives "similar_history_carousel" and SIMILAR_HISTORY_CARD gives
     * "similar_history_card". LMO and LMO_SURGE below follow the same pattern.
     */
    SIMILAR_HISTORY("similar_history_carousel"),
    SIMILAR_HISTORY_CARD("similar_history_card"),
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
     * The string drops the SPELL_CORRECT prefix, so this constant yields "entered_term_link" and
     * the string cannot be rebuilt from the name.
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
    FAVORITE_BUSINESSES_STUDIO_CAROUSEL("book_favorite_studio_carousel"),
    UPCOMING_CLASSES("upcoming_carousel"),
    UPCOMING_CARD("upcoming_card"),
    INTRO_OFFERS("intro_offers_carousel"),
    INTRO_OFFERS_LIST("intro_offers_list"),
    NEAR_YOU_MAP("near_you_map_card"),
    /**
     * These six strings also drop the CATEGORY_GROUP part; RELAXATION_CATEGORY_GROUP, for example,
     * yields "relaxation_card".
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
    NEXT_BUTTON("next_button"),
    BOOK_BUTTON("book_button"),
    VIEW_PRICING_BUTTON("view_pricing_button"),
    /**
     * LIST_ITEM, like WIDGET below, carries a bare string with no qualifier naming which list it
     * belongs to.
     */
    LIST_ITEM("list_item"),
    REVIEW_LIABILITY_WAIVER_BUTTON("review_liability_waiver_button"),
    BOTTOM_NAVIGATION_BAR("bottom_navigation_bar"),
    STAFF_CARD("staff_card"),
    WIDGET("widget"),
    TOP_CATEGORIES_CAROUSEL("top_categories_carousel"),
    SETTINGS_BUTTON("settings_button"),
    CUSTOM_PUSH_PERMISSION_POPUP("custom_push_permission_popup"),
    /**
     * The last constant has no trailing comma or semicolon, so appending a constant or a member
     * means adding that punctuation first.
     */
    SYSTEM_PUSH_PERMISSION_POPUP("system_push_permission_popup")
}
