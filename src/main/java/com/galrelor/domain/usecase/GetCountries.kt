/*
 * Turns the repository's country stream into a Resource flow of UI Country items. It emits Loading
 * first, then a Success list for each list the repository emits. If the repository call or the
 * mapping throws, it emits one Error carrying the exception message or a fallback text.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.Country

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Use case for retrieving countries list
 */
class GetCountries(
    private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    operator fun invoke(): Flow<Resource<List<Country>>> = flow {
        emit(Resource.Loading())
        // Each displayName comes from the response's toString(), so changing that type's toString
        // changes this value.
        repository.getCountries().collect { countryResponseList ->
            val countryList = countryResponseList.map { it ->
                Country(
                    name = it.name,
                    displayName = it.toString(),
                    id = it.id
                )
            }
            emit(Resource.Success(countryList))
        }
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }
}
