/*
 * Saves a phone number through the repository and maps each result pair it emits to a Resource:
 * Loading first, then Success when the number was saved, otherwise Error carrying the repository's
 * message.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.repository.AppointmentBookingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SavePhoneNumber(
    private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    operator fun invoke(phoneNumber: String): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading<Boolean>())
        // The pair is read by position: its first component is the saved flag and its second is
        // the error message.
        repository.savePhoneNumber(phoneNumber).collect { (isSaved, errorMessage) ->
            if (isSaved) {
                emit(Resource.Success(isSaved))
            } else emit(Resource.Error(errorMessage))
        }
    }.catch { e ->
        emit(
            Resource.Error(
                e.message ?: "An unexpected error occurred"
            )
        )
    }
}
