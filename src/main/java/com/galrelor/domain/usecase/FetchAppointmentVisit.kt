/*
 * Builds a booking reference for one appointment visit from the id and location, asks the service
 * locator's user repository for that upcoming appointment, and streams the outcome as a Resource
 * flow. Collectors get Loading first, then Success with the attributes, or Error when the
 * repository returns null or anything upstream throws.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class FetchAppointmentVisit @Inject constructor() {

    operator fun invoke(
        appointmentId: Long?,
        location: Location?
    ): Flow<Resource<UserBookingAttributes?>> = flow {
        emit(Resource.Loading())

        // A null location leaves site id, inventory source and time zone null, while the program
        // type is always fixed.
        val bookingRefModel = BookingRefJsonModel(
            mb_site_visit_id = appointmentId,
            mb_site_id = location?.siteId,
            inventory_source = location?.inventorySource,
            mb_program_type = "Appointment"
        )

        val userRepository = ServiceLocator.userRepository

        val response = userRepository.fetchUpcomingAppointment(
            bookingRef = bookingRefModel,
            locationTimeZoneId = location?.timezoneId
        )

        response?.let {
            emit(Resource.Success<UserBookingAttributes?>(it))
        } ?: emit(Resource.Error("An unexpected error occurred"))
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }
}
