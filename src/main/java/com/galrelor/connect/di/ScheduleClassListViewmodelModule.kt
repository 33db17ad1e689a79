/*
 * Dagger module for the scheduled-class list's dependencies: a new fetch use case on each request,
 * and the location data source read from ServiceLocator.locationRepository.
 */
package com.galrelor.connect.di

import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments
import dagger.Module
import dagger.Provides

@Module
class ScheduleClassListViewmodelModule {
    @Provides
    fun provideFetchScheduleClassesAndEnrolments() = FetchScheduledClassesAndEnrolments()

    @Provides
    fun provideLocationDatasource(): LocationDataSource {
        return ServiceLocator.locationRepository
    }
}
