/*
 * Defines top-level compile-time string constants: event names, mostly in a "(Group) | Action"
 * form, plus attribute keys, filter keys, source identifiers and screen names. Being const val,
 * each value is inlined at every use site, so changing one requires recompiling the code that uses
 * it; Java code reaches them as static fields on AnalyticsEventConstantsKt.
 */
package com.galrelor.connect.utils

/**
 * This class is used to keep all the analytics event constants as String Constants
 * */

const val BUSINESS_SEARCHED_EVENT = "(Search) | Business Searched"

/**
 * Same "(Group) | Action" format as the searched events, with "(Business Search)" as the group.
 */
const val BUSINESS_SEARCH_RESULT_TAPPED = "(Business Search) | Results card tapped"
const val BUSINESS_SEARCH_REVIEW_TAPPED = "(Business Search) | Review tapped"

const val CLASS_SEARCHED_EVENT = "(Search) | Class Searched"

/**
 * Unlike most events, these intro-offer, deal, card and see-all names carry no parenthesised group
 * prefix.
 */
const val SEE_ALL_INTRO_OFFERS_TAPPED = "See all intro offers tapped"
const val NO_INTRO_OFFERS_DISPLAYED = "No intro offers displayed"
const val INTRO_OFFER_CARD_TAPPED = "Intro offer card tapped"
const val INTRO_OFFER_CAROUSEL_DISPLAYED = "Intro offer carousel displayed"

const val DEAL_TAG_TAPPED = "Deal tag tapped"
const val CARD_CLICKED = "Card clicked"

const val SEE_ALL_CLICKED = "See all clicked"
/**
 * Distinct from SEARCH below: this is the event name "(Search) | Search", while SEARCH is a plain
 * screen name.
 */
const val HOME_SEARCHED_EVENT = "(Search) | Search"
//Filter Analytics Events

const val DATE_FILTER_TAPPED = "(Filters) | Date Tapped"
/**
 * The general filter events all use the "(Filters)" group; the "(Business Filters)" set further
 * down mirrors several of them.
 */
const val DATE_FILTER_SWIPED = "(Filters) | Date Swiped"
const val TIME_FILTER_TAPPED = "(Filters) | Time Filter Tapped"
const val DISTANCE_FILTER_TAPPED = "(Filters) | Distance Filter Tapped"
const val CATEGORY_FILTER_TAPPED = "(Filters) | Category Filter Tapped"
const val SORT_BY_TAPPED = "(Filters) | Sort By Tapped"

const val TIME_FILTER_APPLIED = "(Filters) | Time Filter Applied"
const val DISTANCE_FILTER_APPLIED = "(Filters) | Distance Filter Applied"
const val CATEGORY_FILTER_APPLIED = "(Filters) | Category Filter Applied"
const val SORT_BY_APPLIED = "(Filters) | Sort By Applied"
const val ALL_FILTER_APPLIED = "(Filters)|All Filters Applied"

const val ALL_FILTER_TAPPED = "(Filters) | All Filters Tapped"

const val SEARCH_PAGE_VIEWED = "Search page viewed"
/**
 * Source values are lowercase snake_case strings rather than display text; each SOURCE_ name
 * matches its value in upper case.
 */
const val SOURCE_APP_HOME_SPA = "app_home_spa"
const val SOURCE_APP_HOME_LMO = "app_home_lmo"
const val SOURCE_APP_HOME_ACTIVITY = "app_home_activity"
const val SOURCE_SEARCH_HOME = "search_home"
const val SOURCE_BUSINESS_SEARCH = "business_search"
const val SOURCE_CLASS_SEARCH = "class_search"
const val SOURCE_APP_HOME_DISCOVERY = "app_home_discovery"
const val SOURCE_APP_HOME_SIMILAR_HISTORY = "app_home_similar_history"
const val SOURCE_SEARCH_HOME_VERTICAL = "search_home_vertical"
const val SOURCE_SEARCH_HOME_ACTIVITY = "search_home_activity"

// Filters for Business and Class Search
const val FILTER_DATE = "Date"
/**
 * Filter keys mix styles: these are capitalised words joined by underscores, while
 * CLASS_SEARCH_ENGINE through TOTAL_CLASS_COUNT use space-separated words.
 */
const val FILTER_DATE_SELECTED = "Date_Selected"
const val FILTER_DISTANCE_UNIT = "Distance_Unit"
const val FILTER_MAX_DISTANCE = "Max_Distance"
const val FILTER_CATEGORY = "Category"
const val FILTER_SORTING_OPTION = "Sorting_Option"
const val FILTER_LMO = "LMO"
const val FILTER_FAVOURITE_BUSINESS = "Favourite_Business"
const val FILTER_FLEX = "Flex"
const val FILTER_VIRTUAL = "Virtual"
const val CLASS_SEARCH_ENGINE = "Class search engine"
const val CLASS_ALGORITHM = "Class algorithm"
const val LOCATION_SEARCH_ENGINE = "Location search engine"
const val LOCATION_ALGORITHM = "Location algorithm"
const val TOTAL_CLASS_COUNT = "Total class count"

/**
 * Time filter keys in the same underscore style as the filter keys above.
 */
const val TIME_PERIOD = "Time_Period"
const val START_TIME = "Start_Time"
const val END_TIME = "End_Time"

const val NESTED_BUSINESS_SEARCH_SEE_MORE_TAPPED = "(Nested Business Search) | See more tapped"

const val DEALS_NEAR_ME_RECEIVED_SEARCH_RESULTS = "(Deals Near Me) | Received search results"
//Filter Analytics Events
const val DATE_BUSINESS_FILTER_TAPPED = "(Business Filters) | Date Tapped"
/**
 * The NESTED_BUSINESS_VIEW suffix keeps these names apart from TIME_FILTER_TAPPED and
 * TIME_FILTER_APPLIED, whose values use "(Filters)" instead of "(Business Filters)".
 */
const val TIME_FILTER_TAPPED_NESTED_BUSINESS_VIEW = "(Business Filters) | Time Filter Tapped"
const val DATE_BUSINESS_FILTER_SWIPED = "(Business Filters) | Date Swiped"
const val TIME_FILTER_APPLIED_NESTED_BUSINESS_VIEW = "(Business Filters) | Time Filter Applied"
const val BUSINESS_CATEGORY_FILTER_TAPPED = "(Business Filters) | Category Filter Tapped"
const val BUSINESS_DISTANCE_FILTER_TAPPED = "(Business Filters) | Distance Filter Tapped"
const val BUSINESS_SORT_BY_TAPPED = "(Business Filters) | Sort By Tapped"

const val BUSINESS_CATEGORY_FILTER_APPLIED = "(Business Filters) | Category Filter Applied"
const val BUSINESS_DISTANCE_FILTER_APPLIED = "(Business Filters) | Distance Filter Applied"
const val BUSINESS_SORT_BY_APPLIED = "(Business Filters) | Sort By Applied"
const val BUSINESS_ALL_FILTER_APPLIED = "(Business Filters) | All Filter Applied"

const val BUSINESS_ALL_FILTER_TAPPED = "(Business Filters) | All Filter Tapped"

const val WRITE_REVIEW_CLICKED = "(Review) | Write Review Clicked"
const val EDIT_REVIEW_CLICKED = "(Review) | Edit Review Clicked"
const val DELETE_REVIEW_CLICKED = "(Review) | Delete Review Clicked"
const val REVIEW_CLOSE_CLICKED = "(Review) | Review Close Clicked"

// Analytics Events attributes(Keys)
const val SCREEN_NAME_ATTRIBUTE = "Screen name"
/**
 * INTRO_OFFERS, DEALS_AT_BUSINESS, AVERAGE_RATING and TOTAL_NUMBER_OF_REVIEWS sit with the
 * attribute keys but lack the _ATTRIBUTE suffix.
 */
const val SECTION_NAME_ATTRIBUTE = "Section name"
const val INTRO_OFFERS = "Intro Offers"
const val STUDIO_NAME_ATTRIBUTE = "Studio name"
const val COUNT_ATTRIBUTE = "Count"
const val FEATURED_ATTRIBUTE = "Featured"
const val ELIGIBILITY_ATTRIBUTE = "Eligibility"
const val DEALS_AT_BUSINESS = "Deals At Business"
const val AVERAGE_RATING = "Average rating"
const val TOTAL_NUMBER_OF_REVIEWS = "Total number of reviews"
// Analytics Events screens
const val BUSINESS_DETAILS = "Business Details"
/**
 * DEALS, SEARCH and BUSINESS_SEARCH are screen names; BUSINESS_SEARCH matches the group text in
 * the "(Business Search)" event values.
 */
const val DEALS = "Deals"
const val SEARCH = "Search"
const val BUSINESS_SEARCH = "Business Search"

/**
 * Key names differ in case style: "Time" is title case, "order_value" snake_case.
 */
const val TIME_METADATA_KEY = "Time"
const val ORDER_VALUE_KEY = "order_value"
