package com.galrelor.domain.repository

import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.dataModels.schedule.ScheduleAttributes
import java.util.Calendar

interface BusinessScheduleRepository {
    /**
     * Returns schedule entries for the location between startDate and endDate. The optional
     * filters are passed through and default to null. Null when the response has no data.
     */
    suspend fun fetchBusinessScheduleData(
        locationRefJson: LocationRefJson,
        startDate: Calendar,
        endDate: Calendar,
        filters: Set<IFilter<ClassTypeObject>>? = null,
    ): List<ScheduleAttributes>?
}
