/*
 * Builds analytics events for the liability waiver step, with separate paths for appointment
 * bookings and class bookings, and hands each to AnalyticsLocator.analyticsTracker. The
 * appointment paths wrap an AppointmentItemBaseEvent inside an AppointmentStaffEvent and send the
 * wrapper's metadata. That base event carries the booking flow, the business data and optional
 * start and end times. The class paths build a LiabilityWaiverEvent from the class's service and
 * the location. Every payload passes through filterNullValues before becoming the Event data. View
 * events are tracked as "liability_waiver" with ScreenViewed, and agree events as "agree_button"
 * with Click.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentItemBaseEvent
import com.galrelor.connect.analytics.appointment.AppointmentStaffEvent
import com.galrelor.connect.analytics.appointment.BookingFlowType
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.analytics.viewpricing.BusinessBaseData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import java.util.Date

object LiabilityWaiverEventTracker {
    /**
     * Origin view and component come from the caller here, unlike the agreed variant. Staff and
     * both times default to null, so a call with only the required arguments still tracks an
     * event. A null location leaves both business and businessLocation null through the safe
     * calls.
     */
    fun trackAppointmentLiabilityWaiverViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        bookingFlowType: BookingFlowType? = null,
        appointment: AppointmentType?,
        location: Location?,
        staff: AppointmentStaffAttributes? = null,
        startTime: Date? = null,
        endTime: Date? = null
    ) {
        val baseEvent = AppointmentItemBaseEvent(
            bookingFlowType,
            appointment,
            BusinessBaseData(
                originView = originView,
                originComponent = originComponent,
                business = location?.toBusiness(),
                businessLocation = location?.toLocationData()
            ),
            startTime = startTime,
            endTime = endTime
        )

        // Staff is layered over the base appointment event, and the metadata of this wrapper, not
        // of baseEvent, becomes the tracked payload.
        val event = AppointmentStaffEvent(
            staff = staff,
            appointmentEvent = baseEvent
        )

        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                "liability_waiver",
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Class bookings skip the appointment wrappers: the class type supplies the service, and the
     * location supplies business and businessLocation, each null when its source is null.
     */
    fun trackClassLiabilityWaiverViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        classTypeObject: ClassTypeObject?,
        location: Location?
    ) {
        val event = LiabilityWaiverEvent(
            originView = originView,
            originComponent = originComponent,
            service = classTypeObject?.toService(),
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        )

        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                "liability_waiver",
                EventType.ScreenViewed,
                event.getMetadata().filterNullValues()
            )
        )
    }

    fun trackAppointmentLiabilityWaiverAgreedEvent(
        bookingFlowType: BookingFlowType?,
        appointment: AppointmentType?,
        location: Location?,
        staff: AppointmentStaffAttributes? = null,
        startTime: Date? = null,
        endTime: Date? = null
    ) {
        // The origin view is fixed to OriginView.LIABILITY_WAIVER, since the agree click happens
        // on the waiver screen itself, and no origin component is passed to BusinessBaseData.
        val baseEvent = AppointmentItemBaseEvent(
            bookingFlowType,
            appointment,
            BusinessBaseData(
                originView = OriginView.LIABILITY_WAIVER,
                business = location?.toBusiness(),
                businessLocation = location?.toLocationData()
            ),
            startTime = startTime,
            endTime = endTime
        )

        val event = AppointmentStaffEvent(
            staff = staff,
            appointmentEvent = baseEvent
        )

        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                "agree_button",
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }

    fun trackClassLiabilityWaiverAgreedEvent(
        classTypeObject: ClassTypeObject?,
        location: Location?
    ) {
        // This mirrors the class view event, but the waiver screen is the origin view and there is
        // no origin component. A null classTypeObject leaves service null.
        val event = LiabilityWaiverEvent(
            originView = OriginView.LIABILITY_WAIVER,
            service = classTypeObject?.toService(),
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        )

        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                "agree_button",
                EventType.Click,
                event.getMetadata().filterNullValues()
            )
        )
    }
}
