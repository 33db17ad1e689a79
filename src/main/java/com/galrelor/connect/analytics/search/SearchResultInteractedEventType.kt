/*
 * Maps each kind of interacted search result to the type string sent in analytics.
 */
package com.galrelor.connect.analytics.search

enum class SearchResultInteractedEventType(val type: String) {
    CLASS_TIME_BUTTON("class_time_button"),
    CLASS_TIME_CARD("class_time_card"),
    BUSINESS_CARD("business_card"),
    INTRO_OFFER_CARD("card")
}
