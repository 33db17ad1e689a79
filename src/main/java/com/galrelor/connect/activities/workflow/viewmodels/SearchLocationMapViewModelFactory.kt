/*
 * Supplies SearchLocationMapViewModel to the ViewModel providers. It combines the
 * SwamiApiDataSource passed to the factory with the GlobalLocationIndicatorRepository held by
 * ServiceLocator.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.data.services.locator.ServiceLocator

class SearchLocationMapViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only SearchLocationMapViewModel or its supertypes are served. The SavedStateHandle is
        // ignored, so the cached name and zoom flag are not restored after process death.
        if (modelClass.isAssignableFrom(SearchLocationMapViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SearchLocationMapViewModel(
                swamiApiDataSource,
                ServiceLocator.globalLocationIndicatorRepository
            ) as T
        }
        // Any other class requested from this factory fails with an exception that names it.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }

}
