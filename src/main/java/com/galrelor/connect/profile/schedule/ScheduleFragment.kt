package com.galrelor.connect.profile.schedule

import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location

/**
 * Visit type ids 1 and 6 map to the class time card. Id 2 and any other id fall back to the
 * appointment card.
 */
fun BaseVisit.toProfileScheduleOriginComponentForAnalytics(): OriginComponent {
    when (visitTypeId) {
        1, 6 -> return OriginComponent.CLASS_TIME_CARD
        2 -> return OriginComponent.APPOINTMENT_CARD
    }
    return OriginComponent.APPOINTMENT_CARD
}

/**
 * Only class and appointment visits give a location. Any other subtype yields null.
 */
fun BaseVisit.toProfileScheduleAnalyticsLocation(): Location? = when (this) {
    is ClassTypeVisit -> DomainObjectUtils.convertVisitToClassTypeObject(this).location
    is AppointmentTypeVisit -> FullScreenConfirmationUtils.buildAppointmentLocation(this)
    else -> null
}
