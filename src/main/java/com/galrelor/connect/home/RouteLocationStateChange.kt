package com.galrelor.connect.home

import com.galrelor.connect.common.AppLocationState
import com.galrelor.connect.common.GlobalLocationIndicatorState
import com.galrelor.connect.utils.isVerifiedUser
import kotlin.jvm.internal.Ref

@JvmSuppressWildcards
@Suppress("CyclomaticComplexMethod")
internal suspend fun RecommendedHomeViewModel.routeLocationStateChange(
    locationEnabled: Boolean,
    refreshIfLocationChanged: Ref.BooleanRef,
    forceRefresh: Boolean,
    forceRefreshUpcomings: Boolean
) {
    if (locationEnabled) {
        // True when the posted indicator state differed from the previous one, otherwise
        // forceRefresh. The result is written back through the Ref so the caller sees it.
        refreshIfLocationChanged.element =
            postGlobalLocationIndicatorStateOnlyIfDistinct(getGlobalLocationIndicatorState(AppLocationState.LocationServicesEnabled))
                .takeIf { it } ?: forceRefresh
        // Device location is enabled. A location will be displayed
        displayLocationEnabledState(refreshIfLocationChanged.element, forceRefreshUpcomings)
    } else {
        val state = getGlobalLocationIndicatorState(AppLocationState.LocationServicesDisabled)
        refreshIfLocationChanged.element = postGlobalLocationIndicatorStateOnlyIfDistinct(state)
            .takeIf { it } ?: forceRefresh
        // NoLocation shows content only to verified users. Others just get an empty carousel
        // result, and only when a refresh is due.
        when (state) {
            is GlobalLocationIndicatorState.CurrentLocation,
            is GlobalLocationIndicatorState.LastSearchedLocation,
            is GlobalLocationIndicatorState.LastKnownLocation -> {
                // A location will be displayed
                displayLocationEnabledState(refreshIfLocationChanged.element, forceRefreshUpcomings)
            }
            is GlobalLocationIndicatorState.NoLocation -> {
                // State has changed to missing location
                // A missing location will be displayed
                // Home page with missing location state will be displayed
                if (isVerifiedUser()) displayLoggedInLocationDisabledState(refreshIfLocationChanged.element, forceRefreshUpcomings)
                else {
                    // Clear home page from loading state
                    if (refreshIfLocationChanged.element) trackCarouselDisplayedResults(emptyList(), true)
                }
            }
        }
    }
    // Reached on every branch once the display calls return, so the next update is allowed to
    // start.
    updateInProgress = false
}
