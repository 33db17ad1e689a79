/*
 * Records a click on the pick-a-spot button. It derives service and business from a Visit, builds
 * a PASEvent and tracks its metadata as a Click event.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.connv1.Visit

object PASEventTracker {

    fun trackPASClickEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        isPASEdit: Boolean = false,
        visit: Visit?
    ) {
        // With a null visit these both stay null, and a visit without a location leaves business
        // null; the event is still tracked.
        val service = visit?.toService()
        val business = visit?.location?.toBusiness()

        // isPASEdit is passed by position as the third argument. Business location is always null
        // on this path.
        val event = PASEvent(
            originView = originView,
            originComponent = originComponent,
            isPASEdit,
            service = service,
            business = business,
            businessLocation = null
        )

        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "pick_a_spot_button",
                type = EventType.Click,
                data = event.metadata.filterNullValues()
            )
        )
    }

}
