package com.galrelor.connect.home.analytics

import com.galrelor.connect.utils.analytics.AnalyticsImpressionEvent

/** [AnalyticsImpressionEvent] for the Home screen virtual page view event */
object HomeScreenImpression : AnalyticsImpressionEvent {
    /**
     * A single object, so every view logs this same name with no parameters.
     */
    override val eventName = "home_screen_view"
}
