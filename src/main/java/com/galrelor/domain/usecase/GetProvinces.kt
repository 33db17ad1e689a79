/*
 * Fetches the provinces of a country from the repository and wraps them in Resource states:
 * Loading first, then one Success for each list the repository emits, or an Error if anything
 * upstream throws.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.WorldRegionProvince
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.Province
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class GetProvinces(
    private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    operator fun invoke(countryId: Int): Flow<Resource<List<Province>>> = flow {
        emit(Resource.Loading())
        val provinces: Flow<List<WorldRegionProvince>> = repository.getProvinces(countryId)
        provinces.collect { list ->
            val provinceList = list.map { Province(it.name, it.code) }
            emit(Resource.Success(provinceList))
        }
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }

}
