/*
 * Holds string constants whose values are readable event names, grouped by screen or flow through
 * a " - " separated prefix such as "Android - Search" or "Home Screen". The file-level JvmName
 * lets Java code reach them as static fields of ABEventKeysKt, while Kotlin code imports them
 * directly. Because each one is a const val, its value is copied into calling code at compile
 * time, so callers must be rebuilt after a value changes.
 */
@file:JvmName("ABEventKeysKt")

package com.galrelor.framework.abvariant

/**
 * The value, not the constant name, is the text the key carries; this one and
 * FILTER_SORT_BY_APPLIED below share "Sort By Applied" but differ by the "Business " prefix, so
 * they are separate keys.
 */
const val BUSINESS_FILTER_SORT_BY_APPLIED = "Business Filters - Sort By Applied"
/**
 * Some values begin with "Android - " and others, such as the Home Screen, Checkout and plain
 * "Search - " entries, have no such prefix, so a new key cannot assume either form.
 */
const val BUSINESS_RESULTS_CLASS_CHIP_TAPPED = "Android - Business Results - Class chip tapped"
const val BUSINESS_SEARCH_EVENT = "Android - Search - Business Searched"
/**
 * This value ends in "Clicked" and lacks the "Search - " segment that
 * SEARCH_BUSINESS_RESULT_CARD_CLICKED_EVENT has, so the two constants hold different strings.
 */
const val BUSINESS_SEARCH_RESULT_CARD_TAPPED = "Android - Business Results Card Clicked"
const val BUSINESS_SEARCH_RESULT_LOADED = "Android - Business Search - Received search results"
const val CLASS_SEARCH_EVENT = "Android - Search - Class Searched"
const val CLASS_TIME_TAPPED = "Android - Class time tapped"
const val DEAL_DETAILS_PURCHASED = "Android - Deal Purchased"
const val DEAL_DETAILS_VIEWED = "Android - Deal Details Viewed"
const val DYNAMIC_PRICE_CHECKOUT = "Checkout - Dynamic price checkout complete"
const val EXPLORE_CLASS_RESULT_LOADED = "Android - Explore - Class results loaded"
const val EXPLORE_HOME_SEARCH_EVENT = "Android - Search - Search"
const val FILTER_SORT_BY_APPLIED = "Filters - Sort By Applied"
const val HOME_INTRO_OFFER_SEE_ALL_OFFER_TAPPED = "Home Screen - Intro Offer - See All - Offer Tapped"
const val HOME_LMO_SEE_ALL_BOOK_NOW = "Home Screen - LMO - See All - Book Now"
const val HOME_LMO_SEE_ALL_CLASS_TAPPED = "Home Screen - LMO - See All - Class Tapped"
/**
 * This is the only Home Screen value written without " - " separators between its words.
 */
const val HOME_SCREEN_ANY_SEE_ALL = "Home Screen Any See All"
const val HOME_SCREEN_BEAUTY_DISCOVERY_DISPLAYED = "Home Screen - Beauty Discovery Displayed"
const val HOME_SCREEN_BEAUTY_DISCOVERY_TAPPED = "Home Screen - Beauty Discovery Tapped"
const val HOME_SCREEN_DEALS_DISCOVERY_DISPLAYED = "Home Screen - Deals Discovery Displayed"
const val HOME_SCREEN_DEALS_DISCOVERY_TAPPED = "Home Screen - Deals Discovery Tapped"
const val HOME_SCREEN_DISCOVERY_CAROUSEL_SWIPED = "Home Screen - Discovery Carousel Swiped"
const val HOME_SCREEN_DISCOVERY_CAROUSEL_TAPPED = "Home Screen - Discovery Carousel Tapped"
const val HOME_SCREEN_FAVORITES_SWIPED = "Home Screen - Favorites Swiped"
const val HOME_SCREEN_FITNESS_DISCOVERY_DISPLAYED = "Home Screen - Fitness Discovery Displayed"
const val HOME_SCREEN_FITNESS_DISCOVERY_TAPPED = "Home Screen - Fitness Discovery Tapped"
const val HOME_SCREEN_INTRO_OFFERS_CARD_TAPPED = "Home Screen - Intro Offers Card Tapped"
const val HOME_SCREEN_LMO_SWIPED = "Home Screen - LMO Swiped"
const val HOME_SCREEN_LMO_TAPPED = "Home Screen - LMO Tapped"
const val HOME_SCREEN_SEE_ALL_INTRO_OFFERS_TAPPED = "Home Screen - See All Intro Offers Tapped"
/**
 * The value's word order, "LMO See All Tapped", differs from the constant name's, so a text search
 * that follows the name's order will not find the value.
 */
const val HOME_SCREEN_SEE_ALL_LMO_TAPPED = "Home Screen - LMO See All Tapped"
const val HOME_SCREEN_SEE_ALL_SIMILAR_HISTORY_TAPPED =
    "Home Screen - Similar History See All Tapped"
const val HOME_SCREEN_SIMILAR_HISTORY_SWIPED = "Home Screen - Similar History Swiped"
const val HOME_SCREEN_SIMILAR_HISTORY_TAPPED = "Home Screen - Similar History Tapped"
const val HOME_SCREEN_WELLNESS_DISCOVERY_DISPLAYED = "Home Screen - Wellness Discovery Displayed"
const val HOME_SCREEN_WELLNESS_DISCOVERY_TAPPED = "Home Screen - Wellness Discovery Tapped"
const val HOME_SIMILAR_HISTORY_SEE_ALL_BOOK_NOW = "Home Screen - Similar History - See All - Book Now"
const val HOME_SIMILAR_HISTORY_SEE_ALL_CLASS_TAPPED = "Home Screen - Similar History - See All - Class Tapped"
const val PROMOTED_US_OFFER_CHECKOUT = "Checkout - Promoted US Offer Checkout Complete"
const val SEARCH_AUTO_SUGGEST = "Android - Search - Auto Suggest"
const val SEARCH_AUTO_SUGGEST_BUSINESS_RESULTS_CARD_CLICKED =
    "Android - Search - Auto Suggest - Business Results Card Clicked"
const val SEARCH_AUTO_SUGGEST_CLASS_TIME_CLICKED = "Android - Search - Auto Suggest - Class Time Clicked"
const val SEARCH_AUTO_SUGGEST_ITEM_CLICKED = "Android - Search - Auto Suggest Item Clicked"
const val SEARCH_AUTO_SUGGEST_NO_BUSINESS_RESULTS = "Android - Search - Auto Suggest - No Business Results"
const val SEARCH_AUTO_SUGGEST_NO_CLASS_RESULTS = "Android - Search - Auto Suggest - No Class Results"
const val SEARCH_AUTO_SUGGEST_NO_SUGGESTIONS = "Android - Search - Auto Suggest - No suggestions"
const val SEARCH_AUTO_SUGGEST_USER_BOOKED = "Android - Search - Auto Suggest - User Booked"
const val SEARCH_AUTO_SUGGEST_USER_PURCHASED = "Android - Search - Auto Suggest - User Purchased"
const val SEARCH_BUSINESS_RESULT_CARD_CLICKED_EVENT = "Android - Search - Business Results Card Clicked"
/**
 * Case matters in these strings: this value ends in "Full text", while the Full Text entries below
 * capitalise "Text", so each must be kept exactly as written.
 */
const val SEARCH_FULL_TEXT = "Android - Search - Full text"
const val SEARCH_FULL_TEXT_BUSINESS_RESULTS_CARD_CLICKED =
    "Android - Search - Full Text - Business Results Card Clicked"
const val SEARCH_FULL_TEXT_NO_BUSINESS_RESULTS = "Android - Search - Full Text - No Business Results"
const val SEARCH_FULL_TEXT_NO_CLASS_RESULTS = "Android - Search - Full Text - No Class Results"
const val SEARCH_FULL_TEXT_USER_PURCHASED = "Android - Search - Full Text - User Purchased"
/**
 * These three place-search values carry no "Android - " prefix, unlike the search entries above
 * them.
 */
const val SEARCH_NO_LOCATION_SUGGESTED = "Search - No Location Suggested"
const val SEARCH_PLACE_SELECTED = "Search - Place Selected"
const val SEARCH_PLACE_SUGGEST_OPENED = "Search - Place Suggest Opened"
const val SEARCH_RESULTS_USER_BOOKED_EVENT = "Android - Search Results - User Booked"
const val SEARCH_RESULTS_USER_PURCHASED_EVENT = "Android - Search Results - User Purchased"
const val SEARCH_TERM_AUTO_SUGGEST_CLICKED = "Android - Search - Term Auto Suggest Clicked"
const val SEARCH_TERM_AUTO_SUGGEST_OPENED = "Android - Search - Term Auto Suggest Opened"
const val SEARCH_TERM_BAR_CLICKED = "Android - Search - Term Bar Clicked"
/**
 * SEARCH_USER_BOOKED, SEARCH_RESULTS_USER_BOOKED_EVENT, USER_BOOKED_EVENT and
 * SEARCH_AUTO_SUGGEST_USER_BOOKED are four distinct booking strings that differ only in their
 * middle segments, and the purchase constants form a similar set.
 */
const val SEARCH_USER_BOOKED = "Android - Search - User Booked"
const val SEARCH_USER_PURCHASED = "Android - Search - User Purchased"
const val USER_BOOKED_EVENT = "Android - User Booked"
const val USER_PURCHASED_EVENT = "Android - User Purchased"
