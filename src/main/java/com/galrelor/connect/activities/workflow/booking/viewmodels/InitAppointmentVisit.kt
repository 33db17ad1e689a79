/*
 * Collects appointment visit updates into view model state only when a location is given. A null
 * location does nothing, and an appointmentId that is not numeric makes toLong throw.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.domain.Location

internal suspend fun FullScreenConfirmationScreenViewModel.initAppointmentVisit(
    location: Location?,
    appointmentId: String
) {
    location?.let {
        val appointmentVisitFlow = fetchAppointmentVisit(
            appointmentId.toLong(),
            it
        )

        appointmentVisitFlow.collect(AppointmentVisitCollector(this))
    }
}
