/*
 * Declares suspending appointment operations: booking one at a studio location, checking
 * bookability from JSON reference strings, and building catalog pricing options for a start-to-end
 * time window at a site.
 */
package com.lorrenor.featurecheckout.application.appointment.repository

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.commondomain.StudioLocation
import com.galrelor.pricingoption.PricingOption
import java.util.Calendar

interface AppointmentRepository {

    suspend fun bookAppointment(
        param: CheckoutParam.Appointment,
        location: StudioLocation
    ): AppointmentBookedResponse

    suspend fun checkAppointmentBookability(
        appointmentServiceRefJson: String,
        locationRefJson: String
    ): BookabilityResponse

    /**
     * staffId may be null, and the result is typed to hold PricingOption.Other entries.
     */
    suspend fun createAppointmentCatalogFeed(
        appointmentTypeId: String,
        locationId: Int,
        sessionTypeId: Int,
        staffId: Int?,
        startTime: Calendar,
        endTime: Calendar,
        siteId: Int
    ): List<PricingOption.Other>
}
