/*
 * Records which home-screen cards are shown as boolean flags and exposes them as a snake_case
 * metadata map for analytics events; a factory gives the layout used when location is unavailable.
 */
package com.galrelor.connect.analytics.home.viewed

/**
 * metadata is a default parameter evaluated once from the flags at construction, so copy() carries
 * the old map over unless metadata is passed again. With no arguments, only nearYouMap, discovery
 * and categoryGroup are true.
 */
data class Cards(
    val favoriteBusinesses: Boolean = false,
    val upcomingClasses: Boolean = false,
    val introOffers: Boolean = false,
    val nearYouMap: Boolean = true,
    val similarHistory: Boolean = false,
    val discovery: Boolean = true,
    val lmoSurge: Boolean = false,
    val spas: Boolean = false,
    val categoryGroup: Boolean = true,
    val lmo: Boolean = false,
    val enableLocation: Boolean = false,
    val searchBar: Boolean = false,
    val topCategoriesCarousel: Boolean = false,
    val metadata: Map<String, Any> = mapOf(
        "book_favorite_studio_carousel" to favoriteBusinesses,
        "upcoming_carousel" to upcomingClasses,
        "intro_offers_carousel" to introOffers,
        "near_you_map_card" to nearYouMap,
        "similar_history_carousel" to similarHistory,
        "discovery_carousel" to discovery,
        "last_minute_offers_surge_carousel" to lmoSurge,
        "spas_carousel" to spas,
        "category_group_carousel" to categoryGroup,
        "last_minute_offers_carousel" to lmo,
        "enable_location_card" to enableLocation,
        "search_bar" to searchBar,
        "top_categories_carousel" to topCategoriesCarousel
    )
) {
    companion object {
        /**
         * Turns every card off except enableLocation, the only flag set true here.
         */
        fun noLocationCards() = Cards(
            favoriteBusinesses = false,
            upcomingClasses = false,
            introOffers = false,
            nearYouMap = false,
            similarHistory = false,
            discovery = false,
            lmoSurge = false,
            spas = false,
            categoryGroup = false,
            lmo = false,
            enableLocation = true,
            searchBar = false,
            topCategoriesCarousel = false
        )
    }
}
