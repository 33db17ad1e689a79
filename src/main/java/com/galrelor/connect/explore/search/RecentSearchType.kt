/*
 * Tells updateRecentSearchView whether it is laying out recent locations or recent keyword
 * searches.
 */
package com.galrelor.connect.explore.search

enum class RecentSearchType {
    LOCATION_SEARCH,
    CATEGORY_SEARCH
}
