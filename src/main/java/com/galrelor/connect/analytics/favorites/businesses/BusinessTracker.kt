/*
 * Reports analytics for the favorite businesses tab: a screen-view event with a result count, and
 * click events for a business card or its schedule button. Both click functions pass a fixed key
 * into one private helper, which derives business and location data from the domain Location and
 * sends a Click Event named by that key.
 */
@file:JvmName("BusinessTracker")

package com.galrelor.connect.analytics.favorites.businesses

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

/**
 * key is the event name; resultSize is reported as results_count.
 */
fun trackBusinessesTabViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    key: String,
    resultSize: Int
) {
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = key,
            type = EventType.ScreenViewed,
            data = BusinessesTabViewedEvent(
                originView = originView,
                originComponent = originComponent,
                resultSize = resultSize
            ).toMetaData().filterNullValues()
        )
    )
}

fun trackFavoriteBusinessesViewScheduleClicked(rank: Int, businessLocation: Location?) {
    trackBusinessInteractedEvent(
        key = "view_schedule_button",
        rank = rank,
        businessLocation = businessLocation
    )
}

fun trackFavoriteBusinessClicked(rank: Int, businessLocation: Location?) {
    trackBusinessInteractedEvent(
        key = "business_card",
        rank = rank,
        businessLocation = businessLocation
    )
}

private fun trackBusinessInteractedEvent(
    key: String,
    rank: Int,
    businessLocation: Location?
) {
    // A null location leaves business and business_location null, so only origin view and rank are
    // set in every case; origin view is fixed to FAVORITE_BUSINESSES.
    val businessInteractedEvent = BusinessInteractedEvent(
        key = key,
        originView = OriginView.FAVORITE_BUSINESSES,
        business = businessLocation?.toBusiness(),
        businessLocation = businessLocation?.toLocationData(),
        rank = rank
    )
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = key,
            type = EventType.Click,
            data = businessInteractedEvent.toMetaData().filterNullValues()
        )
    )
}
