/*
 * Fetches the class schedule for one location over a date range from the gateway API, turns each
 * returned item into ScheduleAttributes, and then drops virtual classes if the bookable-online
 * filter was requested. The call suspends until the callback-based request finishes, and the
 * result is null when there is no response or no data.
 */
package com.galrelor.data.repository

import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.analytics.classes.isContaining
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.utils.BookabilityStatusUtils
import com.galrelor.connect.utils.DateTimeUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayBusinessSchedulesResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.dataModels.schedule.ScheduleAttributes
import com.galrelor.domain.datamapper.toScheduleAttributes
import com.galrelor.domain.repository.BusinessScheduleRepository
import java.util.Calendar

class BusinessScheduleRepositoryImpl(
    private val apiService: SwamisAPI = SwamisAPI.getInstance(),
) : BusinessScheduleRepository {

    override suspend fun fetchBusinessScheduleData(
        locationRefJson: LocationRefJson,
        startDate: Calendar,
        endDate: Calendar,
        filters: Set<IFilter<ClassTypeObject>>?,
    ): List<ScheduleAttributes>? {
        // Both Calendar bounds are formatted as UTC timestamps inside the block, and the error
        // lambda passes the API error on to onError's onErrorResponse.
        val response: GatewayBusinessSchedulesResponse? = awaitCallbackApiResponse { onSuccess, onError ->
            val startDateTimestamp = DateTimeUtils.TIMESTAMP_FORMAT_UTC.format(startDate.time)
            val endDateTimestamp = DateTimeUtils.TIMESTAMP_FORMAT_UTC.format(endDate.time)
            apiService.fetchBusinessSchedules(
                startDateTimestamp,
                endDateTimestamp,
                locationRefJson,
                filters,
                onSuccess
            ) { error -> onError.onErrorResponse(error) }
        }
        // A null response or null data gives null, not an empty list, and the filtering extension
        // passes that null through unchanged.
        return response?.data?.map { item -> item.attributes.toScheduleAttributes() }
            .filterOutVirtualIfBookableOnlineFilteredApplied(filters)
    }

    private fun List<ScheduleAttributes>?.filterOutVirtualIfBookableOnlineFilteredApplied(
        filters: Set<IFilter<ClassTypeObject>>?,
    ): List<ScheduleAttributes>? {
        // Virtual classes are removed only when the set is non-null and isContaining reports a
        // BookableOnlineClassFilter. With filters = null, or with a set lacking that filter, the
        // mapped list comes back as is.
        return if (filters != null && filters.isContaining(BookableOnlineClassFilter())) {
            this?.filter { !BookabilityStatusUtils.isVirtual(it.attributes?.course) }
        } else {
            this
        }
    }
}
