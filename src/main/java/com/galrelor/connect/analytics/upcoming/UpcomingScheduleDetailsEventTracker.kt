/*
 * Reports analytics for the upcoming schedule details screen: card clicks, screen views and the
 * cancel-booking alert. Each method derives business and location payloads from the same optional
 * Location, packs them with origin fields into a map, passes it through filterNullValues and hands
 * it to the tracker from AnalyticsLocator. No state is kept between calls.
 */
package com.galrelor.connect.analytics.upcoming

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

object UpcomingScheduleDetailsEventTracker {

    /**
     * Event name, payload key and value used only by the cancel alert event.
     */
    private const val ALERT_MESSAGE = "alert_message"
    private const val TITLE = "title"
    private const val CANCEL_BOOKING = "Cancel Booking"

    fun trackInteracted(
        location: Location?,
        originView: String,
        originComponent: String,
        type: ScheduleBookingType,
    ) {
        // With a null location, both business and business_location resolve to null instead of
        // failing.
        val business = location?.toBusiness()
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "card",
                type = EventType.Click,
                data = mapOf(
                    "origin_view" to originView,
                    "origin_component" to originComponent,
                    "business" to business?.metadata,
                    "business_location" to location?.toLocationData()?.metadata,
                    "booking_type" to type.tag,
                ).filterNullValues()
            )
        )
    }

    /**
     * The screen's own name from OriginView is the event name; the caller-supplied origin fields
     * tell where the user came from.
     */
    fun trackViewed(
        location: Location?,
        originView: String,
        originComponent: String,
    ) {
        val business = location?.toBusiness()
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = OriginView.UPCOMING_SCHEDULE_DETAILS.viewName,
                type = EventType.ScreenViewed,
                data = mapOf(
                    "origin_view" to originView,
                    "origin_component" to originComponent,
                    "business" to business?.metadata,
                    "business_location" to location?.toLocationData()?.metadata,
                ).filterNullValues()
            )
        )
    }

    /**
     * The origin view is fixed to this screen and the title to Cancel Booking, so only location
     * varies.
     */
    fun trackCancelAlertViewed(
        location: Location?,
    ) {
        val business = location?.toBusiness()
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = ALERT_MESSAGE,
                type = EventType.ComponentViewed,
                data = mapOf(
                    "origin_view" to OriginView.UPCOMING_SCHEDULE_DETAILS.viewName,
                    TITLE to CANCEL_BOOKING,
                    "business" to business?.metadata,
                    "business_location" to location?.toLocationData()?.metadata,
                ).filterNullValues()
            )
        )
    }

}
