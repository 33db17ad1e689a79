/*
 * Loads one location's schedule for a date range and returns it as a cold Flow of Resource states:
 * first Loading, then either a Success list sorted by start time or an Error. Both entry points
 * follow the same path. They parse the location's reference JSON, fetch the schedule from the
 * repository, set the given Location on each item's attributes, and then map the items.
 * invokeLegacy converts items to ClassTypeObject through toCto, while invoke copies
 * ClassAttributes and sets isEnrolment from each item's subType.
 */
package com.galrelor.domain.usecase

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.repository.BusinessScheduleRepositoryImpl
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.schedule.ClassAttributes
import com.galrelor.domain.datamapper.toCto
import com.galrelor.domain.repository.BusinessScheduleRepository
import com.galrelor.framework.abvariant.DevelopmentFlag
import java.util.Calendar
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The repository defaults to BusinessScheduleRepositoryImpl, and a different
 * BusinessScheduleRepository can be passed in its place.
 */
class FetchScheduledClassesAndEnrolments(
    private val repository: BusinessScheduleRepository = BusinessScheduleRepositoryImpl()
) {
    fun invokeLegacy(
        location: Location,
        startDate: Calendar,
        endDate: Calendar,
        filters: MutableSet<IFilter<ClassTypeObject>>?
    ): Flow<Resource<List<ClassTypeObject>>> {
        return flow {
            emit(Resource.Loading())
            val locationRef = SafeGson.fromJson(
                location.toLocationReference().location_ref_json,
                LocationRefJson::class.java
            )
            // coroutineScope returns only after its async child finishes, so the fetch runs to
            // completion here and await just reads the finished value.
            val result = coroutineScope {
                async {
                    repository.fetchBusinessScheduleData(locationRef, startDate, endDate, filters)
                }
            }
            val schedule = result.await()
            // The location must be set before mapping so that each converted item carries it.
            // Items with null attributes are dropped by mapNotNull.
            schedule?.forEach {
                it.attributes?.location = location
            }
            // A null schedule produces an empty Success list rather than an Error.
            emit(Resource.Success((schedule?.mapNotNull {
                it.attributes?.toCto()
            }?.toMutableList() ?: mutableListOf<ClassTypeObject>()).sortedBy { it.startDate.time }))
        }.catch {
            // Any exception from parsing or fetching becomes an Error carrying its message, or ""
            // if the message is null.
            emit(Resource.Error(it.message ?: ""))
        }
    }

    operator fun invoke(
        location: Location,
        startDate: Calendar,
        endDate: Calendar,
        filters: MutableSet<IFilter<ClassTypeObject>>
    ): Flow<Resource<List<ClassAttributes>>> {
        return flow {
            emit(Resource.Loading())
            val locationRef = SafeGson.fromJson(
                location.toLocationReference().location_ref_json,
                LocationRefJson::class.java
            )
            val result = coroutineScope {
                async {
                    repository.fetchBusinessScheduleData(locationRef, startDate, endDate, filters)
                }
            }

            val schedule = result.await()
            schedule?.forEach {
                it.attributes?.location = location
            }

            // With the flag on, the sub type is matched case-insensitively
            if (DevelopmentFlag.DEVELOPMENT_FIX_EVENTS_NOT_BOOKABLE_FROM_EVENT_DETAILS_PAGE.isFeatureEnabled()) {
                emit(Resource.Success((schedule?.mapNotNull {
                    it.attributes?.copy(isEnrolment = it.subType?.equals("enrollment", ignoreCase = true) == true)
                }?.toMutableList() ?: mutableListOf<ClassAttributes>()).sortedBy { it.startTime }))
            } else {
                emit(Resource.Success((schedule?.mapNotNull {
                    // Only the exact string "Enrollment" counts here: "ENROLLMENT" gives false,
                    // and a null subType also gives false.
                    it.attributes?.copy(isEnrolment = it.subType=="Enrollment")
                }?.toMutableList() ?: mutableListOf<ClassAttributes>()).sortedBy { it.startTime }))
            }
        }.catch {
            emit(Resource.Error(it.message ?: ""))

        }
    }
}
