/*
 * Names five search-result request kinds, one general and four by category.
 */
package com.galrelor.connect.navigation

enum class ActivityNavigationRequest {
    SEARCH_RESULT, FITNESS_SEARCH_RESULT, WELLNESS_SEARCH_RESULT, BEAUTY_SEARCH_RESULT, DEALS_SEARCH_RESULT
}
