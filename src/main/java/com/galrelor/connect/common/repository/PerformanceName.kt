/*
 * Names the timed actions. Each constant keys at most one pending start time, so overlapping
 * measurements need different names.
 */
package com.galrelor.connect.common.repository

enum class PerformanceName {
    APP_LAUNCH,
    HOME_PAGE_LOAD,
    FAVORITE_CLASSES_LIST_PAGE_LOAD,
    BUSINESS_SCHEDULE_TABS_DISPLAY_LOAD,
    BUSINESS_SCHEDULE_CLASSES_LIST_PAGE_LOAD,
    BUSINESS_SCHEDULE_APPOINTMENTS_LIST_PAGE_LOAD,
    CLASS_PRICING_LIST_PAGE_LOAD,
    BOOK_TO_QB_READY,
    BOOK_TO_COMPLETE_OR_ABANDON,
    QB_BOOK_CTA_TO_COMPLETE_OR_ABANDON,
    DEALS_PAGE_LOAD
}
