/*
 * Records a home page load in carousel analytics and the HOME_PAGE_LOAD breadcrumb timing, but
 * only when a forced refresh happens while the stored fragment tag names the home fragment. With
 * pending carousel results it suspends until all finish before logging them; with none it logs an
 * empty list.
 */
package com.galrelor.connect.home

import com.galrelor.connect.analytics.home.HomeEventTracker
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlin.Pair

internal suspend fun trackCarouselDisplayedResultsLoad(
    forceRefresh: Boolean,
    deferredResults: List<Deferred<Pair<HomeCarousel, Boolean>>>
) {
    val screenName = SharedPreferencesUtils.getCurrentFragmentTag()
    if (screenName == "com.galrelor.connect.fragments.HomeFragment") {
        if (forceRefresh) {
            if (deferredResults.isEmpty()) {
                HomeEventTracker.trackHomeCarouselsViewedEvent(emptyList())
                BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.HOME_PAGE_LOAD)
            } else {
                // If any deferred fails, awaitAll throws and neither tracking call runs.
                awaitAll(*deferredResults.toTypedArray()).let {
                    HomeEventTracker.trackHomeCarouselsViewedEvent(it)
                    BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.HOME_PAGE_LOAD)
                }
            }
        }
    }
}
