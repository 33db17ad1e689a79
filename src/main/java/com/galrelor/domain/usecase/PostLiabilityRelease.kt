/*
 * Submits a liability release for a location and reports the outcome as Resource states: Loading
 * first, then a Success for each Boolean the repository emits.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.Location
import com.galrelor.domain.repository.AppointmentBookingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PostLiabilityRelease(
    private var repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    operator fun invoke(location: Location): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading())
        val liabilityRelease = repository.postLiabilityRelease(location)
        // If the repository call or its flow throws, catch below turns the exception into an Error
        // with its message or a fallback text.
        liabilityRelease.collect { value ->
            emit(Resource.Success(value))
        }
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }

}
