/*
 * Builds ReviewListViewModel instances for a saved-state owner. It hands the held location
 * repository, reviews service and Swami data source, plus the SavedStateHandle from the base
 * factory, to the new view model. Requests for any other ViewModel class fail.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.data.services.http.MbDataService

class ReviewListViewModelFactory(
    private val locationRepository: LocationRepository,
    private val reviewsService: MbDataService.ReviewsService,
    private val swamisApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * The cast to T cannot be checked at runtime because T is erased, so the isAssignableFrom test
     * below is what guards it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // The test passes for ReviewListViewModel or any supertype of it, such as ViewModel
        // itself; any other class throws IllegalArgumentException with the requested class name.
        if (modelClass.isAssignableFrom(ReviewListViewModel::class.java)) {
            return ReviewListViewModel(
                locationRepository,
                reviewsService,
                swamisApiDataSource,
                handle,
            ) as T
        } else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
