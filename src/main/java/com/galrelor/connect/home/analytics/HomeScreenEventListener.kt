/*
 * Sends home screen analytics to AnalyticsUtils.logEvent, with each event's name as the logged
 * name.
 */
package com.galrelor.connect.home.analytics

import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.analytics.AnalyticsEventListener

/** [AnalyticsEventListener] for all home screen events */
class HomeScreenEventListener : AnalyticsEventListener<HomeScreenImpression, HomeScreenClickEvent> {
    /**
     * Impressions log an empty map, since the page view carries no metadata.
     */
    override fun onImpression(event: HomeScreenImpression) {
        AnalyticsUtils.logEvent(
            event.eventName,
            emptyMap<String, Any?>()
        )
    }

    /**
     * Clicks log the metadata built up through the interface chain, so class taps include studio,
     * location and class fields.
     */
    override fun onClick(event: HomeScreenClickEvent) {
        AnalyticsUtils.logEvent(
            event.eventName,
            event.metadata
        )
    }
}
