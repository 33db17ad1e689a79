/*
 * Builds RequiredFieldsViewModel for the lifecycle ViewModel providers, passing in the
 * LocationDataSource given to the factory and using the saved-state factory base class.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.LocationDataSource

class RequiredFieldsViewModelFactory(
    private val locationDataSource: LocationDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only RequiredFieldsViewModel or one of its supertypes is served. The SavedStateHandle is
        // not passed on, so the model keeps none of its state after process death.
        if (modelClass.isAssignableFrom(RequiredFieldsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RequiredFieldsViewModel(locationDataSource) as T
        }
        // Any other requested class fails at once instead of returning an object of the wrong
        // type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
