/*
 * Forces an upcomings refresh when the caller asks or the shared StaticInstance.refreshVisits flag
 * is set.
 */
package com.galrelor.connect.home

import com.galrelor.data.StaticInstance

suspend fun RecommendedHomeViewModel.displayUpcomingsResult(forceRefreshUpcomings: Boolean) =
    displayOrHideUpcomings(forceRefreshUpcomings || StaticInstance.refreshVisits)
