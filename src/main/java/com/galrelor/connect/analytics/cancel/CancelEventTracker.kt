/*
 * Logs a booking cancel button click for either a class visit or an appointment, converting the
 * domain objects into a CancelTapEvent and sending its metadata under the fixed key
 * booking_cancel_button. The two public entry points differ in where the service type comes from,
 * and only the appointment path has a full Location, so only it fills business_location.
 */
package com.galrelor.connect.analytics.cancel

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.analytics.checkout.ServiceType
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.LocationSmall
import com.galrelor.domain.connv1.Visit

import java.util.Locale

object CancelEventTracker {

    fun trackCancelVisitTap(originView: OriginView, cancellationStatus: String, visit: Visit?, locationSmall: LocationSmall?) {
        val service = visit?.toService()
        // Lowercased with the device's default locale, so the value can vary by locale; a null
        // visit or programType yields null.
        val serviceType = visit?.programType?.lowercase(Locale.getDefault())
        val business = locationSmall?.toBusiness()
        val event = CancelTapEvent(originView, cancellationStatus, service, serviceType, business, null)
        trackCancelTap(event)
    }

    /**
     * Lets Java callers invoke this as a static method on CancelEventTracker.
     */
    @JvmStatic
    fun trackCancelAppointmentTap(originView: OriginView, cancellationStatus: String, appointmentTypeVisit: AppointmentTypeVisit?, location: Location?) {
        val service = appointmentTypeVisit?.toService()
        // Fixed to the appointment type even when appointmentTypeVisit is null.
        val serviceType = ServiceType.APPOINTMENT.type
        val business = location?.toBusiness()
        val businessLocation = location?.toLocationData()
        val event = CancelTapEvent(originView, cancellationStatus, service, serviceType, business, businessLocation)
        trackCancelTap(event)
    }

    private fun trackCancelTap(event: CancelTapEvent) {
        AnalyticsLocator.analyticsTracker.track(Event("booking_cancel_button", EventType.Click, event.metadata.filterNullValues()))
    }

}
