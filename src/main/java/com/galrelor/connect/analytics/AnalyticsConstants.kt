/*
 * Defines the string vocabulary of the analytics package as top-level compile-time constants that
 * name events, screens, buttons, carousels, attributes and error reasons. No type or function
 * lives here. Callers import the names, but at runtime only the string text exists, so any
 * consumer sees the value and never the Kotlin name. Because each is a const val, the text is
 * inlined into every caller, so a changed value reaches a caller only once that caller is rebuilt.
 * Several names differ from their text, a few values contain spaces, and two names share one
 * value.
 */
package com.galrelor.connect.analytics

// General
const val ID = "id"
const val TYPE = "type"
const val APP = "app"
/**
 * Most values are the lower snake case form of their name. Where a value departs from that
 * pattern, it is noted at the line where it occurs, so search by value, not by a lowercased name.
 */
const val SHOULD_VALIDATE_CREDIT_CARD = "should_validate_credit_card"
const val CATALOG_PACKAGE = "catalog_package"
const val CONTRACT = "contract"

// User related
const val QUALIFYING_CLASSES_CARD = "qualifying_classes_card"
const val QUALIFYING_APPOINTMENTS_CARD = "qualifying_appointments_card"

// User interface components
const val ACCOUNT_ID = "account_id"
const val APPOINTMENTS = "appointments"
const val APPOINTMENT_CATEGORIES_COUNT = "appointment_categories_count"
const val APPOINTMENTS_TAB = "appointments_tab"
const val ATTRIBUTION_TYPE = "attribution_type"
const val AUTO_SUGGEST_NO_RESULTS = "auto_suggest_no_results"
const val AVAILABLE_STAFF_COUNT = "available_staff_count"
const val BOOKING_CANCEL_BUTTON = "booking_cancel_button"
const val BUSINESS_DESCRIPTION_EXPAND = "business_description_expand"

// User interface
const val BUY_BUTTON = "buy_button"
const val BOOK_AND_BUY_BUTTON = "book_and_buy_button"
const val BUSINESS = "business"
const val BUSINESSES_TAB = "businesses_tab"
const val BUSINESS_LOCATION = "business_location"
/**
 * The name is singular but the text is plural: businesses_no_results.
 */
const val BUSINESS_NO_RESULTS = "businesses_no_results"
const val BUSINESS_PRICING = "business_pricing"
const val BUSINESS_PRICING_APPOINTMENT_CATEGORIES = "business_pricing_appointment_categories"
const val BUSINESS_PRICING_CLASS_CATEGORIES = "business_pricing_class_categories"
const val BUSINESS_PRICING_CONTRACTS = "business_pricing_contracts"
/**
 * The text is calendar_syncing_button, not calendar_sync_button. It is also distinct from
 * CALENDAR_BUTTON further down, which holds calendar_button.
 */
const val CALENDAR_SYNC_BUTTON = "calendar_syncing_button"
const val CALL_BUSINESS_BUTTON = "call_business_button"
const val CANCELLABLE = "cancellable"
const val CATEGORIES = "categories"
const val CATEGORIES_NO_RESULTS = "categories_no_results"
/**
 * The text adds a _carousel suffix that the name lacks. DISCOVERY, LMO, LMO_SURGE,
 * UPCOMING_CLASSES, SIMILAR_HISTORY and SPAS all do the same.
 */
const val CATEGORY_GROUP = "category_group_carousel"
const val CANCELLATION_STATUS = "cancellation_status"
const val CAPACITY = "capacity"
const val CATALOG_ITEMS = "catalog_items"
const val CATALOG_ITEM = "catalog_item"
const val CLASSES = "classes"
const val CLASS_CATEGORIES_COUNT = "class_categories_count"
const val COUNTRY = "country"
const val CITY = "city"
const val CUSTOM_PUSH_PERMISSION_POPUP = "custom_push_permission_popup"
const val DEVICE_ID = "device_id"
const val DISCOVERY = "discovery_carousel"
const val DURATION = "duration"
const val DURATION_TYPE = "duration_type"
const val DURATION_VALUE = "duration_value"
const val END_DATE = "end_date"
const val END_TIME = "end_time"
const val ERROR_MESSAGE = "error_message"
/**
 * INTRO_OFFERS near the end of the file holds this same text, intro_offers_carousel. The two are
 * indistinguishable by value, and changing only one of them makes them diverge.
 */
const val INTRO_OFFERS_CAROUSEL = "intro_offers_carousel"
const val IS_BOOKABLE = "is_bookable"
const val IS_BOOKABLE_ONLINE = "is_bookable_online"
const val ELIGIBILITY = "eligibility"
const val IS_CANCELLED = "is_cancelled"
const val IS_DEAL = "is_deal"
const val IS_EDIT = "is_edit"
const val IS_DYNAMICALLY_PRICED = "is_dynamically_priced"
const val IS_SLOT_AVAILABLE = "is_slot_available"
const val IS_SPELL_CORRECTED = "is_spell_corrected"
const val LIKE_IT_BUTTON = "like_it_button"
const val NEEDS_IMPROVEMENT_BUTTON = "needs_improvement_button"
const val IS_INTRO_OFFER = "is_intro_offer"
const val INTRO_OFFER_TYPE = "intro_offer_type"
/**
 * LMO_SURGE differs from this value only by _surge inserted before _carousel.
 */
const val LMO = "last_minute_offers_carousel"
const val LMO_SURGE = "last_minute_offers_surge_carousel"
const val FAVORITES_ONLY = "favorites_only"
const val FILTER = "filter"
const val SORT = "sort"
const val START_DATE = "start_date"
const val START_TIME = "start_time"
const val STATUS_CODE = "status_code"
const val VIRTUAL_ONLY = "virtual_only"

/**
 * The _for_consumer suffix is part of the text, so these two neighbouring keys never compare
 * equal.
 */
const val IS_ROKT_AD_ENABLED_FOR_CONSUMER = "is_rokt_ad_enabled_for_consumer"
const val IS_ROKT_AD_ENABLED = "is_rokt_ad_enabled"
const val LIST_ITEM = "list_item"
/**
 * The value is book_favorite_studio_carousel, which shares no wording order with the name, so
 * match on the value when tracing it.
 */
const val FAVORITE_BUSINESSES_STUDIO_CAROUSEL = "book_favorite_studio_carousel"

// User interface component group
const val MAP = "map"

// User input
const val AUTO_SUGGEST_TYPE = "auto_suggest_type"
const val ENTERED_TERM = "entered_term"
const val IS_MULTI_WORD = "is_multi_word"

// User interface inputs
const val FILTER_BUTTON = "filter_button"
/**
 * The button values here all end in _button. REQUESTED below is the exception in this group and
 * holds just requested.
 */
const val NEXT_BUTTON = "next_button"
const val BOOK_BUTTON = "book_button"
const val WAITLIST_BUTTON = "waitlist_button"
const val WAITLIST_AND_BUY_BUTTON = "waitlist_and_buy_button"
const val REQUEST_BUTTON = "request_button"
const val REQUESTED = "requested"
const val DATE_BUTTON = "date_button"

// Errors
const val ERROR_CODE = "error_code"
const val ERROR_DESC = "error_desc"

// Discovery
// Location based
const val CURRENT_LOCATION = "current location"
const val PRICING_OPTION_ACTIVATION_TYPE = "pricing_option_activation_type"
const val LOCATION_ALGORITHM = "location_algorithm"
const val CLASS_ALGORITHM = "class_algorithm"
const val LOCATION_CLASSIFICATION = "location_classification"
const val LATITUDE = "latitude"
const val LONGITUDE = "longitude"
const val SERVICE_CATEGORY = "service_category"

// Ecommerce
const val BUSINESS_SCHEDULE = "business_schedule"
const val BUSINESS_SCHEDULE_APPOINTMENTS = "business_schedule_appointments"
const val BUSINESS_SCHEDULE_CLASSES = "business_schedule_classes"
const val DISTANCE = "distance"
const val DISTANCE_BUTTON = "distance_button"
const val HOME = "home"
const val IS_ATTRIBUTION_SURVEY_PRESENTED = "is_attribution_survey_presented"
/**
 * The text is upcoming_carousel. UPCOMING_CLASSES_COMPONENT further down holds upcoming_classes,
 * which is a different value.
 */
const val UPCOMING_CLASSES = "upcoming_carousel"

// Orders and transactions
const val PAYMENT_INTENT_ID = "payment_intent_id"
const val SUBSCRIBER_PRODUCT_ID = "subscriber_product_id"
const val IS_SANDBOX = "is_sandbox"
const val SHARED_UI = "shared_ui"
const val STAFF_SCHEDULE = "staff_schedule"
const val FAVORITES = "favorites"
/**
 * The name is singular but the text is favorite_businesses. It is unrelated to
 * FAVORITE_BUSINESSES_STUDIO_CAROUSEL and to FAVORITES.
 */
const val FAVORITE_BUSINESS = "favorite_businesses"
const val AUTHENTICATION_WEB_VIEW = "authentication_web_view"
const val SPELL_CORRECTED_BUSINESSES = "spell_corrected_businesses"
const val SPELL_CORRECTED_CATEGORIES = "spell_corrected_categories"
/**
 * IS_LOGGED_IN and IS_USER_LOGGED_IN hold different text and never compare equal, so use whichever
 * one the receiving side reads.
 */
const val IS_LOGGED_IN = "is_logged_in"
const val IS_USER_LOGGED_IN = "is_user_logged_in"
const val SEARCH_TERM = "search_term"

// Authentication
const val AUTH_CODE = "auth_code"
const val AUTHENTICATION = "authentication"

const val BUSINESS_CARD = "business_card"
const val EXPERIMENTS = "experiments"
const val RESULTS_COUNT = "results_count"
const val SEARCH = "search"
const val SEARCH_BAR = "search_bar"
const val SEARCH_LOCATION = "search_location"
const val CONFIRMATION_FLOW = "confirmation_flow"
const val COMPLETED = "completed"
const val ENABLE_LOCATION_CARD = "enable_location_card"

const val SITE_ID = "site_id"

const val ORIGIN_COMPONENT = "origin_component"

const val NAME = "name"
const val SERVICE_NAME = "service_name"

const val AUTH_CODE_PROCESSING = "auth_code_processing"

/**
 * The name says LISTING but the text says class_search_classes.
 */
const val CLASS_LISTING_CLASSES = "class_search_classes"
const val CATEGORY_LIST_APPOINTMENTS = "category_list_appointments"

// User interface components on Home page
const val SIMILAR_HISTORY = "similar_history_carousel"
const val SPAS = "spas_carousel"
const val DEAL = "deal"
const val RANK = "rank"
const val USER_COUNTRY = "user_country"
const val VERTICALS = "verticals"
const val POSTAL_CODE = "postal_code"

/**
 * The event key is the bare disco_ad, and the load-stage values below extend it with a suffix.
 * DISCO_AD_ATTRIBUTES breaks that prefix with ad_attributes.
 */
const val DISCO_AD_EVENT_KEY = "disco_ad"
const val DISCO_AD_INITIALIZED = "disco_ad_initialized"
const val DISCO_AD_LOAD_LAYOUT_FAILED = "disco_ad_load_layout_failed"
const val DISCO_AD_LOAD_STARTED = "disco_ad_load_started"
const val DISCO_AD_LOAD_FINISHED = "disco_ad_load_finished"
const val DISCO_AD_LOAD_LAYOUT_FINISHED = "disco_ad_load_layout_finished"
const val DISCO_AD_ATTRIBUTES = "ad_attributes"

// Authentication
const val TOKEN_RETRIEVAL = "token_retrieval"
const val TOKEN_DETAILS = "token_details"
const val TOKEN_TYPE = "token_type"
const val USER_INFO_RETRIEVAL = "user_info_retrieval"
const val IS_RESULT_FROM_POLLING = "is_result_from_polling"
const val AUTH_TYPE = "auth_type"
const val IS_CURRENT_SESSION_LOGIN = "is_current_session_login"
const val USER_ID = "user_id"

const val CATEGORY = "category"

const val LOCATION = "location"

const val SESSION_COUNT = "session_count"
const val PROGRAM_TYPE = "program_type"
const val CLASS_SEARCH_ENGINE = "class_search_engine"
const val LOCATION_SEARCH_ENGINE = "location_search_engine"
const val EXPLORE_LAST_MINUTE_OFFERS_BUTTON = "explore_last_minute_offers_button"

// Booking
const val SLOTS_LEFT = "slots_left"
const val BOOKING_FLOW_TYPE = "booking_flow_type"
/**
 * The KEY_ prefix is not part of the text: the value is booking_type. KEY_PAST and KEY_UPCOMING
 * likewise hold just past and upcoming.
 */
const val KEY_BOOKING_TYPE = "booking_type"
const val SERVICE = "service"
const val SERVICE_ID = "service_id"

// User interface inputs
const val NOT_NOW_BUTTON = "not_now_button"

// Authentication
const val IS_CURRENT = "is_current"
const val GET_STARTED = "get_started"
const val GET_STARTED_BUTTON = "get_started_button"
const val KEY_PAST = "past"
const val KEY_UPCOMING = "upcoming"

// System
const val SYSTEM_PUSH_PERMISSION_POPUP = "system_push_permission_popup"
const val NOTIFICATION_PERMISSION_STATUS = "notification_permission_status"
const val LOCATION_SERVICE_ENABLED = "location_service_enabled"

const val SAVE_BUTTON = "save_button"

// attribution payload
const val UNIVERSAL_ID = "universal_id"

const val FAVORITE_STAFF = "favorite_staff"
const val FAVORITE_CLASSES = "favorite_classes"

// Onboarding
const val ATTRIBUTION_SURVEY_COMPLETED = "attribution_survey_completed"
const val DONE_BUTTON = "done_button"
const val INPUT = "input"
const val ORIGIN_VIEW = "origin_view"

const val APPOINTMENT_SLOT_SELECTION = "appointment_slot_selection"
const val CATEGORY_ID = "category_id"
const val LOCATION_ID = "location_id"
const val LOCATION_NAME = "location_name"
const val STAFF_ID = "staff_id"

// transaction items
const val SERVICE_TYPE = "service_type"
const val INVENTORY_SOURCE = "inventory_source"
const val TRANSACTION_TYPE = "transaction_type"
const val PURCHASE_TYPE = "purchase_type"
const val PRICE = "price"
const val PRICING = "pricing"
const val CURRENCY = "currency"
const val IS_TBD = "is_tbd"

// Third Party
const val FITBIT = "fitbit"

const val PAYMENT_METHOD_SELECTION = "payment_method_selection"
const val PAYMENT_METHOD = "payment_method"
const val TOP_CATEGORIES_CAROUSEL = "top_categories_carousel"
const val NEAR_YOU_MAP = "near_you_map_card"

//Deal Details Drawer
const val DEAL_DETAILS_DRAWER_EXPAND = "deal_details_drawer_expand"

// Payments
const val SAVE_CARD = "save_card";
// card details
const val CARDS = "cards"
const val CARD = "card"
const val GIFT_CARD = "gift_card"
/**
 * The _usd suffix is part of the text, so NET_VALUE and NET_VALUE_USD are separate keys.
 */
const val NET_VALUE = "net_value"
const val NET_VALUE_USD = "net_value_usd"
const val GROSS_VALUE = "gross_value"
const val ORDER = "order"
const val ITEMS = "items"

// Settings and action bars
const val SETTINGS = "settings"
const val SHARE_BUTTON = "share_button"
const val ACCOUNT_BUTTON = "account_button"
const val TERMS_OF_USE_BUTTON = "terms_of_use_button"
const val PRIVACY_POLICY_BUTTON = "privacy_policy_button"
const val TELL_US_WHAT_YOU_THINK_BUTTON = "tell_us_what_you_think_button"
const val SHARE_LORRENOR_BUTTON = "share_lorrenor_button"
const val SHARE_MODE = "share_mode"
const val LOGOUT_BUTTON = "logout_button"
const val EXPLORE_CLASSES_BUTTON = "explore_classes_button"
const val PHONE_NUMBER_UPDATE = "phone_number_update"

const val VIEW_PRICING_BUTTON = "view_pricing_button"

const val SERVICE_AVAILABILITY = "service_availability"
const val IS_WAITLISTED = "is_waitlisted"
const val WAITLIST_ID = "waitlist_id"
/**
 * The name splits WAIT_LIST, but the text is waitlist_position, spelled the same way as
 * WAITLIST_ID.
 */
const val WAIT_LIST_POSITION = "waitlist_position"

const val EDIT_PAYMENT_METHOD_BUTTON = "edit_payment_method_button"
const val ADD_CARD_BUTTON = "add_card_button"
const val ADD_CREDIT_CARD_BUTTON = "add_credit_card_button"
/**
 * The save-card error values carry no prefix. duplicate_card, invalid_postal_code, invalid_city
 * and invalid_address are bare reason words, and SAVE_CARD_ERROR_UNKNOWN is just unknown, so a
 * value alone does not show which constant family it came from.
 */
const val SAVE_CARD_ERROR_DUPLICATE_CARD = "duplicate_card"
const val SAVE_CARD_ERROR_INVALID_POSTAL_CODE = "invalid_postal_code"
const val SAVE_CARD_ERROR_INVALID_CITY = "invalid_city"
const val SAVE_CARD_ERROR_INVALID_ADDRESS = "invalid_address"
const val SAVE_CARD_ERROR_UNKNOWN = "unknown"

const val REVIEW_LIABILITY_WAIVER_BUTTON = "review_liability_waiver_button"

const val VIEW_INFO = "view_info"
const val SUBMIT_BUTTON = "submit_button"
const val AGREE_BUTTON = "agree_button"

const val CALENDAR_BUTTON = "calendar_button"
const val VIEW_AVAILABILITY_BUTTON = "view_availability_button"
const val NOTIFICATIONS_BUTTON = "notifications_button"
const val EXPLORE_VIRTUAL_CLASSES_BUTTON = "explore_virtual_classes_button"
const val VIEW_CLASSES_BUTTON = "view_classes_button"
/**
 * The name is singular but the text is data_preferences_button.
 */
const val DATA_PREFERENCE_BUTTON = "data_preferences_button"
const val WALLET_BUTTON = "wallet_button"
const val SEE_ALL_BUTTON = "see_all_button"
const val ACCEPT_BUTTON = "accept_button"
const val REJECT_BUTTON = "reject_button"
const val LIABILITY_WAIVER = "liability_waiver"
const val ACCOUNT_NAME = "account_name"
const val VIEW_SCHEDULE_BUTTON = "view_schedule_button"

//Subscription
const val IS_FREE = "is_free"
const val IS_FIRST_LAUNCH = "is_first_launch"
const val IS_VERIFIED = "is_verified"
const val IS_ACTIVE = "is_active"
const val IS_VISIT = "is_visit"

//Payment method detail
const val CARD_SCHEME = "card_scheme"


//Billing Address
const val ADD_BILLING_ADDRESS_BUTTON = "add_billing_address_button"

//Staff
const val STAFF = "staff"
const val STAFF_TAB = "staff_tab"
const val CLASSES_TAB = "classes_tab"

const val VISIT_ID = "visit_id"

const val STORE_CC_FOR_FUTURE = "store_cc_for_future"
const val IS_RESERVE_WITH_CREDIT_CARD = "is_reserve_with_credit_card"
const val ADD_CREDIT_CARD = "add_credit_card"

const val EXPIRES_IN = "expires_in"

// Staff Details
const val STAFF_BIO = "staff_bio"
const val MORE_BUTTON = "more_button"

//Validate credit card details
const val VALIDATE_CREDIT_CARD = "validate_credit_card"
const val VALIDATE_CARD_DETAILS = "validate_card_details"
/**
 * The card-detail reasons are also bare words, such as invalid_pan and unsupported_scheme. None of
 * them shares text with a SAVE_CARD_ERROR_ value.
 */
const val VALIDATE_CARD_DETAILS_ERROR_INVALID_EXPIRY = "invalid_expiry"
const val VALIDATE_CARD_DETAILS_ERROR_INVALID_PAN = "invalid_pan"
const val VALIDATE_CARD_DETAILS_ERROR_INVALID_CVV = "invalid_cvv"
const val VALIDATE_CARD_DETAILS_ERROR_INVALID_FIRST_NAME = "invalid_first_name"
const val VALIDATE_CARD_DETAILS_ERROR_INVALID_LAST_NAME = "invalid_last_name"
const val VALIDATE_CARD_DETAILS_ERROR_UNSUPPORTED_SCHEME = "unsupported_scheme"

// Capacity Map
const val SPOTS_RESERVED = "spots_reserved"
const val PICK_A_SPOT_BUTTON = "pick_a_spot_button"
const val STATE = "state"
/**
 * STATE_OR_PROVINCE, STATE, AREA_NAME and DISTRICT are four distinct texts.
 */
const val STATE_OR_PROVINCE = "state_or_province"
const val AREA_NAME = "area_name"
const val DISTRICT = "district"

// Confirmation Screen
const val CONFIRMATION_SCREEN = "confirmation_screen"
const val COMPONENTS = "components"
/**
 * The component values drop the name's _COMPONENT suffix, giving upcoming_events, upcoming_classes
 * and reviews.
 */
const val UPCOMING_EVENTS_COMPONENT = "upcoming_events"
const val UPCOMING_CLASSES_COMPONENT = "upcoming_classes"
const val REVIEWS_COMPONENT = "reviews"
const val FIRST_TIME_PURCHASE = "first_time_purchase"

// Booking
const val BOOK_ABILITY_STATUS = "bookability_status"
const val DYNAMIC_PRICE = "dynamic_price"
const val ORIGINAL_PRICE = "original_price"
const val SERVICE_PRICING_OPTION_TYPE = "service_pricing_option_type"
const val LAST_MINUTE_OFFERS_LIST = "last_minute_offers_list"

// User Info
const val USER_LOCATION = "user_location"

const val ITEM_TYPE = "item_type"
/**
 * This holds the same text as INTRO_OFFERS_CAROUSEL, so the two names are interchangeable at
 * runtime.
 */
const val INTRO_OFFERS = "intro_offers_carousel"

// LorreNor App
const val LORRENOR_APP = "lorrenor_app"

const val APP_RATING_POPUP = "app_rating_popup"

//DataModel action type
const val CONTACT_US_BUTTON = "contact_us_button"
const val FAQ_BUTTON = "faq_button"

// AppointmentSlotPicker
const val INTERACTION_TYPE = "interaction_type"
const val DYNAMIC_PRICING_ONLY = "dynamic_pricing_only"

// Confirmation
const val SALE_ID = "sale_id"

// SearchView - (Business Card)
const val IS_PROMOTED = "is_promoted"

//Integrations
const val INTEGRATION_BUTTON = "integrations_button"
const val STRAVA = "strava"
const val GOOGLE_FIT = "google_fit"
const val MANAGE_FAMILY_ACCOUNT_BUTTON ="manage_family_accounts_button"

// Widgets
const val WIDGET = "widget"
const val WIDGET_RELOADED = "widget_reloaded"

const val CONTRACTS_COUNT = "contracts_count"
const val SERVICE_GROUP_NAME = "service_group_name"
const val SERVICE_GROUP_QUANTITY_INFO = "service_group_quantity_info"
const val CONTRACTS_TAB = "contracts_tab"

//Rokt
const val ROKT_AD = "rokt_ad"
const val PLACEMENT_ID = "placement_id"
/**
 * These three outcome values contain spaces, unlike PLACEMENT_ID and ROKT_AD.
 */
const val PLACEMENT_COMPLETED = "placement completed"
const val PLACEMENT_FAILURE = "placement failure"
const val PLACEMENT_INTERACTIVE = "placement interactive"
/**
 * The text is ad_vendor, without the _NAME suffix of the constant.
 */
const val AD_VENDOR_NAME = "ad_vendor"

// Service Fee
const val SERVICE_FEE_MAP = "service_fee_map"
const val SERVICE_FEE_TOTAL_AMOUNT = "service_fee_total_amount"

// Cancellation and Reschedule Policy
const val CANCEL_BUTTON = "cancel_button"
const val MANAGE_OR_CANCEL_CONTRACT_BUTTON = "manage_or_cancel_contract_button"

const val CUSTOMER_NAME = "customer_name"
const val CUSTOMER_ID = "customer_id"
const val SERVICE_BOOKED_CONFIRMATION = "service_booked_confirmation"

// Appointments
const val LOGGED_IN_USER = "logged_in_user"
