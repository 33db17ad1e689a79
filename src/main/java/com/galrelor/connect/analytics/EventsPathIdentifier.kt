/*
 * Enumerates event path identifiers across class listings, favorites, business schedules, business
 * pricing and category lists; the constants carry no values.
 */
package com.galrelor.connect.analytics

enum class EventsPathIdentifier {
    CLASS_LISTING_CLASSES,
    FAVORITE_CLASSES,
    FAVORITE_BUSINESSES,
    FAVORITE_STAFF,
    BUSINESS_SCHEDULE_CLASSES,
    BUSINESS_SCHEDULE_APPOINTMENTS,
    BUSINESS_PRICING_CLASS_CATEGORIES,
    BUSINESS_PRICING_APPOINTMENT_CATEGORIES,
    BUSINESS_PRICING_CONTRACTS,
    CATEGORY_LIST_APPOINTMENTS,
}
