/*
 * Reports a screen-viewed event for class details: business, service and location data are derived
 * from a ClassTypeObject, wrapped in a ClassDetailsViewedEvent, and its metadata is sent through
 * the shared analytics tracker under the name "class_details".
 */
package com.galrelor.connect.analytics.classdetails

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toClassDetailsService
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.ClassTypeObject

object ClassDetailsEventTracker {
    fun trackClassDetailsViewedEvent(originView: String, originComponent: String, classTypeObject: ClassTypeObject) {
        // The business comes from the class's location, while the service and location data are
        // built from the whole ClassTypeObject.
        val location = classTypeObject.location
        val business = location.toBusiness()
        val service = classTypeObject.toClassDetailsService()
        val businessLocation = classTypeObject.toLocationData()

        val event = ClassDetailsViewedEvent(
            originView = originView,
            originComponent = originComponent,
            business = business,
            service = service,
            businessLocation = businessLocation
        )

        // The metadata passes through filterNullValues before being wrapped in an Event for the
        // globally located tracker.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "class_details",
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }
}
