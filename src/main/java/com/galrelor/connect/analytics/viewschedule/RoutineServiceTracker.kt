/*
 * Sends analytics for the schedule screen. Each method wraps its arguments in one schedule event
 * class, turns that into a map with toMetaData, passes the map through filterNullValues and hands
 * an Event to the tracker from AnalyticsLocator. The methods differ only in event class, event
 * name and event type, and they keep no state between calls.
 */
package com.galrelor.connect.analytics.viewschedule

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

object RoutineServiceTracker {

    @JvmStatic
    fun trackViewScheduleOpened (
        viewOriginView: OriginView,
        originComponent: OriginComponent?,
        location: Location?,
    ) {
        // A null location leaves both business fields null, while viewOriginView must be non-null
        // because ViewScheduleActivityViewedEvent requires it.
        val metadata = ViewScheduleActivityViewedEvent(
            originView = viewOriginView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).toMetaData()

        // Uses the fixed name "business_schedule" with the ScreenViewed type, whereas the other
        // three methods report clicks.
        AnalyticsLocator.analyticsTracker.track(
            Event (
                name = "business_schedule",
                type = EventType.ScreenViewed,
                data = metadata.filterNullValues()
            )
        )
    }



    /**
     * The event name is taken from tabName, so each tab appears as its own event name; the tab
     * name itself is not added to the metadata.
     */
    @JvmStatic
    fun trackTabSelected(
        originView: OriginView,
        originComponent: OriginComponent?,
        location: Location?,
        tabName: String
    ) {
        val metadata = TabSelectedEvent(
            originView = originView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()

        ).toMetaData()

        AnalyticsLocator.analyticsTracker.track(
            Event (
                name = tabName,
                type = EventType.Click,
                data = metadata.filterNullValues()
            )
        )
    }

    /**
     * Same as trackFilterDialogOpened apart from the event name, and both accept a null originView
     * because ViewScheduleDialogOpenedEvent allows it.
     */
    @JvmStatic
    fun trackCalendarDialogOpened (
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
    ) {
        val metadata = ViewScheduleDialogOpenedEvent(
            originView = originView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).toMetaData()

        AnalyticsLocator.analyticsTracker.track(
            Event (
                name = "calendar_button",
                type = EventType.Click,
                data = metadata.filterNullValues()
            )
        )
    }

    @JvmStatic
    fun trackFilterDialogOpened (
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
    ) {
        val metadata = ViewScheduleDialogOpenedEvent(
            originView = originView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).toMetaData()

        AnalyticsLocator.analyticsTracker.track(
            Event (
                name = "filter_button",
                type = EventType.Click,
                data = metadata.filterNullValues()
            )
        )
    }

}
