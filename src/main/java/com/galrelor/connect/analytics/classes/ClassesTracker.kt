/*
 * Builds classes analytics events from screen state and hands them to the shared tracker reached
 * through AnalyticsLocator. Each function maps the optional Location to business and location
 * data, converts the event to metadata, and passes it through filterNullValues before wrapping it
 * in an Event. Tab views use a caller-chosen key with the ScreenViewed type, while date changes
 * always use the date_button key. JvmName lets Java call these as static methods of
 * ClassesTracker.
 */
@file:JvmName("ClassesTracker")

package com.galrelor.connect.analytics.classes

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location
import java.util.Date

fun trackClassesTabViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    key: String,
    location: Location?,
    filters: Collection<FilterTracker>?,
    startDate: Date?,
    endDate: Date?,
    resultSize: Int,
) {
    // A null location leaves both business and businessLocation null.
    val event = ClassesTabViewedEvent(
        originView = originView,
        originComponent = originComponent,
        business = location?.toBusiness(),
        businessLocation = location?.toLocationData(),
        filters = filters,
        startDate = startDate,
        endDate = endDate,
        resultSize = resultSize,
    )
    val eventData = event.toMetaData()
    AnalyticsLocator.analyticsTracker.track(
        Event(
            key,
            EventType.ScreenViewed,
            eventData.filterNullValues()
        )
    )
}

fun trackClassesDateChangeEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    location: Location?,
    filters: Collection<FilterTracker>?,
    startDate: Date?,
    endDate: Date?,
    isSwipe: Boolean,
) {
    val event = ClassesDateChangeEvent(
        originView = originView,
        originComponent = originComponent,
        business = location?.toBusiness(),
        businessLocation = location?.toLocationData(),
        filters = filters,
        startDate = startDate,
        endDate = endDate,
    )
    val eventData = event.toMetaData()
    // isSwipe picks the event type, so one key covers both gestures: true gives Swipe and false
    // gives Click.
    AnalyticsLocator.analyticsTracker.track(
        Event(
            "date_button",
            if (isSwipe) EventType.Swipe else EventType.Click,
            eventData.filterNullValues()
        )
    )
}
