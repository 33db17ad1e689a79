/*
 * Turns domain objects from a booking flow into a ValidateCreditCardEvent and reports it, named
 * validate_credit_card, through the tracker held by AnalyticsLocator. The caller's event type
 * decides both the reported type and whether an error message is attached.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toAppointmentTypeService
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toStaffForAnalytics
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location
import java.util.Date

object ValidateCreditCardEventTracker {
    fun trackCreditCardValidation(
        statusCode: String? = null,
        bookingFlowType: String,
        appointmentType: AppointmentType?,
        bookabilityStatus: AppointmentBookabilityStatus?,
        startTime: Date?,
        endTime: Date?,
        location: Location?,
        appointmentStaffAttributes: AppointmentStaffAttributes?,
        eventType: EventType
    ) {
        val event = ValidateCreditCardEvent(
            errorDescription = if (eventType == EventType.ActionFailed) "Your card is invalid! Please select another card or add a new card." else null,
            statusCode = statusCode,
            bookingFlowType = bookingFlowType,
            appointmentTypeService = appointmentType?.let {
                it.toAppointmentTypeService(
                    bookabilityStatus = bookabilityStatus,
                    startTime = startTime,
                    endTime = endTime
                )
            },
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            staff = appointmentStaffAttributes?.toStaffForAnalytics()
        )

        // The metadata map holds every key, with null for missing parts, and is passed through
        // filterNullValues before it is sent.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "validate_credit_card",
                type = eventType,
                data = event.metadata.filterNullValues()
            )
        )
    }
}
