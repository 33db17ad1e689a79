/*
 * Builds analytics events for the detail screen of a class or enrollment and sends them to the
 * shared tracker. Both functions turn the ClassTypeObject into business, service and location data
 * and wrap them in an event data class. They then pass that event's metadata through
 * filterNullValues to AnalyticsLocator.analyticsTracker. A view is recorded as a ScreenViewed
 * event named after the detail view, and an interaction as a Click event named by the caller's
 * key.
 */
package com.galrelor.connect.analytics.classorenrollmentdetails

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toClassService
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment

object ClassOrEnrollmentDetailsEventTracker {
    fun trackClassOrEnrollmentDetailsViewedEvent(originView: String, originComponent: String, classTypeObject: ClassTypeObject) {
        // The business data comes from the object's location, while the service and location data
        // come from the object itself.
        val business = classTypeObject.location.toBusiness()
        val service = classTypeObject.toClassService()
        val location = classTypeObject.toLocationData()
        val event = ClassOrEnrollmentDetailsViewedEvent(originView, originComponent, business, service, location)

        // Enrollments are reported as event details, everything else as class details
        val viewName = if (classTypeObject is Enrollment) {
            OriginView.EVENT_DETAILS.viewName
        } else {
            OriginView.CLASS_DETAILS.viewName
        }

        // The event is named after the chosen detail view, not after originView, which is carried
        // only inside the metadata.
        AnalyticsLocator.analyticsTracker.track(Event(
                viewName,
                EventType.ScreenViewed,
                event.getMetadata().filterNullValues()))
    }

    fun trackClassOrEnrollmentDetailsInteractedEvent(key: String, originView: OriginView, classTypeObject: ClassTypeObject) {
        val business = classTypeObject.location.toBusiness()
        val service = classTypeObject.toClassService()
        val location = classTypeObject.toLocationData()
        val event = ClassOrEnrollmentDetailsInteractedEvent(originView, business, service, location)
        // Here the caller's key names the event, and the OriginView reaches the metadata only as
        // its viewName.
        AnalyticsLocator.analyticsTracker.track(Event(
            name = key,
            type = EventType.Click,
            data = event.getMetadata().filterNullValues()
        ))
    }
}
