/*
 * Builds VisitCancellationViewModel from the two data sources given at construction. The key and
 * SavedStateHandle are not passed on, and any other requested class throws
 * IllegalArgumentException.
 */
package com.galrelor.connect.profile.schedule.cancellation

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource

class VisitCancellationViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    private val locationDataSource: LocationDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The cast to T is unchecked, but the isAssignableFrom test below guards it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // This test also passes when a supertype is requested, such as ViewModel itself, so that
        // request also gets a VisitCancellationViewModel.
        if (modelClass.isAssignableFrom(VisitCancellationViewModel::class.java)) {
            return VisitCancellationViewModel(swamiApiDataSource, locationDataSource) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
