/*
 * Dagger module that hands out the LocationRepository held by ServiceLocator wherever one is
 * injected.
 */
package com.galrelor.connect.activities.workflow.booking.di

import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.data.services.locator.ServiceLocator
import dagger.Module
import dagger.Provides

@Module
object FullScreenConfirmationScreenModule {

    /**
     * Without a scope annotation, Dagger calls this on each injection, and ServiceLocator decides
     * which instance is returned.
     */
    @Provides
    fun provideDefaultLocationRepository(): LocationRepository {
        return ServiceLocator.locationRepository
    }
}
