/*
 * Books an appointment by passing its arguments unchanged to the repository and turning each
 * result into a Resource. Loading is emitted first. A non-null response becomes Success, and a
 * null one becomes Error carrying the repository's text. An exception raised inside the try block
 * becomes an Error with its message or a fallback text.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.repository.AppointmentBookingRepository
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BookAppointment (private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()) {
    /**
     * The defaults for isVerified, creditCardTokenId and notes are the same as the repository's.
     */
    operator fun invoke(
        locationReference: LocationReference,
        appointmentStartTime: Calendar?,
        appointmentEndTime: Calendar?,
        inventoryItemRefJson: String,
        staffRefJson: String,
        isVerified: Boolean = false,
        creditCardTokenId: String? = null,
        notes: String? = ""
    ):Flow<Resource<AppointmentBookedResponse>> = flow {

        emit(Resource.Loading())
        try {
            repository.bookAppointment(locationReference,
                appointmentStartTime,
                appointmentEndTime,
                inventoryItemRefJson,
                staffRefJson,
                isVerified,
                creditCardTokenId, notes).collect{
                    if(it.first != null){
                        // The !! cannot fail here, because the null check above has just passed.
                        emit(Resource.Success(it.first!!))
                    }else{
                        // The repository's text is passed first and null second, so this Error
                        // carries no response.
                        emit(Resource.Error(it.second, null))
                    }

            }
        }catch(e:Exception){
            // The generic text is used when the exception has no message.
            emit(Resource.Error<AppointmentBookedResponse>(message = e.message ?: "An unexpected error occurred"))
        }
    }
}
