/*
 * Bundles the optional date range, explore filter values and recommender type passed along with a
 * fragment navigation request.
 */
package com.galrelor.connect.navigation

import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.utils.api.RecommenderType
import java.util.Date

data class SearchFilters(
    val startDate: Date? = null,
    val endDate: Date? = null,
    val exploreFilterValues: ExploreFragmentV2.ExploreFilterValues? = null,
    val recommenderType: RecommenderType? = null
)
