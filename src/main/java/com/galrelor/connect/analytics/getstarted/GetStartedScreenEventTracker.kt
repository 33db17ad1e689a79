/*
 * Sends the two get-started screen analytics events. Each one is built as an Event with its own
 * name, type and metadata, then handed straight to the shared tracker from AnalyticsLocator.
 */
package com.galrelor.connect.analytics.getstarted

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object GetStartedScreenEventTracker {

    fun trackGetStartedScreenView() {
        // The screen view is sent with no origin view, so origin_view starts out null before
        // filtering.
        val event = Event(
            "get_started",
            EventType.ScreenViewed,
            GetStartedScreenEventDataModel().metadata
        )
        AnalyticsLocator.analyticsTracker.track(event)
    }

    fun trackGetStartedScreenButtonClick() {
        // The button click names GET_STARTED as its origin view.
        val event = Event(
            "get_started_button",
            EventType.Click,
            GetStartedScreenEventDataModel(OriginView.GET_STARTED).metadata
        )
        AnalyticsLocator.analyticsTracker.track(event)
    }
}
