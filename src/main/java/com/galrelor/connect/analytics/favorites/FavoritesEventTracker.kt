/*
 * Sends favorites-screen analytics events through the shared tracker from AnalyticsLocator. Each
 * function builds one Event whose name is a fixed key or the caller's tab name, whose type marks a
 * screen view or a click, and whose data is an event class's metadata map passed through
 * filterNullValues.
 */
package com.galrelor.connect.analytics.favorites

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator

fun trackFavoritesTabViewed(
    originView: OriginView,
    originComponent: OriginComponent,
) {
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = "favorites",
            type = EventType.ScreenViewed,
            data = FavoritesViewedEvent(
                originView = originView,
                originComponent = originComponent
            ).toMetaData().filterNullValues()
        )
    )
}

/**
 * The tab name becomes the event name, so tabs are told apart only by name; the data carries the
 * same favorites origin for every tab.
 */
fun trackFavoritesTabSelected(
    tabName: String,
) {
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = tabName,
            type = EventType.Click,
            data = FavoritesTabSelectedEvent().toMetaData().filterNullValues()
        )
    )
}

fun trackFavoritesFilterClick() {
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = "filter_button",
            type = EventType.Click,
            data = FavoritesClickEvent().toMetaData().filterNullValues()
        )
    )
}

fun trackFavoritesCalendarClick() {
    AnalyticsLocator.analyticsTracker.track(
        Event(
            name = "calendar_button",
            type = EventType.Click,
            data = FavoritesClickEvent().toMetaData().filterNullValues()
        )
    )
}
