/*
 * Builds BusinessListViewModel with a LocationRepository, through the saved-state factory base
 * class so ViewModelProvider can create it with arguments.
 */
package com.galrelor.connect.activities.list.search

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.LocationRepository

class BusinessListViewModelFactory(
    private val locationRepository: LocationRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T =
        if (modelClass.isAssignableFrom(BusinessListViewModel::class.java)) {
            // The SavedStateHandle is not used. Any other requested class throws
            // IllegalArgumentException, so this factory serves only this one view model.
            BusinessListViewModel(locationRepository) as T
        } else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
}
